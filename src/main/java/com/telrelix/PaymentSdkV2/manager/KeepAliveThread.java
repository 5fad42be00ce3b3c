/*
 * Worker that TapjoyPayment creates and starts in init and that TapjoyCallback interrupts on a
 * payout.
 */
package com.telrelix.PaymentSdkV2.manager;

import com.tapjoy.f;

final class KeepAliveThread extends Thread
{
	final TapjoyPayment owner;

	KeepAliveThread(TapjoyPayment paramTapjoyPayment) {
		super();
		this.owner = paramTapjoyPayment;
	}

	// Polls Tapjoy every 30 seconds once a context has been set.
	@Override
	public final void run() {
		// An interrupt ends sleep with InterruptedException, leaving the loop, so the thread
		// finishes for good.
		try {
			while (true) {
				sleep(30000L);
				if (TapjoyPayment.context != null)
				{
					f.a();
					TapjoyPayment localTapjoyPayment = this.owner;
					f.a(localTapjoyPayment);
				}
			}
		}
		catch (Exception localException)
		{
		}
	}
}
