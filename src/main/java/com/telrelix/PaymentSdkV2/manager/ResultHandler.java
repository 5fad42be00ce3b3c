/*
 * Runs on LooperThread and reports a Tapjoy payout: for message 1 it builds [appKey, points,
 * text], shows a short toast and passes result 1 to the PaymentCallback stored by startCharge.
 */
package com.telrelix.PaymentSdkV2.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

final class ResultHandler extends Handler
{
	final LooperThread owner;

	ResultHandler(LooperThread paramLooperThread) {
		super();
		this.owner = paramLooperThread;
	}

	@Override
	public final void handleMessage(Message paramMessage)
	{
		try
		{
			switch (paramMessage.what)
			{
				case 1:
					ArrayList localArrayList = new ArrayList();
					localArrayList.add(TapjoyPayment.appKey);
					localArrayList.add(Integer.toString(paramMessage.arg1));
					localArrayList.add(paramMessage.obj.toString());
					Context localContext = TapjoyPayment.context;
					String str = "You get " + paramMessage.arg1 + " " + paramMessage.obj.toString();
					Toast.makeText(localContext, str, 0).show();
					// owner.owner is the TapjoyPayment whose startCharge stored this callback.
					this.owner.owner.callback.onPaymentResult(1, localArrayList);
					break;
			}
		}
		catch (Error localError)
		{
			localError.printStackTrace();
		}
	}
}
