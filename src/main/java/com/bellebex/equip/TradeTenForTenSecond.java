package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;

/**
 * Shop click handler exchanging gems for energy on CGame.player; the energy balance, not coins, is
 * the capped side, and the shop labels and save follow the exchange.
 */
final class TradeTenForTenSecond implements View.OnClickListener
{
	final ShopView screen;
	
	TradeTenForTenSecond(final ShopView shopView)
	{
		screen = shopView;
	}

	@Override
	public final void onClick(View view)
	{
		// Trades 10 silver for 10 crystal while crystal is under its 99 cap.
		if ((CGame.player.getGems() >= 10) && (CGame.player.getEnergy() < 99))
		{
			// Both balances change before either label is refreshed, so each setText shows the
			// final value; for example, 10 gems become 0.
			CGame.player.addGems(-10);
			CGame.player.addEnergy(10);
			EngineActivity.soundPlayer.playEffect(26);
			RateDialog.shopCrystalText.setText(Integer.toString(CGame.player.getGems()));
			RateDialog.shopLifeText.setText(Integer.toString(CGame.player.getEnergy()));
			// updateThresholds(0) runs before its rewardTier values are summed for the animation.
			CGame.updateThresholds(0);
			// Animates honor1Button even though no gold changes here.
			RateDialog.honor1Button.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
			// The game is marked stopped before the save, matching the gold trades.
			CGame.gameRunning = false;
			EngineActivity.instance.saveGame();
		}
		
	}
}
