/*
 * Handles the hero tab of the shop screen: unless a dialog is showing, it marks the hero tab,
 * refreshes the hero panel and switches forms. Unlike the weapon and skill tabs, it shows no
 * banner.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

final class HeroClickListener implements View.OnClickListener {
    final ShopView owner;

    HeroClickListener(ShopView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!MyDialog.isShowDialog) {
            RateDialog.shopChoiceLayout.setBackgroundResource(R.drawable.equipbtnhero);
            HeroPanel.refreshHeroView();
            EngineActivity.formManager.switchForm(4);
        }
    }
}
