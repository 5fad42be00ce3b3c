package com.braratro.systemui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
	Dialog champtionListDialog = null;
	
	public ShowTitleTipDialog(MyDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void closeDialog() {
		if (champtionListDialog != null && champtionListDialog.isShowing()) {
			champtionListDialog.dismiss();
		}
	}

	@Override
	public void showDialog(Object str) {
		String[] strings =(String[]) str;
		// Row index into MyDialog.tipPic. It must be in 0..6 or the lookup throws.
		int indexdes = Integer.parseInt(strings[1]);
		champtionListDialog = new Dialog(mActivity);
		champtionListDialog.getWindow().addFlags(1024);
		champtionListDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(0));
		champtionListDialog.getWindow().requestFeature(1);
		LayoutInflater factory = LayoutInflater.from(mActivity);
		View scoreListViewdialog = factory.inflate(
				R.layout.titletipsdialog, null);

		ImageView Tip = ((ImageView) scoreListViewdialog.findViewById(R.id.Tip));
		TextView Tipwords = ((TextView) scoreListViewdialog.findViewById(R.id.Tipwords));
		Tipwords.setTextSize(24);
		// Column 0 holds the drawable and column 1 the string resource.
		Tip.setBackgroundResource(MyDialog.tipPic[indexdes][0]);
		Tipwords.setText(MyDialog.tipPic[indexdes][1]);
		
		((Button) scoreListViewdialog.findViewById(R.id.tipButton))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						champtionListDialog.dismiss();
					}
				});

		champtionListDialog
				.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// The dialog cannot be cancelled by touching outside, so this restore runs
						// only through tipButton or back.
						CGame.changeState(CGame.prevState);
						CGame.paused = false;
					}
				});
		champtionListDialog.setContentView(scoreListViewdialog);
		champtionListDialog.setCanceledOnTouchOutside(false);
		champtionListDialog.show();
	}

}
