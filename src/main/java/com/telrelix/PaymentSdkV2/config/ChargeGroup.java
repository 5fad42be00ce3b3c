package com.telrelix.PaymentSdkV2.config;

import java.util.HashMap;

/**
 * A named set of charge points keyed by strings such as "charge_point3".
 */
public final class ChargeGroup
{
	public String name;
	public HashMap points;
	final ChargeConfig owner;

	public ChargeGroup(ChargeConfig paramChargeConfig)
	{
		this.owner = paramChargeConfig;
		this.points = new HashMap();
	}
}
