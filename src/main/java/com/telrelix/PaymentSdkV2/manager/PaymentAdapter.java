/*
 * Contract for one payment channel: startCharge receives credentials and the result callback at
 * setup, and init begins a charge for one point.
 */
package com.telrelix.PaymentSdkV2.manager;

import android.content.Context;

import com.telrelix.PaymentSdkV2.config.PaymentCallback;

public abstract class PaymentAdapter
{
	public abstract void init(String pointKey, String pointIndex);

	public abstract boolean startCharge(Context context, String appId, String appKey, PaymentCallback callback);
}
