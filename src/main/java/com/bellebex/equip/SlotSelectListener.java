/*
 * Handles a tap on a row of the equipment list. The row position becomes rateDialog.selectedIndex
 * and the adapter highlights that row. The four detail icons take their images from the matching
 * row of weaponIconTable. The buy and equip buttons are then shown according to that row's
 * slotStates value.
 */
package com.bellebex.equip;

import android.view.View;
import android.widget.AdapterView;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

final class SlotSelectListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final EquipPanel panel;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        EngineActivity.soundPlayer.playEffect(16);
        EngineActivity.rateDialog.selectedIndex = position;
        EngineActivity.rateDialog.equipAdapter.setSelectedPosition(position);
        // Invalidating the data makes the list redraw, which moves the highlight to the new row.
        EngineActivity.rateDialog.equipAdapter.notifyDataSetInvalidated();
        EquipPanel.attackNumIcon.setBackgroundResource(EquipPanel.weaponIconTable[position][0]);
        EquipPanel.doubleAttackIcon.setBackgroundResource(EquipPanel.weaponIconTable[position][1]);
        EquipPanel.coolingIcon.setBackgroundResource(EquipPanel.weaponIconTable[position][2]);
        EquipPanel.weaponNameIcon.setBackgroundResource(EquipPanel.weaponIconTable[position][3]);
        // State 0 or 3 hides both buttons, state 1 shows only buyBtn, state 2 shows only putOnBtn,
        // and any other value shows both.
        if(RateDialog.slotStates[position] == 0 || RateDialog.slotStates[position] == 3)
        {
            RateDialog.putOnBtn.setVisibility(View.GONE);
            RateDialog.buyBtn.setVisibility(View.GONE);
        } else
        if(RateDialog.slotStates[position] == 1)
        {
            RateDialog.buyBtn.setVisibility(View.VISIBLE);
            RateDialog.putOnBtn.setVisibility(View.GONE);
        } else
        if(RateDialog.slotStates[position] == 2)
        {
            RateDialog.buyBtn.setVisibility(View.GONE);
            RateDialog.putOnBtn.setVisibility(View.VISIBLE);
        } else
        {
            RateDialog.putOnBtn.setVisibility(View.VISIBLE);
            RateDialog.buyBtn.setVisibility(View.VISIBLE);
        }
    }

    SlotSelectListener(EquipPanel equipPanel)
    {
        panel = equipPanel;
    }
}
