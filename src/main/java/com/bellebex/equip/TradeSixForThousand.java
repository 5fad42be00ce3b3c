/*
 * Shop click handler for a bulk gem-to-coin exchange on CGame.player, refreshing both shop labels,
 * the reward tiers and the honor1Button animation before saving.
 */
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
	public final void onClick(View view)
	{
		// Trades 6 silver for 1000 gold while gold is under its 99999 cap.
		if ((CGame.player.getGems() >= 6) && (CGame.player.getCoins() < 99999))
		{
			// With 5 gems the click is ignored; with 6, gems drop to 0 and coins rise by 1000.
			CGame.player.addGems(-6);
			RateDialog.shopCrystalText.setText(Integer.toString(CGame.player.getGems()));
			EngineActivity.soundPlayer.playEffect(26);
			CGame.player.changeCoinNum(1000);
			RateDialog.shopGoldText.setText(Integer.toString(CGame.player.getCoins()));
			CGame.updateThresholds(0);
			// The summed rewardTier values are read after updateThresholds(0) recomputes them.
			RateDialog.honor1Button.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
			CGame.gameRunning = false;
			EngineActivity.instance.saveGame();
		}
		
	}
}
