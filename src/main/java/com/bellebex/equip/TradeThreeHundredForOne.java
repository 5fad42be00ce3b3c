package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;

final class TradeThreeHundredForOne implements View.OnClickListener
{
	final ShopView screen;
	
	TradeThreeHundredForOne(final ShopView shopView)
	{
		screen = shopView;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Trades 300 gold for 1 silver. The silver cap is checked before adding, so silver can
		// pass 99999 by one.
		if ((CGame.player.getGold() >= 300) && (CGame.player.getSilver() < 99999))
		{
			CGame.player.addGold(-300);
			RateDialog.goldText.setText(Integer.toString(CGame.player.getGold()));
			EngineActivity.gameHelper.playSound(26);
			CGame.player.addSilver(1);
			RateDialog.silverText.setText(Integer.toString(CGame.player.getSilver()));
			// Silver trades refresh thresholds with argument 2 and animate silverAnim, while
			// gold-paying trades use 0 and goldAnim.
			CGame.updateThresholds(2);
			RateDialog.silverAnim.setAnimAction(CGame.rewardStars + 0 + CGame.rewardTier2 + CGame.rewardTier3);
			CGame.gameRunning = false;
			EngineActivity.instance.reportGameStart();
		}
		
	}
}
