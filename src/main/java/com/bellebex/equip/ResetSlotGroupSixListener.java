/*
 * Clears the equipped choice among entries 6..7 when group2Count is above zero. The current entry
 * and any entry at state 3 drop to 2, and slot2Index becomes -1. The guard treats -1 as nothing
 * equipped, so a repeat click only redraws the button.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

final class ResetSlotGroupSixListener
    implements android.view.View.OnClickListener
{

    final EquipPanel panel;

    @Override
    public final void onClick(View view)
    {
        if(RateDialog.group2Count == 0)
            return;
        if(EngineActivity.rateDialog.slot2Index != -1)
        {
            RateDialog.slotStates[EngineActivity.rateDialog.slot2Index + 6] = 2;
            for(int i = 6; i < 8; i++)
                if(RateDialog.slotStates[i] == 3)
                    RateDialog.slotStates[i] = 2;

            EngineActivity.rateDialog.slot2Index = -1;
        }
        // Column 0 of selectBackgrounds is used here. With slot2Index at -1 the row read is -1 + 6
        // = 5.
        RateDialog.snipergunBtn.setBackgroundResource(EquipPanel.selectBackgrounds[EngineActivity.rateDialog.slot2Index + 6][0]);
        EngineActivity.soundPlayer.playEffect(15);
    }

    ResetSlotGroupSixListener(EquipPanel equipPanel)
    {
        panel = equipPanel;
    }
}
