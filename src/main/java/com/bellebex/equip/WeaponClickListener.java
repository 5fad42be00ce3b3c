/*
 * Handles the weapon tab of the shop screen: unless a dialog is showing, it marks the weapon tab,
 * refreshes the equipment views and switches forms, then shows a banner when the game is not fully
 * unlocked.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;

final class WeaponClickListener implements View.OnClickListener {
    final ShopView owner;

    WeaponClickListener(ShopView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!MyDialog.isShowDialog) {
            RateDialog.shopChoiceLayout.setBackgroundResource(R.drawable.equipbtnweapon);
            EquipPanel.refreshEquipViews();
            EngineActivity.formManager.switchForm(3);
            if (!CGame.unlockAll)
                EngineActivity.showBanner(6);
        }
    }
}
