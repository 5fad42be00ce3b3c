/*
 * Posts a message with what 4 and the string "true" to the engine activity's handler on a click,
 * then sets MyDialog.isShowDialog.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;

final class OpenDialogListener
  implements View.OnClickListener
{
  OpenDialogListener(SkillPanel panel)
  {
  }

  @Override
  public final void onClick(View view)
  {
    Message message = new Message();
    message.what = 4;
    message.obj = "true";
    EngineActivity.messageHandler.sendMessage(message);
    MyDialog.isShowDialog = true;
  }
}
