/*
 * When hero 3 is unlocked and not already selected, the game is saved and hero 3 is selected. Its
 * stored level is raised to at least 9, which displays as 10. The hero icons and the HeroPanel
 * grade, speed, life and attack images are then updated from row 2 of GRADE_IMAGES.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;
import game.actor.BattleState;

/**
 * Sets selectedHero to 2, or plays the locked animation on the icon if hero 3 is still locked.
 */
final class Hero3SelectListener implements View.OnClickListener {
    final HeroPanel menu;

    Hero3SelectListener(final HeroPanel panel) {
        this.menu = panel;
    }

    @Override
    public final void onClick(final View v) {
        if(!CGame.heroUnlocked[2]) {
            RateDialog.hero3Button.setAnimAction(7);
            RateDialog.hero3Button.setAniPlayFlag(8);
            return;
        }

        if(CGame.selectedHero != 2) {
            // saveGame() is called while selectedHero still holds the previous hero.
            EngineActivity.saveGame();
            CGame.selectedHero = 2;

            if(BattleState.statsHero3[19 /* playerLevel */] < 9) {
                BattleState.statsHero3[19] = 9;
            }

            // The level is shown one higher than stored. With the floor above it is at least 10,
            // so the tens branch is always taken and the fallbacks for values under 10 are not
            // reached. For example, stored 12 gives 13: tens image 1 and ones image 3.
            int newLevel = BattleState.statsHero3[19] + 1;
            if(newLevel < 10) {
                newLevel = 10;
            }

            RateDialog.hero3Button.setAnimAction(9);
            RateDialog.hero1Button.setAnimAction(0);
            // The second hero's icon is updated only when that hero is unlocked.
            if(CGame.heroUnlocked[1]) {
                RateDialog.hero2Button.setAnimAction(4);
            }

            if(newLevel >= 10) {
                HeroPanel.gradeTens.setVisibility(View.VISIBLE);
                HeroPanel.gradeTens.setBackgroundResource(HeroPanel.GRADE_IMAGES[2][(newLevel < 10) ? 1 : newLevel / 10]);
            } else {
                HeroPanel.gradeTens.setVisibility(View.GONE);
            }

            final int onesDigit = (newLevel < 10) ? 0 : newLevel % 10;
            HeroPanel.gradeOnes.setBackgroundResource(HeroPanel.GRADE_IMAGES[2][onesDigit]);

            // Indices 10 to 12 of the row supply the images for speedNum, lifeNum and attackNum.
            HeroPanel.speedNum.setBackgroundResource(HeroPanel.GRADE_IMAGES[2][10]);
            HeroPanel.lifeNum.setBackgroundResource(HeroPanel.GRADE_IMAGES[2][11]);
            HeroPanel.attackNum.setBackgroundResource(HeroPanel.GRADE_IMAGES[2][12]);
        }
    }
}
