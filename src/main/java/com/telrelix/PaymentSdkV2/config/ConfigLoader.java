/*
 * Turns a named config file into a ChargeConfig; PaymentConfigManager uses an AssetConfigLoader
 * for this.
 */
package com.telrelix.PaymentSdkV2.config;

import android.app.Activity;

public abstract class ConfigLoader
{
	public abstract ChargeConfig createConfig(String fileName, Activity activity);
}
