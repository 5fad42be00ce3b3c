package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;

import game.CGame;

/**
 * Flips soundOn (sound effects) and updates the music button image to match. It relies on musicButton still being
 * set by MainMenuPage.initialize().
 */
final class MusicToggleListener implements View.OnClickListener {
    final MainMenuPage page;

    MusicToggleListener(final MainMenuPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(final View v) {
        // Only the flag changes here; no playback call is made.
        if(CGame.soundOn) {
            CGame.soundOn = false;
            EngineActivity.rateDialog.musicButton.setBackgroundResource(R.drawable.unmainmusic);
        } else {
            CGame.soundOn = true;
            EngineActivity.rateDialog.musicButton.setBackgroundResource(R.drawable.mainmusic);
        }
    }
}
