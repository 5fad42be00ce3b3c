/*
 * Clears the equipped choice among entries 3..5 when group1Count is above zero. The current entry
 * and any entry at state 3 drop to 2, and slot1Index becomes -1. The guard treats -1 as nothing
 * equipped, so a second click only redraws the button and plays the sound.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

final class ResetMidSlotListener
    implements android.view.View.OnClickListener
{

    final EquipPanel panel;

    @Override
    public final void onClick(View view)
    {
        if(RateDialog.group1Count == 0)
            return;
        if(EngineActivity.rateDialog.slot1Index != -1)
        {
            RateDialog.slotStates[EngineActivity.rateDialog.slot1Index + 3] = 2;
            for(int i = 3; i < 6; i++)
                if(RateDialog.slotStates[i] == 3)
                    RateDialog.slotStates[i] = 2;

            EngineActivity.rateDialog.slot1Index = -1;
        }
        // Column 0 of selectBackgrounds is used here. With slot1Index at -1 the row read is -1 + 3
        // = 2.
        RateDialog.mechinegunBtn.setBackgroundResource(EquipPanel.selectBackgrounds[EngineActivity.rateDialog.slot1Index + 3][0]);
        EngineActivity.soundPlayer.playEffect(15);
    }

    ResetMidSlotListener(EquipPanel equipPanel)
    {
        panel = equipPanel;
    }
}
