package com.telrelix.PaymentSdkV2.config;

/**
 * One payment channel: chargeIndex is its type id in PaymentManager, name is shown in the channel
 * list, appId and appKey are its credentials.
 */
public final class ChargeMethod
{
	public String description;
	public String appId;
	public String appKey;
	public String name;
	/**
	 * PaymentManager's type id as text, e.g. "9" for CMG.
	 */
	public String chargeIndex;
	public String reserve1;
	public String reserve2;
	public String reserve3;
	public String reserve4;

	/**
	 * owner is not stored.
	 */
	public ChargeMethod(ChargeConfig owner)
	{
	}
}
