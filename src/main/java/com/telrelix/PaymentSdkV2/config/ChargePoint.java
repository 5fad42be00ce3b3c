/*
 * One charge point's id, name, price, channel key and payment-method count, all held as strings,
 * plus its PayType entries keyed by strings such as "cur_point_charge_type1".
 */
package com.telrelix.PaymentSdkV2.config;

import java.util.HashMap;

public final class ChargePoint
{
	public String id;
	public String name;
	public String price;
	public String typeName;
	public String typeId;
	public String channelKey;
	public String methodCount;
	HashMap types;
	final ChargeConfig owner;

	public ChargePoint(ChargeConfig owner)
	{
		this.owner = owner;
		this.types = new HashMap();
	}

	public final HashMap getTypes()
	{
		return this.types;
	}
}
