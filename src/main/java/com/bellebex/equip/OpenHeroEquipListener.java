/*
 * Skill-panel click that, while no dialog is flagged as shown, swaps the skill-choice layout
 * background to the hero button image, refreshes the hero view and switches to form 4. While a
 * dialog is flagged, the click is ignored.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.glorywar.engine.R;

final class OpenHeroEquipListener implements View.OnClickListener {
    final SkillPanel owner;

    OpenHeroEquipListener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (!MyDialog.isShowDialog) {
            RateDialog.skillChoiceLayout.setBackgroundResource(R.drawable.equipbtnhero);
            HeroPanel.refreshHeroView();
            EngineActivity.formManager.switchForm(4);
        }
    }
}
