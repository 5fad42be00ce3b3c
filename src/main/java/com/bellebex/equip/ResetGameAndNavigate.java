package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;

import game.CGame;

final class ResetGameAndNavigate implements View.OnClickListener
{
	final ShopView screen;
	
	ResetGameAndNavigate(final ShopView shopView)
	{
		screen = shopView;
	}

	@Override
	public final void onClick(View view)
	{
		// Stops the game and saves it before clearing menuReturnFlag and showing form 2, the main menu.
		CGame.gameRunning = false;
		EngineActivity.instance.saveGame();
		CGame.menuReturnFlag = 0;
		EngineActivity.formManager.switchForm(2);
	}
}
