/*
 * Handles the free-crystal button of the shop. When the feature is enabled and banners are not
 * disabled, it records a cache index, starts a payment SDK call with the activity and sets the
 * activity mode.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;
import com.telrelix.PaymentSdkV2.a_2;
import com.telrelix.PaymentSdkV2.b_2;
import com.telrelix.PaymentSdkV2.c_2;

final class FreeCrystalClickListener implements View.OnClickListener {
    final ShopView owner;

    FreeCrystalClickListener(ShopView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Both conditions must hold; otherwise the tap does nothing.
        if ((RateDialog.freeCrystalEnabled) && (!EngineActivity.instance.bannerDisabled)) {
            EngineActivity.cacheIndex = 7;
            b_2.b((a_2) EngineActivity.instance).b(new c_2());
            (EngineActivity.instance).mode = 3;
        }
    }
}
