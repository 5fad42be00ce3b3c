/*
 * Shows a confirmation dialog whose text is the first string and whose behavior is chosen by the
 * index in the second string, stored in owner.indexDialog. The OK, cancel and dismiss handlers
 * each switch on that index. Depending on it, they dismiss, close other registered dialogs, set
 * CGame.paused, open the message dialog, restore the player position or change the game state.
 * When CGame.showEquipUnlock is set, an unlock layout with the equipment picture replaces the
 * plain one for that one showing.
 */
package com.braratro.systemui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.b.b.ScriptVars;

import game.CGame;
import game.actor.BattleState;
import game.input.InputState;

public class ShowTitleDialog extends GameShowDialog {
	final MyDialog owner;
	Dialog shownDialog = null;

	public ShowTitleDialog(MyDialog owner) {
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
		// The handlers read owner.indexDialog when they run, not a copy. Showing another title
		// dialog before this one closes changes what these buttons do.
		owner.indexDialog = Integer.parseInt(strings[1]);
		shownDialog = new Dialog(mActivity);
		shownDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		shownDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		shownDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater factory = LayoutInflater.from(mActivity);
		View contentView = null;
		// The flag is consumed here, so only the next title dialog uses the unlock layout.
		if (CGame.showEquipUnlock) {
			CGame.showEquipUnlock = false;
			
			contentView = factory.inflate(
					R.layout.titleequipunlockdialog, null);
			// picks the unlocked weapon picture
			int weaponPicIndex = 0;
			// Values 2, 9 and 10 map to weaponpic 0, 1 and 2; any other value keeps 0.
			if (ScriptVars.values[27]== 2) {
				weaponPicIndex= 0;
			}else if (ScriptVars.values[27]== 9) {
				weaponPicIndex= 1;
			}else if (ScriptVars.values[27]== 10) {
				weaponPicIndex= 2;
			}
				
			((TextView) contentView.findViewById(R.id.equippictext)).setBackgroundResource(MyDialog.weaponpic[weaponPicIndex]);
		}
		else {
			contentView = factory.inflate(
					R.layout.titledialog, null);
		}

		((Button) contentView.findViewById(R.id.titledialogok))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (owner.indexDialog) {
						case 1:
							shownDialog.dismiss();
							break;
						// Index 2 is sent by the pause menu: OK closes that menu, requests a
						// pause, saves the game and changes state.
						case 2:
							shownDialog.dismiss();
							CGame.dialog.closeDialog(MyDialog.SHOWPAUSEDIALOG);
						    CGame.pauseRequested = true;
							if (CGame.loadingSent == true) {
								Message message = new Message();
								message.what = 0;
								message.obj = "false";
								EngineActivity.messageHandler.sendMessage(message);
								CGame.loadingSent = false;
							}
							EngineActivity.instance.saveGame();
							CGame.changeState(26);
							
							break;
						case 3: {
							shownDialog.dismiss();
							String[] str = new String[]{"2"};
							CGame.dialog.showDialog(MyDialog.SHOWMESSAGEDIALOG, str);
							break;
						}
						case 4:
							shownDialog.dismiss();
							break;
						// Index 5 is sent by the first pause menu and does the same without
						// saving.
						case 5:
							shownDialog.dismiss();
							CGame.dialog.closeDialog(MyDialog.SHOWFIRSTPAUSEDIALOG);
							CGame.pauseRequested = true;
							if (CGame.loadingSent == true) {
								Message message = new Message();
								message.what = 0;
								message.obj = "false";
								EngineActivity.messageHandler.sendMessage(message);
								CGame.loadingSent = false;
							}
							CGame.changeState(26);
							
							break;
						case 6:
							shownDialog.dismiss();
							break;
						case 7:
							shownDialog.dismiss();
							break;
						// Setting MyDialogIndex to 2 keeps the dismiss listener's index 8 case
						// from opening the pause menu.
						case 8: {
							shownDialog.dismiss();
							MyDialog.MyDialogIndex = 2;
							String[] str = new String[]{"1"};
							CGame.dialog.showDialog(MyDialog.SHOWMESSAGEDIALOG, str);
							break;
						}
						// MyDialogIndex 4 marks the confirmation, so the dismiss listener's index
						// 9 case does not set confirmDeclined. The player is put back at the saved
						// position and the camera follows.
						case 9:
							shownDialog.dismiss();
							MyDialog.MyDialogIndex = 4;
							CGame.player.posX = BattleState.savedX;
							CGame.player.posY = BattleState.savedY;
							CGame.player.updateCamera();
							CGame.paused = false;
							break;
						case 10:
							shownDialog.dismiss();
							break;
						}
					}
				});
		((Button) contentView.findViewById(R.id.titledialogcancel))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						shownDialog.dismiss();
						// For indices 1 and 2, the dismiss listener later sets paused to the same
						// value as this handler.
						switch (owner.indexDialog) {
						case 1:
							CGame.paused = false;
							break;
						case 2:
							// Cancelling index 2 leaves paused set, so the pause dialog underneath
							// stays in control.
							CGame.paused = true;
							break;
						case 4:
							CGame.paused = false;
							break;
						// The dismiss listener also sets confirmDeclined for this path, since
						// MyDialogIndex is then 1, not 4.
						case 9:
							CGame.paused = false;
							CGame.confirmDeclined = true;
							MyDialog.MyDialogIndex = 1;
							break;
						}
					}
				});
		TextView word = ((TextView) contentView.findViewById(R.id.titlediatext));
		
		word.setText(strings[0]);
		word.setTextColor(Color.BLACK);
		
		// Index 4 shows smaller, left-aligned text; every other index uses size 24, centered.
		switch (owner.indexDialog) {
		case 4:
			
			word.setTextSize(18);
			word.getPaint().setFakeBoldText(true);
			word.setGravity(Gravity.LEFT);
			break;

		default:
			
			word.setTextSize(24);
			word.getPaint().setFakeBoldText(true);
			word.setGravity(Gravity.CENTER);
			break;
		}
		shownDialog
				.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						// The keys are cleared on every dismiss, whatever the index, before the
						// index-specific handling.
						InputState.clear();
						switch (owner.indexDialog) {
						case 1:
							CGame.paused = false;
							break;
						case 2:
							CGame.paused = true;
							break;
						case 3:
							MyDialog.MyDialogIndex = 0;
							break;
						case 4:
							// Index 4 returns to the previous game state on every close, by either
							// button or by a cancel.
							CGame.changeState(CGame.prevState);
							CGame.paused = false;
							break;
						case 5:
							CGame.paused = true;
							break;
						case 7:
							BattleState.openPauseMenu();
							break;
						// Opens the pause menu only when MyDialogIndex is 1; OK for index 8 sets
						// it to 2 first.
						case 8:
							if (MyDialog.MyDialogIndex == 1) {
								BattleState.openPauseMenu();
							}
							break;
						case 9:
							if (MyDialog.MyDialogIndex != 4) {
								CGame.confirmDeclined = true;
							}
							break;
						default:
							break;
						}
					}
				});

		shownDialog.setContentView(contentView);
		shownDialog.setCanceledOnTouchOutside(false);
		shownDialog.show();
	}
}
