/*
 * Pays out the game-over rewards and returns to the equipment screen when the honor button is
 * pressed; page.overShown blocks a second payout. If CGame.loadingSent is set, it first sends
 * message 0 with "false". It then adds gold and gems, saves, reloads the menu animations,
 * refreshes the equipment views and switches to form 3.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.AnimationImageView;
import com.bellebex.glorywar.engine.EngineActivity;

import game.CGame;

final class HeroHonorClickListener implements View.OnClickListener {
    final GameOverPage page;
    private final AnimationImageView overPic;

    HeroHonorClickListener(final GameOverPage page, final AnimationImageView overPic) {
        this.page = page;
        this.overPic = overPic;
    }

    @Override
    public final void onClick(final View v) {
        if(!this.overPic.testAniPlayFlag() || this.page.overShown) {
            return;
        }

        this.page.overShown = true;

        if(CGame.loadingSent) {
            final Message msg = new Message();
            msg.what = 0;
            msg.obj = "false";
            EngineActivity.messageHandler.sendMessage(msg);
            CGame.loadingSent = false;
        }

        CGame.player.changeCoinNum(GameOverPage.goldReward);
        CGame.player.addGems(GameOverPage.crystalReward);
        CGame.changeState(20);
        CGame.endingPlaying = false;
        CGame.resultShown = false;

        // Saving comes after the rewards and the state change, so all of them are included in the
        // saved game.
        EngineActivity.saveGame();

        CGame.player.closeBannerAndPauseMusic();

        MainMenuPage.loadAnimations();
        EquipPanel.refreshEquipViews();
        EngineActivity.formManager.switchForm(3);

        if(!CGame.unlockAll) {
            EngineActivity.showBanner(6);
        }
    }
}
