/*
 * Does the same reset for entries 12..14 once group4Count is above zero. The equipped entry and
 * any of entries 13..14 at state 3 drop to 2, and entry 12 becomes 3. closeCombatBtn shows row 12
 * of selectBackgrounds, and slot4Index becomes 0.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.actor.BattleState;

final class ResetLastSlotListener
    implements android.view.View.OnClickListener
{

    final EquipPanel panel;

    @Override
    public final void onClick(View view)
    {
        if(RateDialog.group4Count == 0)
        {
            return;
        } else
        {
            RateDialog.slotStates[EngineActivity.rateDialog.slot4Index + 12] = 2;
            int i = 13;
            do
            {
                if(i >= 15)
                    break;
                if(RateDialog.slotStates[i] == 3)
                    RateDialog.slotStates[i] = 2;
                i++;
            } while(true);
            EngineActivity.rateDialog.slot4Index = 0;
            RateDialog.slotStates[EngineActivity.rateDialog.slot4Index + 12] = 3;
            RateDialog.closeCombatBtn.setBackgroundResource(EquipPanel.selectBackgrounds[EngineActivity.rateDialog.slot4Index + 12][1]);
            EngineActivity.soundPlayer.playEffect(15);
            // levelBonus follows slot4Index here, as it does in EquipSlotListener, so it ends at 0
            // after a reset.
            BattleState.levelBonus = EngineActivity.rateDialog.slot4Index;
            return;
        }
    }

    ResetLastSlotListener(EquipPanel equipPanel)
    {
        panel = equipPanel;
    }
}
