/*
 * Handles the skill tab of the shop screen: unless a dialog is open, it marks the skill tab,
 * refreshes the skill buttons and switches forms, then shows a banner when the game is not fully
 * unlocked.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;

final class EquipSkillClickListener implements View.OnClickListener {
    final ShopView owner;

    EquipSkillClickListener(ShopView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!MyDialog.isShowDialog) {
            RateDialog.shopChoiceLayout.setBackgroundResource(R.drawable.equipbtnskill);
            // The skill buttons are refreshed before the form switch, so the panel shows current
            // data when it appears.
            SkillPanel.refreshSkillButtons();
            EngineActivity.formManager.switchForm(5);
            if (!CGame.unlockAll)
                EngineActivity.showBanner(6);
        }
    }
}
