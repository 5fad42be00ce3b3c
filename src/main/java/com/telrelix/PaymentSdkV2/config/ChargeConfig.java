package com.telrelix.PaymentSdkV2.config;

import java.util.HashMap;

/**
 * Everything read from joy_payment.chg: the app entries, the charge points and the channels.
 */
public final class ChargeConfig
{
	public String appName;
	public String appId;
	public String appDescription;
	public String reserve1;
	public String reserve2;
	public String reserve3;
	public String reserve4;
	/**
	 * Kept as the text read from joy_payment.chg, not as a number.
	 */
	public String chargeTypesNum;
	public ChargeGroup chargeGroup;
	/**
	 * Channels (ChargeMethod) keyed by names such as "charge_type1".
	 */
	public HashMap chargeTypes = new HashMap();
}
