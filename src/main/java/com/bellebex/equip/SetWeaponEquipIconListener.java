/*
 * Only swaps the equip-choice layout background to the weapon button image. It checks no dialog
 * flag and switches no form.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.glorywar.engine.R;

final class SetWeaponEquipIconListener implements View.OnClickListener {
    final EquipPanel owner;

    SetWeaponEquipIconListener(EquipPanel equipPanel) {
        owner = equipPanel;
    }

    @Override
    public final void onClick(View view) {
        RateDialog.equipChoiceLayout.setBackgroundResource(R.drawable.equipbtnweapon);
    }
}
