/*
 * Switches to the shop form (6) unless MyDialog.isShowDialog is set. It marks the hero choice bar
 * with the shop image and refreshes ShopView before the switch, so the form opens with current
 * data. Banner 6 is shown unless everything is unlocked.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;

final class ShopEquipListener implements View.OnClickListener {
    final HeroPanel menu;

    ShopEquipListener(final HeroPanel panel) {
        this.menu = panel;
    }

    @Override
    public final void onClick(final View v) {
        if(!MyDialog.isShowDialog) {
            RateDialog.heroChoiceLayout.setBackgroundResource(R.drawable.equipbtnshop);
            ShopView.refreshDisplay();
            EngineActivity.formManager.switchForm(6);

            if(!CGame.unlockAll) {
                EngineActivity.showBanner(6);
            }
        }
    }
}
