/*
 * Clears the equipped choice among entries 8..11 when group3Count is above zero. The current entry
 * and any entry at state 3 drop to 2, and slot3Index becomes -1. The guard treats -1 as nothing
 * equipped, so a repeat click only redraws the button.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

final class ResetSlotGroupEightListener
    implements android.view.View.OnClickListener
{

    final EquipPanel panel;

    @Override
    public final void onClick(View view)
    {
        if(RateDialog.group3Count == 0)
            return;
        if(EngineActivity.rateDialog.slot3Index != -1)
        {
            RateDialog.slotStates[EngineActivity.rateDialog.slot3Index + 8] = 2;
            for(int i = 8; i < 12; i++)
                if(RateDialog.slotStates[i] == 3)
                    RateDialog.slotStates[i] = 2;

            EngineActivity.rateDialog.slot3Index = -1;
        }
        // Column 0 of selectBackgrounds is used here. With slot3Index at -1 the row read is -1 + 8
        // = 7.
        RateDialog.supergunBtn.setBackgroundResource(EquipPanel.selectBackgrounds[EngineActivity.rateDialog.slot3Index + 8][0]);
        EngineActivity.soundPlayer.playEffect(15);
    }

    ResetSlotGroupEightListener(EquipPanel equipPanel)
    {
        panel = equipPanel;
    }
}
