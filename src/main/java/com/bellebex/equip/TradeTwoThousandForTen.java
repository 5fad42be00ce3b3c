package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;

/**
 * Shop click handler for the bulk coin-to-gem exchange on CGame.player, with label refreshes, a
 * tier recompute under argument 2 and a save.
 */
final class TradeTwoThousandForTen implements View.OnClickListener
{
	final ShopView screen;
	
	TradeTwoThousandForTen(final ShopView shopView)
	{
		screen = shopView;
	}

	@Override
	public final void onClick(View view)
	{
		// Trades 2000 gold for 10 silver while silver is under its 99999 cap.
		if ((CGame.player.getCoins() >= 2000) && (CGame.player.getGems() < 99999))
		{
			// With 2500 coins this leaves 500 and adds 10 gems; with 1999 coins the click is
			// ignored.
			CGame.player.changeCoinNum(-2000);
			RateDialog.shopGoldText.setText(Integer.toString(CGame.player.getCoins()));
			CGame.player.addGems(10);
			EngineActivity.soundPlayer.playEffect(26);
			RateDialog.shopCrystalText.setText(Integer.toString(CGame.player.getGems()));
			// Argument 2 and honor3Button are used here, the same pair as the 300-coin trade.
			CGame.updateThresholds(2);
			RateDialog.honor3Button.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
			// gameRunning is cleared before saving, as in the other shop trades.
			CGame.gameRunning = false;
			EngineActivity.instance.saveGame();
		}
		
	}
}
