package com.telrelix.PaymentSdkV2.config;

import java.util.HashMap;

/**
 * The charge points keyed by strings such as "charge_point3", and their count.
 */
public final class ChargeGroup
{
	public String pointCount;
	public HashMap points;
	final ChargeConfig owner;

	public ChargeGroup(ChargeConfig owner)
	{
		this.owner = owner;
		this.points = new HashMap();
	}
}
