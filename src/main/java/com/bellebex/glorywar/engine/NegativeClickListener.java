package com.bellebex.glorywar.engine;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
	
	final RateDialog rateDialog;

	NegativeClickListener(final RateDialog rateDialog) {
		this.rateDialog = rateDialog;
	}

	/**
	 * Cancel only closes the dialog; rateOpened stays unchanged, so the prompt can appear again.
	 */
	public final void onClick(DialogInterface dialogInterface, int n) {
		dialogInterface.dismiss();
	}
}
