/*
 * Receives a result code with its string values, e.g. 1 for a Tapjoy payout or 2 for an unpaid
 * charge.
 */
package com.telrelix.PaymentSdkV2.config;

import java.util.ArrayList;

public abstract interface PaymentCallback
{
	public abstract void onPaymentResult(int paramInt, ArrayList paramArrayList);
}
