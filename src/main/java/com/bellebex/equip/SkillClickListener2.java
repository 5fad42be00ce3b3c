/*
 * Handles the skill tab click by only restoring the skill tab background on the shared choice
 * layout; no form is switched.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

final class SkillClickListener2
  implements View.OnClickListener
{
  SkillClickListener2(SkillPanel panel)
  {
  }

  @Override
  public final void onClick(View view)
  {
    RateDialog.skillChoiceLayout.setBackgroundResource(R.drawable.equipbtnskill);
  }
}
