/*
 * Handles the shop tab: it only sets the tab strip background to the shop image, with no dialog
 * check and no form switch.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

final class ShopClickListener implements View.OnClickListener {
    final ShopView owner;

    ShopClickListener(ShopView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        RateDialog.shopChoiceLayout.setBackgroundResource(R.drawable.equipbtnshop);
    }
}
