package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;
import game.storage.SaveManager;

final class StartClickListener implements View.OnClickListener {

	final HeroPanel panel;

	StartClickListener(HeroPanel heroPanel) {
		panel = heroPanel;
	}

	@Override
	public final void onClick(View v) {
		// Ignored while a dialog is showing, which also stops a save from being loaded twice.
		if (!MyDialog.isShowDialog) {
			CGame.equipVisible = false;
			EngineActivity.instance.saveGame();
			// A successful load resumes progress with the saved hero. A failed load starts a fresh
			// game at level 0 with selectedHero 0.
			boolean isLoadSuccess = SaveManager.loadGame("CLGAMEGLORYWARII");
			if (isLoadSuccess) {
				// Marks level 0 as state 1 so the scan always has a starting point.
				RateDialog.levelStates[0] = 1;
				
				// Resume at the first level whose successor is still locked;
				// restart from level 0 once the last level is marked 2.
				for (int i = 0; i < CGame.lastStageIndex + 1; i++) {
					// This check does not depend on i, so it either fires on the first pass or
					// never fires.
					if (RateDialog.levelStates[CGame.lastStageIndex] == 2) {
						for (int i2 = 1; i2 < CGame.lastStageIndex + 1; i2++) {
							RateDialog.levelStates[i2] = 0;
						}
						CGame.selectLevel(0);
						break;
					}

					if (i != CGame.lastStageIndex) {
						if (RateDialog.levelStates[i] == 1 && RateDialog.levelStates[i + 1] == 0) {
							CGame.selectLevel(i);
							break;
						}
					} else {
						CGame.selectLevel(i);
						break;
					}
				}
			} else {
				RateDialog.levelStates[0] = 1;
				CGame.selectedHero = 0;

				CGame.selectLevel(0);
			}
		}
	}
}
