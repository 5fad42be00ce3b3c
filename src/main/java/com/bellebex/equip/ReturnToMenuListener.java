package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;

import game.CGame;

/**
 * Saves and returns to the main menu, panel 2, unless a dialog is open; autoPlay and
 * menuReturnFlag are reset first.
 */
final class ReturnToMenuListener
    implements android.view.View.OnClickListener
{

    final EquipPanel panel;

    @Override
    public final void onClick(View view)
    {
        // While a dialog is open, nothing is saved and the panel stays.
        if(MyDialog.isShowDialog)
        {
            return;
        } else
        {
            // autoPlay is cleared before saveGame runs, while menuReturnFlag is reset only after
            // it.
            CGame.autoPlay = false;
            EngineActivity.instance.saveGame();
            CGame.menuReturnFlag = 0;
            EngineActivity.formManager.switchForm(2);
            return;
        }
    }

    ReturnToMenuListener(EquipPanel equipPanel)
    {
        panel = equipPanel;
    }
}
