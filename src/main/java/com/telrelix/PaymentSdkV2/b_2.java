package com.telrelix.PaymentSdkV2;

import android.app.Activity;

import com.telrelix.PaymentSdkV2.config.PaymentLogic;
import com.telrelix.PaymentSdkV2.manager.PaymentManager;

/**
 * Front of the payment SDK: set-up at start-up, charges, and the activity lifecycle calls.
 */
public final class b_2 extends PaymentLogic
{
	/**
	 * Created on the first b(a_2) call and then kept.
	 */
	private static b_2 instance = null;

	/**
	 * Loads joy_payment.chg and connects every configured channel; false if that failed.
	 */
	public static boolean init(Activity activity)
	{
		// Channels are connected here, so a charge needs this to have returned true first.
		return initCharge(activity);
	}

	/**
	 * The single front, with results now going to the given listener.
	 */
	public static b_2 b(a_2 parama_2)
	{
		if (instance == null)
			instance = new b_2();
		// Runs on every call, so the last caller's listener gets all results, including those of
		// charges started earlier.
		instance.setListener(parama_2);
		return instance;
	}

	/**
	 * Charges the given point: one channel is charged at once, several open the channel list.
	 */
	public final void b(c_2 paramc_2)
	{
		// The index comes from c_2.getChargePointIndex.
		charge(paramc_2);
	}

	/** From the activity's onStart. */
	public static void resumeAll()
	{
		PaymentManager.getInstance().resumeAll();
	}

	/** From the activity's onStop. */
	public static void pauseAll()
	{
		PaymentManager.getInstance().pauseAll();
	}

	/** From the activity's onDestroy. */
	public static void destroyAll()
	{
		PaymentManager.getInstance().destroyAll();
	}
}
