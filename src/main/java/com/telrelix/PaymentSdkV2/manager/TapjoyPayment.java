/*
 * Tapjoy adapter: startCharge stores the context and callback and passes the app id and key to
 * Tapjoy, and init saves the point index as appKey and starts the polling thread. Responses arrive
 * at a(int), which for positive points creates a TapjoyCallback whose payout message reaches
 * ResultHandler through the looper thread's handler. The static fields are shared with those
 * helper classes.
 */
package com.telrelix.PaymentSdkV2.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.telrelix.PaymentSdkV2.config.PaymentCallback;
import com.tapjoy.f;
import com.tapjoy.t;
import com.tapjoy.u;

public final class TapjoyPayment extends PaymentAdapter
        implements t
{
	private static String tag = "PaymentTapjoy";
	/**
	 * Static so KeepAliveThread, ResultHandler and TapjoyCallback can reach these without holding
	 * a reference.
	 */
	static Context context = null;
	static String appKey = null;
	static Handler handler = null;
	static Thread keepAliveThread = null;
	PaymentCallback callback = null;

	public TapjoyPayment()
	{
		// Created but not started here; init starts it.
		Thread localThread = new KeepAliveThread(this);
		keepAliveThread = localThread;
		new LooperThread(this).start();
		Log.e(tag, "PaymentTapjoy");
	}

	@Override
	public final void a(int paramInt) {
		Log.d("tapjoy", "get response " + paramInt);
		if (paramInt > 0)
		{
			f.a();
			u localu = new TapjoyCallback(this, paramInt);
			f.a(paramInt, localu);
		}
	}

	@Override
	public final void init(String paramString1, String paramString2)
	{
		if (paramString1 == null)
			this.callback.onPaymentResult(2, null);
		else
		{
			// The second argument is the charge point index, which ResultHandler reports first in
			// its result list.
			appKey = paramString2;
			f.a();
			f.b();
			// Thread.start may only be called once, so the isAlive check prevents restarting a
			// running thread, and a finished one (stopped by a payout) is replaced first.
			if (keepAliveThread.getState() == Thread.State.TERMINATED)
				keepAliveThread = new KeepAliveThread(this);
			if (!keepAliveThread.isAlive())
				keepAliveThread.start();
		}
	}

	@Override
	public final boolean startCharge(Context paramContext, String paramString1, String paramString2, PaymentCallback paramPaymentCallback)
	{
		context = paramContext;
		this.callback = paramPaymentCallback;
		f.a(paramContext, paramString1, paramString2);
		// Always returns false.
		return false;
	}
}
