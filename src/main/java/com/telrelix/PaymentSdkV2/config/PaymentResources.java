/*
 * Holds the app data directory path and a lazily built list of payment-channel icon paths under
 * "paymentSdkV2_res/".
 */
package com.telrelix.PaymentSdkV2.config;

import android.os.Environment;

import java.util.ArrayList;

public final class PaymentResources
{
	/**
	 * Environment.getDataDirectory is normally "/data", which makes this "/data/data/".
	 */
	public static final String DATA_DIR = new StringBuilder(String.valueOf(Environment.getDataDirectory().getAbsolutePath())).append("/data/").toString();
	public static final String dataDir = DATA_DIR;

	public static ArrayList imagePaths = null;

	static void initImagePaths()
	{
		// The null check means the paths are added only on the first call.
		if (imagePaths == null)
		{
			imagePaths = new ArrayList();
			imagePaths.add("paymentSdkV2_res/payment_default2.png");
			imagePaths.add("paymentSdkV2_res/payment_fortumo.png");
			imagePaths.add("paymentSdkV2_res/payment_paypal.png");
			imagePaths.add("paymentSdkV2_res/payment_checkout.png");
			imagePaths.add("paymentSdkV2_res/payment_sms.png");
			imagePaths.add("paymentSdkV2_res/payment_youmi.png");
			imagePaths.add("paymentSdkV2_res/payment_tapjoy.png");
			imagePaths.add("paymentSdkV2_res/payment_letang.png");
			imagePaths.add("paymentSdkV2_res/payment_mm.png");
			imagePaths.add("paymentSdkV2_res/payment_cmg.png");
		}
	}
}
