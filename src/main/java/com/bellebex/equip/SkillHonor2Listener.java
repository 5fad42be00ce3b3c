/*
 * Posts a what-15 message whose obj is the string "true" to the engine's handler, then raises the
 * dialog flag. It checks no flag first, so it runs even while a dialog is shown.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;

final class SkillHonor2Listener implements View.OnClickListener {
    final SkillPanel owner;

    SkillHonor2Listener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        Message message = new Message();
        message.what = 15;
        message.obj = "true";
        EngineActivity.messageHandler.sendMessage(message);
        MyDialog.isShowDialog = true;
    }
}
