package com.telrelix.PaymentSdkV2;

/**
 * What to charge: the index of a charge point in joy_payment.chg ("charge_point1" is index 1).
 */
public class c_2
{
	/**
	 * The game's free buttons charge point 1, the only index EngineActivity rewards.
	 */
	public int getChargePointIndex()
	{
		// Always 1; another charge point needs an override of this method.
		return 1;
	}
}
