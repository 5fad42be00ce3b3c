/*
 * Equip-panel click that, while no dialog is flagged, sets the equip-choice layout background to
 * the skill button image, refreshes the skill buttons and switches to form 5. A flagged dialog
 * makes the click do nothing, including the banner request below.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.glorywar.engine.R;

import game.CGame;

final class OpenSkillEquipListener implements View.OnClickListener {
    final EquipPanel owner;

    OpenSkillEquipListener(EquipPanel equipPanel) {
        owner = equipPanel;
    }

    @Override
    public final void onClick(View view) {
        if (!MyDialog.isShowDialog) {
            RateDialog.equipChoiceLayout.setBackgroundResource(R.drawable.equipbtnskill);
            // The buttons are refreshed before the form switch, so form 5 shows the current
            // purchase state.
            SkillPanel.refreshSkillButtons();
            EngineActivity.formManager.switchForm(5);
            // Banner 6 is requested unless everything is unlocked.
            if (!CGame.unlockAll) {
                EngineActivity.showBanner(6);
            }
        }
    }
}
