package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;

import game.CGame;

/**
 * Starts a new game unless a dialog is open; the ad call comes last, after the game state flags
 * are reset.
 */
final class RestartGameListener
    implements android.view.View.OnClickListener
{

    final EquipPanel panel;

    @Override
    public final void onClick(View view)
    {
        if(MyDialog.isShowDialog)
        {
            return;
        } else
        {
            CGame.autoPlay = false;
            EngineActivity.instance.saveGame();
            CGame.menuReturnFlag = 0;
            EngineActivity.formManager.switchForm(2);
            return;
        }
    }

    RestartGameListener(EquipPanel equipdialog)
    {
        panel = equipdialog;
    }
}
