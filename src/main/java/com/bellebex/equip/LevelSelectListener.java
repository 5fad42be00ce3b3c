package com.bellebex.equip;

import android.view.View;
import android.widget.AdapterView;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

/**
 * Selecting a list row makes it the slot that the buy and equip buttons act on, and refreshes its
 * icons.
 */
final class LevelSelectListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final EquipPanel panel;

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        EngineActivity.soundPlayer.playEffect(16);
        EngineActivity.rateDialog.selectedIndex = i;
        EngineActivity.rateDialog.equipAdapter.setSelectedPosition(i);
        EngineActivity.rateDialog.equipAdapter.notifyDataSetInvalidated();
        // Each weaponIconTable row needs four entries: attack, double attack, cooling and name.
        EquipPanel.attackNumIcon.setBackgroundResource(EquipPanel.weaponIconTable[i][0]);
        EquipPanel.doubleAttackIcon.setBackgroundResource(EquipPanel.weaponIconTable[i][1]);
        EquipPanel.coolingIcon.setBackgroundResource(EquipPanel.weaponIconTable[i][2]);
        EquipPanel.weaponNameIcon.setBackgroundResource(EquipPanel.weaponIconTable[i][3]);
        // States: 0 locked shows neither control, 1 shows buy, 2 shows the equip hint, 3 equipped
        // shows neither; any other value shows both.
        if(RateDialog.slotStates[i] == 0 || RateDialog.slotStates[i] == 3)
        {
            RateDialog.putOnBtn.setVisibility(View.GONE);
            RateDialog.buyBtn.setVisibility(View.GONE);
        } else
        if(RateDialog.slotStates[i] == 1)
        {
            RateDialog.buyBtn.setVisibility(View.VISIBLE);
            RateDialog.putOnBtn.setVisibility(View.GONE);
        } else
        if(RateDialog.slotStates[i] == 2)
        {
            RateDialog.buyBtn.setVisibility(View.GONE);
            RateDialog.putOnBtn.setVisibility(View.VISIBLE);
        } else
        {
            RateDialog.putOnBtn.setVisibility(View.VISIBLE);
            RateDialog.buyBtn.setVisibility(View.VISIBLE);
        }
    }

    LevelSelectListener(EquipPanel equipPanel)
    {
        panel = equipPanel;
    }
}
