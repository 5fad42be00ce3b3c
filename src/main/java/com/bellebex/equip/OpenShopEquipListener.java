/*
 * Equip-panel click that, while no dialog is flagged, sets the equip-choice layout background to
 * the shop button image, refreshes ShopView and switches to form 6. A flagged dialog makes the
 * click do nothing, including the banner request below.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.glorywar.engine.R;

import game.CGame;

final class OpenShopEquipListener implements View.OnClickListener {
    final EquipPanel owner;

    OpenShopEquipListener(EquipPanel equipPanel) {
        owner = equipPanel;
    }

    @Override
    public final void onClick(View view) {
        if (!MyDialog.isShowDialog) {
            RateDialog.equipChoiceLayout.setBackgroundResource(R.drawable.equipbtnshop);
            // The shop display is refreshed before the form switch, so form 6 does not appear with
            // stale content.
            ShopView.refreshDisplay();
            EngineActivity.formManager.switchForm(6);
            // Banner 6 is requested unless everything is unlocked.
            if (!CGame.unlockAll) {
                EngineActivity.showBanner(6);
            }
        }
    }
}
