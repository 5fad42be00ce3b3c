package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.GameUi;
import com.bellebex.glorywar.engine.R;

import game.CGame;

/**
 * Refreshes the shop display before showing panel 6. The click is ignored while a dialog is
 * showing.
 */
final class OpenShopEquipListener implements View.OnClickListener {
    final EquipPanel owner;

    OpenShopEquipListener(EquipPanel equipPanel) {
        owner = equipPanel;
    }

    @Override
    public final void onClick(View view) {
        if (!MyDialog.isShowDialog) {
            GameUi.equipButton.setBackgroundResource(R.drawable.equipbtnshop);
            ShopView.refreshDisplay();
            EngineActivity.adController.showPanel(6);
            // Banner 6 is requested only when no banner is already visible.
            if (!CGame.bannerVisible) {
                EngineActivity.showBanner(6);
            }
        }
    }
}
