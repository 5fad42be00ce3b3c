/*
 * Shows a skill description with buy and exit buttons, and applies a purchase by setting the next
 * level of one of three level chains to true. The skill id is read from MyDialog.buySkillId when
 * the dialog opens. The shortage flags set by the caller decide whether a button upgrades or sends
 * the player to form 6 with a banner. Both buttons reset the shared flags or buySkillId, and
 * dismissal clears MyDialog.isShowDialog; a touch outside does not close the dialog.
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
import android.widget.TextView;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.equip.ShopView;
import com.bellebex.equip.SkillPanel;

import game.CGame;

public class ShowSkilldesDialog extends GameShowDialog {
	final MyDialog owner;
	Dialog shownDialog = null;
	
	public ShowSkilldesDialog(MyDialog owner) {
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
		String description = strings[0];
		// Copied when the dialog opens, so the handlers use this id even after buySkillId has been
		// reset to 0.
		final int skillId = MyDialog.buySkillId;
		shownDialog = new Dialog(mActivity);
		shownDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		shownDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		shownDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater factory = LayoutInflater.from(mActivity);
		View contentView = factory.inflate(
				R.layout.skilldescribeandbuy, null);

		TextView descriptionText = ((TextView) contentView
				.findViewById(R.id.descride));
		
		descriptionText
				.setText(description);
		
		((Button) contentView.findViewById(R.id.buyok))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Crystal shortage takes priority over gold: it dismisses, clears the flag
						// and shows form 6, the shop.
						if (MyDialog.isCrystalNotEnough) {
							shownDialog.dismiss();

							MyDialog.isCrystalNotEnough = false;
							
							ShopView.refreshDisplay();

							EngineActivity.formManager
									.switchForm(6);
							if (!CGame.unlockAll) 
							EngineActivity.showBanner(
									6);
						  }
						else if(!MyDialog.isGoldNotEnough){
							shownDialog.dismiss();
							// Ids 2 to 4 advance primaryLevels, 6 to 8 secondaryLevels and 10 to
							// 12 tertiaryLevels; any other id changes nothing.
							switch (skillId) {

							case 2:
							case 3:
							case 4:
								// Sets the first level whose predecessor is true, so
								// primaryLevels[0] must already be true. When all four levels are
								// true, nothing changes.
								for (int i =1; i < 4 ;i++) {
									if (!CGame.primaryLevels[i] && CGame.primaryLevels[i -1] == true) {
										CGame.primaryLevels[i] = true;
										SkillPanel
										.refreshSkillButtons();
										break;
									}
								}
										break;
								case 6:
								case 7:
								case 8:
									// Level 0 is unlocked first, and the break there leaves the
									// switch; otherwise the loop advances one level. Example:
									// {true, true, false, false} with id 7 sets index 2, giving
									// {true, true, true, false}.
									if (CGame.secondaryLevels[0] == false) {
										CGame.secondaryLevels[0] = true;
										SkillPanel
										.refreshSkillButtons();
										break;
									}
							for (int i =1; i < 4 ;i++) {
								if (!CGame.secondaryLevels[i] && CGame.secondaryLevels[i -1] == true) {
									CGame.secondaryLevels[i] = true;
									SkillPanel
											.refreshSkillButtons();
									break;
								}
							}
									break;

							case 10:
							case 11:
							case 12:
								// Follows the same rule as the secondary chain: level 0 first,
								// then the next level after the last true one.
								if (CGame.tertiaryLevels[0] == false) {
									CGame.tertiaryLevels[0] = true;
									SkillPanel
									.refreshSkillButtons();
									break;
								}
						for (int i =1; i < 4 ;i++) {
							if (!CGame.tertiaryLevels[i] && CGame.tertiaryLevels[i -1] == true) {
								CGame.tertiaryLevels[i] = true;
								SkillPanel
										.refreshSkillButtons();
								break;
							}
						}
									break;

							}
							MyDialog.buySkillId = 0;
						}
						else {
							// When gold is short, the id and the flag are reset and form 6 is
							// shown instead of an upgrade.
							MyDialog.buySkillId = 0;
							shownDialog.dismiss();

							MyDialog.isGoldNotEnough = false;
						
							ShopView.refreshDisplay();

							EngineActivity.formManager
									.switchForm(6);
							if (!CGame.unlockAll)
							EngineActivity.showBanner(
									6);
						}
					}
				});
		((Button) contentView.findViewById(R.id.buyexit))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Unless gold is short, exit applies the same upgrade as buy, but without
						// the crystal check.
						if(!MyDialog.isGoldNotEnough){
							shownDialog.dismiss();
							switch (skillId) {

							case 2:
							case 3:
							case 4:
								for (int i =1; i < 4 ;i++) {
									if (!CGame.primaryLevels[i] && CGame.primaryLevels[i -1] == true) {
										CGame.primaryLevels[i] = true;
										SkillPanel
										.refreshSkillButtons();
										break;
									}
								}
										break;
								case 6:
								case 7:
								case 8:
									if (CGame.secondaryLevels[0] == false) {
										CGame.secondaryLevels[0] = true;
										SkillPanel
										.refreshSkillButtons();
										break;
									}
							for (int i =1; i < 4 ;i++) {
								if (!CGame.secondaryLevels[i] && CGame.secondaryLevels[i -1] == true) {
									CGame.secondaryLevels[i] = true;
									SkillPanel
											.refreshSkillButtons();
									break;
								}
							}
									break;

							case 10:
							case 11:
							case 12:
								if (CGame.tertiaryLevels[0] == false) {
									CGame.tertiaryLevels[0] = true;
									SkillPanel
									.refreshSkillButtons();
									break;
								}
						for (int i =1; i < 4 ;i++) {
							if (!CGame.tertiaryLevels[i] && CGame.tertiaryLevels[i -1] == true) {
								CGame.tertiaryLevels[i] = true;
								SkillPanel
										.refreshSkillButtons();
								break;
							}
						}
									break;

							}
							MyDialog.buySkillId = 0;
						}
						
						// Runs on every exit click, dismissing again after the upgrade branch.
						shownDialog.dismiss();

						// Both shortage flags are cleared, whichever branch ran.
						MyDialog.isCrystalNotEnough = false;

						MyDialog.isGoldNotEnough = false;
					}
				});

		shownDialog
				.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						MyDialog.isShowDialog = false;

					}
				});
		shownDialog.setContentView(contentView);
		shownDialog.setCanceledOnTouchOutside(false);
		shownDialog.show();

	}
}
