package com.telrelix.PaymentSdkV2.config;

/**
 * One payment method offered for a charge point: its channel type, price, title and icon. The
 * channel's credentials are in its ChargeMethod.
 */
public final class PayType
{
	public String typeId;
	public String title;
	public String iconPath;
	public String remark;
	public String type;
	public String price;
	final ChargeConfig owner;

	public PayType(ChargeConfig owner)
	{
		this.owner = owner;
	}
}
