/*
 * Shows a pause menu with three buttons: back resumes play, resume asks for confirmation through
 * the title dialog, and main switches CGame to state 26. Every button path clears CGame.paused,
 * and the dismiss listener clears it too, so a touch outside, which cancels the dialog, also
 * resumes play. Instances are registered under both SHOWFIRSTGAME and SHOWFIRSTPAUSEDIALOG. The
 * title dialog's index 5 closes only the one under SHOWFIRSTPAUSEDIALOG.
 */
package com.braratro.systemui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;

import game.CGame;

public class ShowFirstPauseDialog  extends GameShowDialog {
	final MyDialog owner;
	Dialog shownDialog = null;
	
	public ShowFirstPauseDialog(MyDialog owner) {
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
		shownDialog = new Dialog(mActivity);
		shownDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		shownDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		shownDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater factory = LayoutInflater.from(mActivity); 
		View contentView = factory.inflate(R.layout.showpausedialog, null); 

		((Button)contentView.findViewById(R.id.showpauseback)).setBackgroundResource(R.drawable.pausebackbtn);
		((Button)contentView.findViewById(R.id.showpauseback)).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Unlike the plain pause dialog, back here also posts message 6 with "false" to
				// the engine handler.
				shownDialog.dismiss();
				CGame.paused = false;
				Message message = new Message();
				message.what = 6;
				message.obj = "false";
				EngineActivity.messageHandler.sendMessage(message);
			}
		});	
		
		
		((Button)contentView.findViewById(R.id.showpauseresume)).setBackgroundResource(R.drawable.pauseresumebtn);
		((Button)contentView.findViewById(R.id.showpauseresume)).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				CGame.paused = false;
				// This menu stays open. The title dialog gets index "5": its OK closes this menu,
				// and after either of its buttons its dismiss listener sets paused back to true.
				CGame.dialog.showDialog(MyDialog.SHOWTITLEDIALOG, new String[]{EngineActivity.rateDialog.getStringResource(R.string.sure_resume_game),new StringBuilder().append(5).toString()});
			}
		});	
		((Button)contentView.findViewById(R.id.showpausemain)).setBackgroundResource(R.drawable.pausemainbtn);
		((Button)contentView.findViewById(R.id.showpausemain)).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				shownDialog.dismiss();
				CGame.paused = false;
				// The loading message goes out at most once, because loadingSent is cleared right
				// after it is posted.
				if (CGame.loadingSent == true) {
					Message message = new Message();
					message.what = 0;
					message.obj = "false";
					EngineActivity.messageHandler.sendMessage(message);
					CGame.loadingSent = false;
				}
			     // Music is paused through the sound player before applyMusic(false) and the state
			     // change.
			     if (CGame.musicOn == true) {
					EngineActivity.soundPlayer.pauseMusic(CGame.musicMode);
					 CGame.applyMusic(false);
				}
				
			    CGame.changeState(26);
				
			}
		});	

		shownDialog.setOnDismissListener(new OnDismissListener(){
		
			@Override
			public void onDismiss(DialogInterface dialog) {
				CGame.paused = false;
				shownDialog.dismiss();
			}
		});
		shownDialog.setContentView(contentView);
		shownDialog.setCanceledOnTouchOutside(true);
		shownDialog.show();
	
	}
}
