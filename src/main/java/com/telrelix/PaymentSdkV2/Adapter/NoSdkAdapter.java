package com.telrelix.PaymentSdkV2.Adapter;

import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.config.PaymentCallback;
import com.telrelix.PaymentSdkV2.manager.PaymentAdapter;

import java.util.ArrayList;

/**
 * Stand-in for the outside billing libraries of the channels, which are not part of this build:
 * the shared body of those channels, where a charge ends unpaid at once, with result 2 and the
 * values (charge point index, "0").
 */
abstract class NoSdkAdapter extends PaymentAdapter
{
	/**
	 * Set by startCharge; init reports through it, so startCharge must come first on the same
	 * adapter.
	 */
	private PaymentCallback callback = null;

	@Override
	public final void init(String paramString1, String paramString2)
	{
		Log.e(getClass().getSimpleName(), "billing library not in this build, charge point " + paramString2 + " not paid");
		ArrayList localArrayList = new ArrayList();
		localArrayList.add(paramString2);
		localArrayList.add("0");
		// Result code 2 is the not-paid code of a_2; the list is (charge point index, "0"), e.g.
		// ("1", "0") for charge point 1.
		this.callback.onPaymentResult(2, localArrayList);
	}

	@Override
	public final boolean startCharge(Context paramContext, String paramString1, String paramString2, PaymentCallback paramPaymentCallback)
	{
		this.callback = paramPaymentCallback;
		// No charge starts here; the unpaid result only comes from init.
		return false;
	}
}
