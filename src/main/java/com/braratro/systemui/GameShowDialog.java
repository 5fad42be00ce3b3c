package com.braratro.systemui;

import android.app.Activity;

/**
 * Base of the Show... dialogs. MyDialog builds each one through its public (MyDialog)
 * constructor, hands it the activity with setContent, then forwards showDialog and closeDialog.
 */
public abstract class GameShowDialog {

	/** The activity the dialog is shown over; set by setContent before any showDialog. */
	protected Activity mActivity;

	public void setContent(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Each subclass decides what str is; those that read it cast it to String[].
	 */
	public abstract void showDialog(Object str);

	public abstract void closeDialog();
}
