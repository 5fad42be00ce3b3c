/*
 * Tapjoy listener created for each response with a positive point count; when called with a string
 * it stops the polling thread and posts message 1 with the points and that string to the result
 * handler.
 */
package com.telrelix.PaymentSdkV2.manager;

import android.os.Message;

import com.tapjoy.u;

final class TapjoyCallback
        implements u
{
	final TapjoyPayment owner;
	private final int points;

	TapjoyCallback(TapjoyPayment paramTapjoyPayment, int paramInt) {
		this.owner = paramTapjoyPayment;
		this.points = paramInt;
	}

	@Override
	public final void a(String paramString) {
		if (this.points > 0)
		{
			// Stops polling until the next init replaces and restarts the thread.
			TapjoyPayment.keepAliveThread.interrupt();
			Message localMessage = TapjoyPayment.handler.obtainMessage();
			localMessage.what = 1;
			localMessage.arg1 = this.points;
			localMessage.obj = paramString;
			TapjoyPayment.handler.sendMessage(localMessage);
		}
	}
}
