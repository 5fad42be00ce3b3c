/*
 * On click, sends message 4 carrying "true" to EngineActivity.messageHandler and then sets
 * MyDialog.isShowDialog. The shop, skill and weapon listeners do nothing while that flag stays
 * set.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;

final class SendMessage4Listener implements View.OnClickListener {
    final HeroPanel menu;

    SendMessage4Listener(final HeroPanel heroPanel) {
        this.menu = heroPanel;
    }

    @Override
    public final void onClick(final View v) {
        final Message msg = new Message();
        msg.what = 4;
        msg.obj = "true";
        EngineActivity.messageHandler.sendMessage(msg);
        MyDialog.isShowDialog = true;
    }
}
