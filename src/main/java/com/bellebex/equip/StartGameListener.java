/*
 * Starts play from the main menu. It sets menuReturnFlag 12 and state 20, loads the save, then
 * applies a one-time starter top-up when giveStarter is set. Finally it reloads the animations,
 * refreshes the hero view and opens the hero panel (form 4).
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;

import game.CGame;
import game.storage.SaveManager;

final class StartGameListener implements View.OnClickListener {
    final MainMenuPage page;

    StartGameListener(final MainMenuPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(final View view) {
        CGame.menuReturnFlag = 12;
        CGame.changeState(20);

        SaveManager.loadGame("CLGAMEGLORYWARII");

        // With unlockAll, giveStarter is forced true after the load, so the top-up runs on every
        // start.
        if(CGame.unlockAll) {
            CGame.giveStarter = true;
        }

        if(CGame.giveStarter) {
            CGame.giveStarter = false;

            // Values only go up. Coins under 3000 become 3000, or 99500 with unlockAll; for
            // example, 1200 coins become 3000 while 5000 stay unchanged.
            if(CGame.player.coins < 3000) {
                if(CGame.unlockAll) {
                    CGame.player.coins = 99500;
                } else {
                    CGame.player.coins = 3000;
                }
            }

            if(CGame.player.energy < 10) {
                CGame.player.energy = 10;
            }

            if(CGame.player.gems < 10) {
                if(CGame.unlockAll) {
                    CGame.player.gems = 9999;
                } else {
                    CGame.player.gems = 10;
                }
            }

            // Only the first item's property 2 is checked; when it is under 10, all three items
            // are set to 10.
            if(CGame.player.primaryItem.props[2] < 10) {
                CGame.player.primaryItem.props[2] = 10;
                CGame.player.secondaryItem.props[2] = 10;
                CGame.player.tertiaryItem.props[2] = 10;
            }
        }

        MainMenuPage.loadAnimations();
        HeroPanel.refreshHeroView();
        EngineActivity.formManager.switchForm(4);
    }
}
