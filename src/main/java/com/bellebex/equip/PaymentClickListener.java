/*
 * When free crystals are enabled and banners are not disabled, sets cache index 7, creates the
 * payment SDK object from the activity, passes it a new c_2 and switches the activity to mode 3.
 * Otherwise the click does nothing.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;
import com.telrelix.PaymentSdkV2.a_2;
import com.telrelix.PaymentSdkV2.b_2;
import com.telrelix.PaymentSdkV2.c_2;

final class PaymentClickListener implements View.OnClickListener {
    final MainMenuPage page;

    PaymentClickListener(final MainMenuPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(final View v) {
        if(RateDialog.freeCrystalEnabled && !EngineActivity.instance.bannerDisabled) {
            EngineActivity.cacheIndex = 7;

            b_2 sdk = b_2.b((a_2)EngineActivity.instance);
            sdk.b(new c_2());

            EngineActivity.instance.mode = 3;
        }
    }
}
