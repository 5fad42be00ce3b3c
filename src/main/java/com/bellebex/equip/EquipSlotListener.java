/*
 * Equips the entry at rateDialog.selectedIndex, but only when its RateDialog.slotStates value is 2
 * or 3. Entries 0..14 form five groups: 0-2, 3-5, 6-7, 8-11 and 12-14. The chosen entry is set to
 * 3 and any other entry of its group that was at 3 drops to 2. That group's slotNIndex stores the
 * entry's offset inside the group, and the group's button takes the entry's selectBackgrounds row.
 * The equip button is then hidden.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.actor.BattleState;

final class EquipSlotListener
    implements android.view.View.OnClickListener
{

    final EquipPanel panel;

    @Override
    public final void onClick(View view)
    {
        // The click sound plays even when the entry's state rejects the equip.
        EngineActivity.soundPlayer.playEffect(15);
        if(RateDialog.slotStates[EngineActivity.rateDialog.selectedIndex] == 2 || RateDialog.slotStates[EngineActivity.rateDialog.selectedIndex] == 3)
        {
            RateDialog.slotStates[EngineActivity.rateDialog.selectedIndex] = 3;
            switch(EngineActivity.rateDialog.selectedIndex)
            {
            case 0:
            case 1:
            case 2:
                // Together the two branches drop every entry of 0..2 other than the selected one
                // from 3 to 2. The selected entry keeps 3 because the else branch only touches
                // entry 0, and only when entry 0 is not the selected one.
                for(int i = 0; i < 3; i++)
                {
                    if(i != EngineActivity.rateDialog.selectedIndex && RateDialog.slotStates[i] == 3)
                        RateDialog.slotStates[i] = 2;
                    else
                    if(EngineActivity.rateDialog.selectedIndex != 0 && RateDialog.slotStates[0] == 3)
                        RateDialog.slotStates[0] = 2;
                }

                EngineActivity.rateDialog.slot0Index = (short)(EngineActivity.rateDialog.selectedIndex + 0);
                RateDialog.pistolBtn.setBackgroundResource(EquipPanel.selectBackgrounds[EngineActivity.rateDialog.selectedIndex][1]);
                break;

            case 3:
            case 4:
            case 5:
                for(int i = 3; i < 6; i++)
                    if(i != EngineActivity.rateDialog.selectedIndex && RateDialog.slotStates[i] == 3)
                        RateDialog.slotStates[i] = 2;

                // Offset inside the group, so selecting entry 5 stores 5 - 3 = 2.
                EngineActivity.rateDialog.slot1Index = (short)(EngineActivity.rateDialog.selectedIndex - 3);
                RateDialog.mechinegunBtn.setBackgroundResource(EquipPanel.selectBackgrounds[EngineActivity.rateDialog.selectedIndex][1]);
                break;

            case 6:
            case 7:
                for(int i = 6; i < 8; i++)
                    if(i != EngineActivity.rateDialog.selectedIndex && RateDialog.slotStates[i] == 3)
                        RateDialog.slotStates[i] = 2;

                EngineActivity.rateDialog.slot2Index = (short)(EngineActivity.rateDialog.selectedIndex - 6);
                RateDialog.snipergunBtn.setBackgroundResource(EquipPanel.selectBackgrounds[EngineActivity.rateDialog.selectedIndex][1]);
                break;

            case 8:
            case 9:
            case 10:
            case 11:
                for(int i = 8; i < 12; i++)
                    if(i != EngineActivity.rateDialog.selectedIndex && RateDialog.slotStates[i] == 3)
                        RateDialog.slotStates[i] = 2;

                EngineActivity.rateDialog.slot3Index = (short)(EngineActivity.rateDialog.selectedIndex - 8);
                RateDialog.supergunBtn.setBackgroundResource(EquipPanel.selectBackgrounds[EngineActivity.rateDialog.selectedIndex][1]);
                break;

            case 12:
            case 13:
            case 14:
                for(int i = 12; i < 15; i++)
                    if(i != EngineActivity.rateDialog.selectedIndex && RateDialog.slotStates[i] == 3)
                        RateDialog.slotStates[i] = 2;

                EngineActivity.rateDialog.slot4Index = (short)(EngineActivity.rateDialog.selectedIndex - 12);
                // This group also copies its offset into BattleState.levelBonus, so selecting
                // entry 14 sets both slot4Index and levelBonus to 2.
                BattleState.levelBonus = EngineActivity.rateDialog.slot4Index;
                RateDialog.closeCombatBtn.setBackgroundResource(EquipPanel.selectBackgrounds[EngineActivity.rateDialog.selectedIndex][1]);
                break;
            }
            // The entry is now at state 3, and SlotSelectListener also hides this button for state
            // 3.
            RateDialog.putOnBtn.setVisibility(View.GONE);
        }
    }

    EquipSlotListener(EquipPanel equipPanel)
    {
        panel = equipPanel;
    }
}
