/*
 * Shows the in-game pause menu with back, resume and main buttons and keeps CGame.paused in step
 * with it. Back, and any dismissal including a touch outside, clear paused. Resume opens the title
 * dialog with index "2"; that dialog's OK closes this menu through closeDialog, saves the game and
 * changes the state. Main goes to state 26 directly.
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

public class ShowPauseDialog extends GameShowDialog{
	final MyDialog owner;
	Dialog shownDialog = null;
	
	public ShowPauseDialog(MyDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void closeDialog() {
		if (shownDialog!=null && shownDialog.isShowing())
		{
			shownDialog.dismiss() ;
		    // paused is cleared only when a visible dialog is actually dismissed.
		    CGame.paused = false;
		}
	}

	@Override
	public void showDialog(Object str) {
		shownDialog = new Dialog(mActivity);
		shownDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		shownDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		shownDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater factory = LayoutInflater.from(mActivity); 
		View contentView = factory.inflate(R.layout.pausedialog, null); 

		((Button)contentView.findViewById(R.id.pauseback)).setBackgroundResource(R.drawable.pausebackbtn);
		((Button)contentView.findViewById(R.id.pauseback)).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				CGame.paused = false;
				shownDialog.dismiss();
				
			}
		});	
		
		
		((Button)contentView.findViewById(R.id.pauseresume)).setBackgroundResource(R.drawable.pauseresumebtn);
		((Button)contentView.findViewById(R.id.pauseresume)).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// This menu is not dismissed here. For index 2, the title dialog's cancel and
				// dismiss set paused to true, so play stays halted while this menu remains.
				CGame.dialog.showDialog(MyDialog.SHOWTITLEDIALOG, new String[]{EngineActivity.rateDialog.getStringResource(R.string.sure_resume_game),new StringBuilder().append(2).toString()});
			}
		});	
		((Button)contentView.findViewById(R.id.pausemain)).setBackgroundResource(R.drawable.pausemainbtn);
		((Button)contentView.findViewById(R.id.pausemain)).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Clears paused before dismissing. The dismiss listener clears it again, so for
				// paused the order does not matter.
				CGame.paused = false;
				shownDialog.dismiss();
				// The loading message goes out at most once per loadingSent, because the flag is
				// cleared after posting.
				if (CGame.loadingSent == true) {
					Message message = new Message();
					message.what = 0;
					message.obj = "false";
					EngineActivity.messageHandler.sendMessage(message);
					CGame.loadingSent = false;
				}
			     if (CGame.musicOn == true) {
					EngineActivity.soundPlayer.pauseMusic(CGame.musicMode);
					 CGame.applyMusic(false);
				}
				
				// Unlike the title dialog's index 2 path, main does not save the game before
				// changing state.
				CGame.changeState(26);
			}
		});	

		shownDialog.setOnDismissListener(new OnDismissListener(){
		
			@Override
			public void onDismiss(DialogInterface dialog) {
				CGame.paused = false;

			}
		});
		shownDialog.setContentView(contentView);
		shownDialog.setCanceledOnTouchOutside(true);
		shownDialog.show();
	}
}
