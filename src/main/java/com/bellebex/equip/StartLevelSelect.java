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
	public final void onClick(View paramView)
	{
		CGame.gameRunning = false;
		EngineActivity.instance.reportGameStart();
		// A successful load continues on difficulty 1. With no save, play starts fresh at stage 0
		// on difficulty 0.
		if (SaveManager.loadGame("CLGAMEGLORYWARII"))
		{
			// Stage 0 is always marked unlocked, so the scan below always has a starting point.
			RateDialog.stageFlags[0] = 1;
			CGame.difficulty = 1;
			// pick the last unlocked stage; if the final stage is marked 2, reset all stages and start over
			int mState = 0;
			while (mState < (CGame.levelCount + 1))
			{
				// This checks the final stage, not mState, so a final flag of 2 wins on the first
				// pass.
				if (RateDialog.stageFlags[CGame.levelCount] == 2)
				{
					for (int nState = 1; nState < (CGame.levelCount + 1); nState++)
					{
						RateDialog.stageFlags[nState] = 0;
					}
					CGame.selectLevel(0);
					break;
				}
				if (mState == CGame.levelCount)
				{
					CGame.selectLevel(mState);
					break;
				}
				// Picks the first unlocked stage whose next stage is still locked. Example: flags
				// 1,1,0 select stage 1.
				if (RateDialog.stageFlags[mState] == 1 && RateDialog.stageFlags[mState + 1] == 0)
				{
					CGame.selectLevel(mState);
					break;
				}
				mState++;
			}
		}
		else
		{
			RateDialog.stageFlags[0] = 1;
			CGame.difficulty = 0;
			CGame.selectLevel(0);
		}
	}
}
