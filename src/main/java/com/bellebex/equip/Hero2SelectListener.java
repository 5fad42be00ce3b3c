package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;
import game.actor.BattleState;

/**
 * Sets selectedHero to 1, or plays the locked animation on the icon if hero 2 is still locked.
 */
final class Hero2SelectListener implements View.OnClickListener {
    final HeroPanel menu;

    Hero2SelectListener(final HeroPanel heroPanel) {
        this.menu = heroPanel;
    }

    /**
     * Clicking hero 2 again while it is selected changes nothing, not even the stored level.
     */
    @Override
    public final void onClick(final View v) {
        // When locked, only the locked animation plays; selectedHero and stats stay unchanged.
        if(!CGame.heroUnlocked[1]) {
            RateDialog.hero2Button.setAnimAction(3);
            RateDialog.hero2Button.setAniPlayFlag(8);
            return;
        }

        if(CGame.selectedHero != 1) {
            CGame.selectedHero = 1;

            // Raises the stored level index to at least 4, so the displayed level is at least 5.
            if(BattleState.statsHero2[19 /* playerLevel */] < 4) {
                // The raised index stays in statsHero2, so it is not only a display value.
                BattleState.statsHero2[19] = 4;
            }

            // The displayed level is the stored index plus one. For example, a stored 12 shows as
            // 13, with tens digit 1 and ones digit 3.
            int newLevel = BattleState.statsHero2[19] + 1;
            // The index is at least 4 by now, so newLevel is already 5 or more here.
            if(newLevel < 5) {
                newLevel = 5;
            }

            // Hero 1's icon goes back to action 0 whenever hero 2 is selected.
            RateDialog.hero1Button.setAnimAction(0);
            RateDialog.hero2Button.setAnimAction(5);

            // The third hero's icon is reset only when it is unlocked, so its locked look is kept
            // otherwise.
            if(CGame.heroUnlocked[2]) {
                RateDialog.hero3Button.setAnimAction(8);
            }

            if(newLevel >= 10) {
                HeroPanel.gradeTens.setVisibility(View.VISIBLE);
                // The inner check repeats the outer one, so levels 10 to 99 give tens index 1 to
                // 9.
                HeroPanel.gradeTens.setBackgroundResource(HeroPanel.GRADE_IMAGES[1][(newLevel >= 10) ? newLevel / 10 : 0]);
            } else {
                HeroPanel.gradeTens.setVisibility(View.GONE);
            }

            // For a value of 5 or less this gives 5; above that it gives the ones digit, for
            // example 17 gives 7.
            final int onesDigit = (newLevel > 5) ? newLevel % 10 : 5;
            HeroPanel.gradeOnes.setBackgroundResource(HeroPanel.GRADE_IMAGES[1][onesDigit]);

            // Indices 10 to 12 of the row hold the images for speed, life and attack.
            HeroPanel.speedNum.setBackgroundResource(HeroPanel.GRADE_IMAGES[1][10]);
            HeroPanel.lifeNum.setBackgroundResource(HeroPanel.GRADE_IMAGES[1][11]);
            HeroPanel.attackNum.setBackgroundResource(HeroPanel.GRADE_IMAGES[1][12]);
        }
    }
}
