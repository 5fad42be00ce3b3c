package com.telrelix.PaymentSdkV2.config;

/**
 * One payment method offered for a charge point, with its own credentials.
 */
public final class PayType
{
	public String typeId;
	public String title;
	public String iconPath;
	public String remark;
	public String appId;
	public String appKey;
	final ChargeConfig owner;

	public PayType(ChargeConfig paramChargeConfig)
	{
		this.owner = paramChargeConfig;
	}
}
