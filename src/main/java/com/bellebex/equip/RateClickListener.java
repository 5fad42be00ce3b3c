/*
 * Opens the rate dialog through EngineActivity.rateDialog when the main menu rate button is
 * clicked; it keeps no state of its own.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;

final class RateClickListener implements View.OnClickListener {
    final MainMenuPage page;

    RateClickListener(final MainMenuPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(final View view) {
        EngineActivity.rateDialog.showRateDialog();
    }
}
