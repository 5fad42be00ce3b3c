package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;

final class TradeSixForThousand implements View.OnClickListener
{
	final ShopView screen;
	
	TradeSixForThousand(final ShopView shopView)
	{
		screen = shopView;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Trades 6 silver for 1000 gold. Like the 1-for-100 trade, the cap only blocks trades that
		// start at 99999 or more, so gold can overshoot it.
		if ((CGame.player.getSilver() >= 6) && (CGame.player.getGold() < 99999))
		{
			CGame.player.addSilver(-6);
			RateDialog.silverText.setText(Integer.toString(CGame.player.getSilver()));
			EngineActivity.gameHelper.playSound(26);
			CGame.player.addGold(1000);
			RateDialog.goldText.setText(Integer.toString(CGame.player.getGold()));
			CGame.updateThresholds(0);
			// Animation argument is read after updateThresholds(0), so moving this line above that
			// call would show stale reward values.
			RateDialog.goldAnim.setAnimAction(CGame.rewardStars + 0 + CGame.rewardTier2 + CGame.rewardTier3);
			CGame.gameRunning = false;
			EngineActivity.instance.reportGameStart();
		}
		
	}
}
