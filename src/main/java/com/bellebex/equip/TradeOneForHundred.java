/*
 * Shop click handler for a fixed exchange on the shared CGame.player that mirrors each changed
 * balance into its RateDialog label, recomputes reward tiers, then saves.
 */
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
	public final void onClick(View view)
	{
		// Trades 1 silver for 100 gold while gold is under its 99999 cap.
		if ((CGame.player.getGems() > 0) && (CGame.player.getCoins() < 99999))
		{
			// Reached only with at least one gem; otherwise the click does nothing, with no sound
			// and no save.
			CGame.player.addGems(-1);
			RateDialog.shopCrystalText.setText(Integer.toString(CGame.player.getGems()));
			EngineActivity.soundPlayer.playEffect(26);
			CGame.player.changeCoinNum(100);
			RateDialog.shopGoldText.setText(Integer.toString(CGame.player.getCoins()));
			// The animation action is the sum of the three rewardTier values read after
			// updateThresholds(0) has run.
			CGame.updateThresholds(0);
			RateDialog.honor1Button.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
			// gameRunning is cleared before saveGame, in the same order as the other shop
			// handlers.
			CGame.gameRunning = false;
			EngineActivity.instance.saveGame();
		}
		
	}
}
