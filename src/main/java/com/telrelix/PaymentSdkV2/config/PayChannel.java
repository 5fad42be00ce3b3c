/*
 * One channel's app id and key, as built by PaymentConfigManager.getAllChannels for initCharge.
 */
package com.telrelix.PaymentSdkV2.config;

public final class PayChannel
{
	public String appId;
	public String appKey;
	final PaymentConfigManager owner;

	public PayChannel(PaymentConfigManager owner)
	{
		this.owner = owner;
	}
}
