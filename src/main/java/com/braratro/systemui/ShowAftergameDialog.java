/*
 * Shows the game-over layout as a full-screen, untitled dialog with a transparent background that
 * a touch outside does not close. Each showDialog call builds a new Dialog and stores it in
 * shownDialog, which closeDialog dismisses only while it is showing.
 */
package com.braratro.systemui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bellebex.glorywar.engine.R;

public class ShowAftergameDialog extends GameShowDialog {
	
	final MyDialog owner;
	Dialog shownDialog = null;

	public ShowAftergameDialog(MyDialog owner) {
		this.owner = owner;
	}

	@Override
	public void closeDialog() {
		if (shownDialog!=null && shownDialog.isShowing())
		{
			shownDialog.dismiss() ;
		}
	}

	@Override
	public void showDialog(Object str) {
		// str must be a String[] whose second element parses as an int, or the call throws before
		// any dialog is built.
		String[] strings =(String[]) str;
		int index = Integer.parseInt(strings[1]);
		shownDialog = new Dialog(mActivity);
		// requestFeature must run before setContentView or Android throws.
		shownDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		shownDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		shownDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater factory = LayoutInflater.from(mActivity); 
		View contentView = factory.inflate(R.layout.gameover, null); 

		shownDialog.setOnDismissListener(new OnDismissListener(){
			
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		shownDialog.setContentView(contentView);
		shownDialog.setCanceledOnTouchOutside(false);
		shownDialog.show();
	
	}
}
