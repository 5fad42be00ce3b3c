/*
 * Opens a fixed cross-promotion catalog address through RateDialog.openUrl when the main menu's
 * more button is clicked.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.RateDialog;

final class MoreAppsListener implements View.OnClickListener {
    final MainMenuPage page;

    MoreAppsListener(final MainMenuPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(final View v) {
        RateDialog.openUrl("http://catalog.games.example/android?language=en&tag=crosspromo");
    }
}
