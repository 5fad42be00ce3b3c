/*
 * Toggles background music from the main menu's effect button. Turning it off pauses the current
 * music mode and shows the off image. Turning it on sets musicOn, calls CGame.applyMusic(false)
 * and shows the on image.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;

import game.CGame;

final class EffectToggleListener implements View.OnClickListener {
    final MainMenuPage page;

    EffectToggleListener(final MainMenuPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(final View view) {
        if(CGame.musicOn) {
            CGame.musicOn = false;
            EngineActivity.soundPlayer.pauseMusic(CGame.musicMode);
            EngineActivity.rateDialog.effectButton.setBackgroundResource(R.drawable.unmaineffic);
        } else {
            CGame.musicOn = true;
            CGame.applyMusic(false);
            EngineActivity.rateDialog.effectButton.setBackgroundResource(R.drawable.maineffic);
        }
    }
}
