/*
 * Equip-panel click that, while no dialog is flagged as shown, refreshes the hero view, sets the
 * equip-choice layout background to the hero button image and switches to form 4. While a dialog
 * is flagged, the click is ignored.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.glorywar.engine.R;

final class OpenHeroPanelListener implements View.OnClickListener {
    final EquipPanel owner;

    OpenHeroPanelListener(EquipPanel equipPanel) {
        owner = equipPanel;
    }

    @Override
    public final void onClick(View view) {
        if (!MyDialog.isShowDialog) {
            HeroPanel.refreshHeroView();
            RateDialog.equipChoiceLayout.setBackgroundResource(R.drawable.equipbtnhero);
            EngineActivity.formManager.switchForm(4);
        }
    }
}
