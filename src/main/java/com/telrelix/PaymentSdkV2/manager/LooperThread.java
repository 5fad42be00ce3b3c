/*
 * Gives TapjoyPayment a thread with its own Looper, on which ResultHandler handles payout
 * messages.
 */
package com.telrelix.PaymentSdkV2.manager;

import android.os.Looper;

final class LooperThread extends Thread
{
	final TapjoyPayment owner;

	LooperThread(TapjoyPayment paramTapjoyPayment) {
		super();
		this.owner = paramTapjoyPayment;
	}

	@Override
	public final void run() {
		// A Handler needs a prepared Looper on its thread, so prepare must precede creating
		// ResultHandler.
		Looper.prepare();
		TapjoyPayment.handler = new ResultHandler(this);
		Looper.loop();
	}
}
