/*
 * Singleton registry mapping integer channel type ids to PaymentAdapter instances, filled once in
 * the constructor; getPayment parses a string id and returns the adapter or null. pauseAll,
 * resumeAll and destroyAll only walk the registry.
 */
package com.telrelix.PaymentSdkV2.manager;

import android.util.Log;

import com.telrelix.PaymentSdkV2.Adapter.PaymentCMG;
import com.telrelix.PaymentSdkV2.Adapter.PaymentCheckout;
import com.telrelix.PaymentSdkV2.Adapter.PaymentFortumo;
import com.telrelix.PaymentSdkV2.Adapter.PaymentMM;
import com.telrelix.PaymentSdkV2.Adapter.PaymentOfferYoumi;
import com.telrelix.PaymentSdkV2.Adapter.PaymentPaypal;

import java.util.HashMap;
import java.util.Iterator;

public final class PaymentManager
{
	private HashMap payments = new HashMap();
	private static PaymentManager instance;
	private static String tag = "PaymentManager";

	static
	{
		instance = null;
	}

	// Each payment channel is registered only if its SDK classes can be loaded.
	private PaymentManager()
	{
		// Throwable is caught so that a missing SDK, whether ClassNotFoundException or
		// NoClassDefFoundError, only logs and leaves that id out.
		try
		{
			Class.forName("com.fortumo.android.Fortumo");
			this.payments.put(Integer.valueOf(1), new PaymentFortumo());
		}
		catch (Throwable e)
		{
			Log.e(tag, "fortumo计费插件未找到，无法载入");
		}
		try
		{
			Class.forName("com.paypal.android.MEP.PayPalActivity");
			this.payments.put(Integer.valueOf(2), new PaymentPaypal());
		}
		catch (Throwable e)
		{
			Log.e(tag, "Paypal计费插件未找到，无法载入");
		}
		try
		{
			Class.forName("net.youmi.android.appoffers.YoumiOffersActivity");
			this.payments.put(Integer.valueOf(5), new PaymentOfferYoumi());
		}
		catch (Throwable e)
		{
			Log.e(tag, "Youmi计费插件未找到，无法载入");
		}
		try
		{
			// Checkout has no class check, so id 3 is registered unless constructing the adapter
			// throws.
			this.payments.put(Integer.valueOf(3), new PaymentCheckout());
		}
		catch (Throwable e)
		{
			Log.e(tag, "Checkout计费插件未找到，无法载入");
		}
		try
		{
			// Constructing TapjoyPayment already starts its looper thread, so registering id 6
			// spawns a thread.
			Class.forName("com.tapjoy.f");
			this.payments.put(Integer.valueOf(6), new TapjoyPayment());
		}
		catch (Throwable e)
		{
			Log.e(tag, "Tapjoy计费插件未找到，无法载入");
		}
		try
		{
			Class.forName("mm.vending.Purchase");
			this.payments.put(Integer.valueOf(8), new PaymentMM());
		}
		catch (Throwable e)
		{
			Log.e(tag, "MM计费插件未找到，无法载入");
		}
		try
		{
			Class.forName("cn.emagsoftware.gamebilling.api.GameInterface");
			this.payments.put(Integer.valueOf(9), new PaymentCMG());
		}
		catch (Throwable e)
		{
			Log.e(tag, "CMG计费插件未找到，无法载入");
		}
	}

	public static PaymentManager getInstance()
	{
		if (instance == null) {
			instance = new PaymentManager();
		}
		return instance;
	}

	/**
	 * typeId must be integer text: "6" finds id 6, "x" throws NumberFormatException, and an
	 * unregistered id gives null.
	 */
	public final PaymentAdapter getPayment(String typeId) {
		return (PaymentAdapter) this.payments.get(Integer.valueOf(Integer.parseInt(typeId)));
	}

	// Only looks up each registered adapter; no per-adapter action is taken.
	public final void pauseAll()
	{
		Iterator iterator = this.payments.keySet().iterator();
		while (iterator.hasNext()) {
			this.payments.get(iterator.next());
		}
	}

	/**
	 * Like pauseAll, takes no action per adapter.
	 */
	public final void resumeAll() {
		Iterator iterator = this.payments.keySet().iterator();
		while (iterator.hasNext()) {
			this.payments.get(iterator.next());
		}
	}

	public final void destroyAll() {
		Iterator iterator = this.payments.keySet().iterator();
		while (iterator.hasNext()) {
			this.payments.get(iterator.next());
		}
	}
}
