package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;

final class TradeOneForHundred implements View.OnClickListener
{
	final ShopView screen;
	
	TradeOneForHundred(final ShopView shopView)
	{
		screen = shopView;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Trades 1 silver for 100 gold. The gold cap check happens before adding, so gold can end
		// above 99999 (e.g. 99950 + 100 = 100050).
		if ((CGame.player.getSilver() > 0) && (CGame.player.getGold() < 99999))
		{
			CGame.player.addSilver(-1);
			RateDialog.silverText.setText(Integer.toString(CGame.player.getSilver()));
			EngineActivity.gameHelper.playSound(26);
			CGame.player.addGold(100);
			RateDialog.goldText.setText(Integer.toString(CGame.player.getGold()));
			CGame.updateThresholds(0);
			// Replays the gold animation using the reward values updateThresholds(0) just
			// refreshed, so it must run after that call.
			RateDialog.goldAnim.setAnimAction(CGame.rewardStars + 0 + CGame.rewardTier2 + CGame.rewardTier3);
			CGame.gameRunning = false;
			EngineActivity.instance.reportGameStart();
		}
		
	}
}
