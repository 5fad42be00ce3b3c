/*
 * Posts a message with what 15 and obj "true" to EngineActivity.messageHandler, then sets
 * MyDialog.isShowDialog. While that flag is set, ReturnToMenuListener and UnlockSlotListener
 * ignore clicks.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;

final class ShowDialog15Listener
    implements android.view.View.OnClickListener
{

    final EquipPanel panel;

    @Override
    public final void onClick(View view)
    {
        Message message = new Message();
        message.what = 15;
        message.obj = "true";
        EngineActivity.messageHandler.sendMessage(message);
        MyDialog.isShowDialog = true;
    }

    ShowDialog15Listener(EquipPanel equipPanel)
    {
        panel = equipPanel;
    }
}
