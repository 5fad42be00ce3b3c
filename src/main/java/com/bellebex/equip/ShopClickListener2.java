/*
 * Handles the shop tab: unless MyDialog.isShowDialog is set, it marks the shop tab on the shared
 * choice layout, refreshes ShopView, switches to form 6 and shows banner 6 when CGame.unlockAll is
 * false.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;

final class ShopClickListener2
  implements View.OnClickListener
{
  ShopClickListener2(SkillPanel panel)
  {
  }

  @Override
  public final void onClick(View view)
  {
    if (!MyDialog.isShowDialog)
    {
      RateDialog.skillChoiceLayout.setBackgroundResource(R.drawable.equipbtnshop);
      ShopView.refreshDisplay();
      EngineActivity.formManager.switchForm(6);
      if (!CGame.unlockAll)
        EngineActivity.showBanner(6);
    }
  }
}
