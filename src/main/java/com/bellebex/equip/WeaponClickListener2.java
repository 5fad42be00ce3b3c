/*
 * Handles the weapon tab: unless MyDialog.isShowDialog is set, it marks the weapon tab on the
 * shared choice layout, refreshes the equipment views through EquipPanel and then switches the
 * form.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;

final class WeaponClickListener2
  implements View.OnClickListener
{
  WeaponClickListener2(SkillPanel panel)
  {
  }

  @Override
  public final void onClick(View view)
  {
    if (!MyDialog.isShowDialog)
    {
      // The layout must have been bound by SkillPanel.initialize; SkillPanel.release nulls it.
      RateDialog.skillChoiceLayout.setBackgroundResource(R.drawable.equipbtnweapon);
      EquipPanel.refreshEquipViews();
      // Page 3 is the weapon page. The banner is shown unless everything is unlocked.
      EngineActivity.formManager.switchForm(3);
      if (!CGame.unlockAll)
        EngineActivity.showBanner(6);
    }
  }
}
