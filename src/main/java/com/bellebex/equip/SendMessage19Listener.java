/*
 * On click, posts message 19 with the string "true" to EngineActivity.messageHandler and sets
 * MyDialog.isShowDialog. The shop, skill and weapon buttons ignore clicks while that flag stays
 * set.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;

final class SendMessage19Listener implements View.OnClickListener {
    final HeroPanel menu;

    SendMessage19Listener(final HeroPanel panel) {
        this.menu = panel;
    }

    @Override
    public final void onClick(final View v) {
        final Message msg = new Message();
        msg.what = 19;
        msg.obj = "true";
        EngineActivity.messageHandler.sendMessage(msg);
        MyDialog.isShowDialog = true;
    }
}
