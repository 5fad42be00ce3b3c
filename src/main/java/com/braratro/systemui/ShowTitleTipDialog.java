/*
 * Loads the tip layout, takes the tip index from the second string, and shows the image and text
 * from that row of MyDialog.tipPic at text size 24. The button only dismisses the dialog; the
 * state change lives in the dismiss listener, so every way of closing ends the same way.
 */
package com.braratro.systemui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellebex.glorywar.engine.R;

import game.CGame;

/**
 * Shows one tip picture and its text. When dismissed, it returns to CGame.prevState and clears
 * paused.
 */
public class ShowTitleTipDialog extends GameShowDialog {
	
	final MyDialog owner;
	Dialog shownDialog = null;
	
	public ShowTitleTipDialog(MyDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void closeDialog() {
		if (shownDialog != null && shownDialog.isShowing()) {
			shownDialog.dismiss();
		}
	}

	@Override
	public void showDialog(Object str) {
		String[] strings =(String[]) str;
		// Must be 0 to 6, the rows of MyDialog.tipPic; a value that is not a number throws
		// NumberFormatException.
		int tipIndex = Integer.parseInt(strings[1]);
		shownDialog = new Dialog(mActivity);
		shownDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		shownDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		shownDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater factory = LayoutInflater.from(mActivity);
		View contentView = factory.inflate(
				R.layout.titletipsdialog, null);

		ImageView tipImage = ((ImageView) contentView.findViewById(R.id.Tip));
		TextView tipText = ((TextView) contentView.findViewById(R.id.Tipwords));
		tipText.setTextSize(24);
		tipImage.setBackgroundResource(MyDialog.tipPic[tipIndex][0]);
		// Column 0 is a drawable and column 1 a string resource, so setText receives a resource
		// id.
		tipText.setText(MyDialog.tipPic[tipIndex][1]);
		
		((Button) contentView.findViewById(R.id.tipButton))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						shownDialog.dismiss();
					}
				});

		shownDialog
				.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						CGame.changeState(CGame.prevState);
						CGame.paused = false;
					}
				});
		shownDialog.setContentView(contentView);
		shownDialog.setCanceledOnTouchOutside(false);
		shownDialog.show();
	}

}
