/*
 * Switches to the weapon form (3) unless MyDialog.isShowDialog is set. It marks the hero choice
 * bar with the weapon image and refreshes the equipment views before the switch, so the form opens
 * up to date. Banner 6 is shown unless everything is unlocked.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;

final class WeaponEquipListener implements View.OnClickListener {
    final HeroPanel menu;

    WeaponEquipListener(final HeroPanel heroPanel) {
        this.menu = heroPanel;
    }

    @Override
    public final void onClick(final View v) {
        if(!MyDialog.isShowDialog) {
            RateDialog.heroChoiceLayout.setBackgroundResource(R.drawable.equipbtnweapon);
            EquipPanel.refreshEquipViews();
            EngineActivity.formManager.switchForm(3);

            if(!CGame.unlockAll) {
                EngineActivity.showBanner(6);
            }
        }
    }
}
