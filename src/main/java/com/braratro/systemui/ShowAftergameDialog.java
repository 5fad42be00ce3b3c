package com.braratro.systemui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.bellebex.glorywar.engine.R;

/**
 * Shows the game over layout. Its dismiss listener does nothing, so closing it changes no game
 * state.
 */
public class ShowAftergameDialog extends GameShowDialog {
	
	final MyDialog owner;
	Dialog champtionListDialog = null;

	public ShowAftergameDialog(MyDialog owner) {
		this.owner = owner;
	}

	@Override
	public void closeDialog() {
		if (champtionListDialog!=null && champtionListDialog.isShowing())
		{
			champtionListDialog.dismiss() ;
		}
	}

	@Override
	public void showDialog(Object str) {
		// strings[1] is parsed and then unused, but it must still be present and numeric or this
		// method throws.
		String[] strings =(String[]) str;
		int indexdes = Integer.parseInt(strings[1]);
		champtionListDialog = new Dialog(mActivity);
		// 1024 is WindowManager FLAG_FULLSCREEN. requestFeature(1), FEATURE_NO_TITLE, must run
		// before setContentView or Android throws.
		champtionListDialog.getWindow().addFlags(1024);
		champtionListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		champtionListDialog.getWindow().requestFeature(1);
		LayoutInflater factory = LayoutInflater.from(mActivity); 
		View scoreListViewdialog = factory.inflate(R.layout.gameover, null); 

		champtionListDialog.setOnDismissListener(new OnDismissListener(){
			
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		champtionListDialog.setContentView(scoreListViewdialog);
		champtionListDialog.setCanceledOnTouchOutside(false);
		champtionListDialog.show();
	
	}
}
