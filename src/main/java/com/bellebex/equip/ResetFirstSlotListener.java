/*
 * Moves the equipped group-0 entry back to index 0, but only when group0Count is above zero. The
 * current entry and any of entries 1..2 at state 3 drop to 2, then entry 0 is set to 3 and
 * pistolBtn shows row 0 of selectBackgrounds.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

final class ResetFirstSlotListener
    implements android.view.View.OnClickListener
{

    final EquipPanel panel;

    @Override
    public final void onClick(View view)
    {
        if(RateDialog.group0Count == 0)
        {
            return;
        } else
        {
            // The loop below skips entry 0, so if entry 0 was the current one it goes to 2 here
            // and back to 3 a few steps later.
            RateDialog.slotStates[EngineActivity.rateDialog.slot0Index + 0] = 2;
            int i = 1;
            do
            {
                if(i >= 3)
                    break;
                if(RateDialog.slotStates[i] == 3)
                    RateDialog.slotStates[i] = 2;
                i++;
            } while(true);
            EngineActivity.rateDialog.slot0Index = 0;
            RateDialog.slotStates[EngineActivity.rateDialog.slot0Index + 0] = 3;
            RateDialog.pistolBtn.setBackgroundResource(EquipPanel.selectBackgrounds[EngineActivity.rateDialog.slot0Index + 0][1]);
            EngineActivity.soundPlayer.playEffect(15);
            return;
        }
    }

    ResetFirstSlotListener(EquipPanel equipPanel)
    {
        panel = equipPanel;
    }
}
