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
	public final void onClick(View view)
	{
		// Trades 300 gold for 1 silver while silver is under its 99999 cap.
		if ((CGame.player.getCoins() >= 300) && (CGame.player.getGems() < 99999))
		{
			CGame.player.changeCoinNum(-300);
			RateDialog.shopGoldText.setText(Integer.toString(CGame.player.getCoins()));
			EngineActivity.soundPlayer.playEffect(26);
			CGame.player.addGems(1);
			RateDialog.shopCrystalText.setText(Integer.toString(CGame.player.getGems()));
			// Silver trades refresh thresholds with argument 2 and animate honor3Button, while
			// gold-paying trades use 0 and honor1Button.
			CGame.updateThresholds(2);
			RateDialog.honor3Button.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
			CGame.gameRunning = false;
			EngineActivity.instance.saveGame();
		}
		
	}
}
