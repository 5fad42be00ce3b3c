/*
 * Handles the return button: unless a MyDialog is showing, it clears CGame.equipVisible, saves the
 * game, resets CGame.menuReturnFlag and switches the form manager to form 2.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;

import game.CGame;

final class BackClickListener implements View.OnClickListener {

	final HeroPanel panel;

	BackClickListener(HeroPanel heroPanel) {
		panel = heroPanel;
	}

	@Override
	public final void onClick(View v) {
		if (!MyDialog.isShowDialog) {
			CGame.equipVisible = false;
			EngineActivity.instance.saveGame();
			CGame.menuReturnFlag = 0;
			EngineActivity.formManager.switchForm(2);
		}
	}
}
