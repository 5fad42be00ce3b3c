/*
 * Posts message 4, carrying the text "true", to the activity's handler and sets the shared dialog
 * flag, so the tab listeners that check MyDialog.isShowDialog ignore taps while the flag stays
 * set.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;

final class MessageClickListener implements View.OnClickListener {
    final EquipPanel owner;

    MessageClickListener(EquipPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Message message = new Message();
        message.what = 4;
        message.obj = "true";
        EngineActivity.messageHandler.sendMessage(message);
        MyDialog.isShowDialog = true;
    }
}
