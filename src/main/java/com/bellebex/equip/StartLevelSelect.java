package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;
import game.storage.SaveManager;

final class StartLevelSelect implements View.OnClickListener
{
	final ShopView screen;
	
	StartLevelSelect(final ShopView shopView)
	{
		screen = shopView;
	}

	@Override
	public final void onClick(View view)
	{
		CGame.gameRunning = false;
		EngineActivity.instance.saveGame();
		// A successful load continues with the saved hero. With no save, play starts fresh at stage 0
		// on selectedHero 0.
		if (SaveManager.loadGame("CLGAMEGLORYWARII"))
		{
			// Stage 0 is always marked unlocked, so the scan below always has a starting point.
			RateDialog.levelStates[0] = 1;
			// pick the last unlocked stage; if the final stage is marked 2, reset all stages and start over
			int mState = 0;
			while (mState < (CGame.lastStageIndex + 1))
			{
				// This checks the final stage, not mState, so a final flag of 2 wins on the first
				// pass.
				if (RateDialog.levelStates[CGame.lastStageIndex] == 2)
				{
					for (int nState = 1; nState < (CGame.lastStageIndex + 1); nState++)
					{
						RateDialog.levelStates[nState] = 0;
					}
					CGame.selectLevel(0);
					break;
				}
				if (mState == CGame.lastStageIndex)
				{
					CGame.selectLevel(mState);
					break;
				}
				// Picks the first unlocked stage whose next stage is still locked. Example: flags
				// 1,1,0 select stage 1.
				if (RateDialog.levelStates[mState] == 1 && RateDialog.levelStates[mState + 1] == 0)
				{
					CGame.selectLevel(mState);
					break;
				}
				mState++;
			}
		}
		else
		{
			RateDialog.levelStates[0] = 1;
			CGame.selectedHero = 0;
			CGame.selectLevel(0);
		}
	}
}
