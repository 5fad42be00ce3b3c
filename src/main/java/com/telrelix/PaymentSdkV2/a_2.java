package com.telrelix.PaymentSdkV2;

/**
 * Receives the result of a charge: the code (1 credited, 2 not paid) and the channel's values,
 * which start with the charge point index and the amount.
 */
public interface a_2
{
	/**
	 * Called with code 1 or 2; the array begins with the charge point index, then the amount.
	 */
	public abstract void a(int paramInt, String[] paramArrayOfString);
}
