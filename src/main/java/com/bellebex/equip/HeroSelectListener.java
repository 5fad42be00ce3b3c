/*
 * Handles a click on the first hero button. It sets CGame.selectedHero to 0 and repaints the hero
 * buttons, grade digits and stars itself through HeroPanel's static fields, without calling
 * refreshHeroView.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.RateDialog;
import com.engine.battle.BattleState;

import game.CGame;

final class HeroSelectListener implements View.OnClickListener {

	final HeroPanel panel;

	HeroSelectListener(HeroPanel heroPanel) {
		panel = heroPanel;
	}

	@Override
	public final void onClick(View v) {
		 CGame.selectedHero = 0;
		 int grade = 0;
		 // Always uses the first hero's stats, since this listener only selects hero 0.
		 grade = game.actor.BattleState.statsHero1[19] + 1;
		 
		 RateDialog.hero1Button.setAnimAction(1);
		 // Unlocked heroes drop to their unselected actions 4 and 8, and their flags are set to 1.
		 // A locked button and its flag are left unchanged.
		 if(CGame.heroUnlocked[1]){
	    		RateDialog.hero2Button.setAnimAction(4);
	    		 BattleState.flags[23] = 1;
	    	}
	    	 if(CGame.heroUnlocked[2]){
	    		 RateDialog.hero3Button.setAnimAction(8);
	    		 BattleState.flags[22] = 1;
	    	}
		 
		 // Example: a stored 11 gives grade 12, shown as columns 1 and 2 of row 0.
		 if (grade >= 10) {
				HeroPanel.gradeTens.setVisibility(View.VISIBLE);
				HeroPanel.gradeTens
						.setBackgroundResource(HeroPanel.GRADE_IMAGES[0][grade < 10 ? 0
								: grade / 10]);
			} else {
				HeroPanel.gradeTens.setVisibility(View.GONE);
			}
			HeroPanel.gradeOnes
					.setBackgroundResource(HeroPanel.GRADE_IMAGES[0][grade <= 0 ? 0
							: grade % 10]);

			HeroPanel.speedNum
					.setBackgroundResource(HeroPanel.GRADE_IMAGES[0][10]);
			HeroPanel.lifeNum
					.setBackgroundResource(HeroPanel.GRADE_IMAGES[0][11]);
			HeroPanel.attackNum
					.setBackgroundResource(HeroPanel.GRADE_IMAGES[0][12]);
	}

}
