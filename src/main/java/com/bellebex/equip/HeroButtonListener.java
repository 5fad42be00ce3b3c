package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

/**
 * Click handler that sets the hero tab background on RateDialog.heroChoiceLayout.
 */
final class HeroButtonListener implements View.OnClickListener
{
	final HeroPanel owner;

	HeroButtonListener(HeroPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		// This field must already be set before the click arrives.
		RateDialog.heroChoiceLayout.setBackgroundResource(R.drawable.equipbtnhero);
	}
}
