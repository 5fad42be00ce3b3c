/*
 * Timer task that clears PaymentLogic.started so charge accepts the next request.
 */
package com.telrelix.PaymentSdkV2.config;

import java.util.TimerTask;

final class ResetFlagTask extends TimerTask
{
	final PaymentLogic owner;

	ResetFlagTask(PaymentLogic paramPaymentLogic) {
		super();
		this.owner = paramPaymentLogic;
	}

	@Override
	public final void run() {
		this.owner.started = false;
	}
}
