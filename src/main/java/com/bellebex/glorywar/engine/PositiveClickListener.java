package com.bellebex.glorywar.engine;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
	final RateDialog rateDialog;

	PositiveClickListener(final RateDialog rateDialog) {
	this.rateDialog = rateDialog;
}

	/**
	 * rateOpened is set after the launch attempt even if it failed. Once set, the back key in state 4
	 * no longer offers the exit dialog.
	 */
	public final void onClick(DialogInterface dialogInterface, int n) {
		RateDialog.openUrl("market://details?id=com.bellebex.glorywar.en");
		RateDialog.rateOpened=true;   
	}
}
