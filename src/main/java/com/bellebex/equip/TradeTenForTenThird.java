package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;

/**
 * Shop click handler that spends 10 gems to call adjustPrimaryCount(10), then shows the
 * syncSkillCount() result in shopHonorText, recomputes reward tiers and saves.
 */
final class TradeTenForTenThird implements View.OnClickListener
{
	final ShopView screen;
	
	TradeTenForTenThird(final ShopView shopView)
	{
		screen = shopView;
	}

	@Override
	public final void onClick(View view)
	{
		// Trades 10 silver for 10 pcrystal, limited like the crystal trade.
		if ((CGame.player.getGems() >= 10) && (CGame.player.syncSkillCount() < 99))
		{
			CGame.player.addGems(-10);
			EngineActivity.soundPlayer.playEffect(26);
			CGame.player.adjustPrimaryCount(10);
			RateDialog.shopCrystalText.setText(Integer.toString(CGame.player.getGems()));
			// This is read only after adjustPrimaryCount(10), so the label shows the value after
			// the trade.
			RateDialog.shopHonorText.setText(Integer.toString(CGame.player.syncSkillCount()));
			CGame.updateThresholds(0);
			// Unlike the other trades, gameRunning is left unchanged before saveGame.
			RateDialog.honor1Button.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
			// Reached only with at least 10 gems; otherwise the click has no effect at all.
			EngineActivity.instance.saveGame();
		}
	}
}
