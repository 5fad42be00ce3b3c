/*
 * Builds the end-of-battle result screen. initialize() shows the selected hero's level, kill
 * count, battle time and remaining health, works out the gold and crystal rewards, and sets up the
 * counters and honor animation. Rewards and counters live in public statics.
 * GameOverLayoutListener uses them to animate the counting, and HeroHonorClickListener uses them
 * to pay out the rewards. release() nulls the counters, which makes the pre-draw listener return
 * early.
 */
package com.bellebex.equip;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratro.systemui.AnimationImageView;
import com.braratro.systemui.MyDialog;
import com.braratro.systemui.MyImageNumView;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.widget.BaseView;

import game.CGame;
import game.actor.BattleState;
import game.data.GameData;

public final class GameOverPage extends BaseView {
    /**
     * Counter views are static so the pre-draw listener can reach them; null means the page has
     * been released.
     */
    public static MyImageNumView addCrystalNum = null;
    /**
     * Set in initialize() and read by the honor button when the rewards are paid out.
     */
    public static int crystalReward;
    public static MyImageNumView addGoldNum = null;
    public static int goldReward;

    public static Button heroHonorButton;

    /**
     * Set by the honor button on its first accepted click; show(), hide() and release() clear it,
     * so each showing pays out once.
     */
    boolean overShown = false;

    public GameOverPage(final Context context) {
        super(context);
    }

    @Override
    public final void release() {
        // Resetting this lets the gold and crystal counter chain run again the next time the page
        // is built.
        CGame.honorMusicPlayed = false;
        this.overShown = false;
        GameOverPage.addCrystalNum = null;
        GameOverPage.addGoldNum = null;
        GameOverPage.heroHonorButton = null;
        this.view = null;
    }

    @Override
    public final void hide() {
        CGame.honorMusicPlayed = false;
        this.overShown = false;
    }

    @Override
    public final void show() {
        System.gc();
        this.overShown = false;
    }

    @Override
    public final void initialize() {
        this.view = LayoutInflater.from(this.context).inflate(R.layout.gameover, null);

        // Player level
        int level = 0;
        // Battle stats for the selected hero are used when they are valid; otherwise the
        // player's own stats are used. Index 19 holds the level, shown plus one.
        if(CGame.battleStatsValid) {
            if(CGame.selectedHero == 0) {
                level = BattleState.statsHero1[19 /* playerLevel */] + 1;
            } else if(CGame.selectedHero == 1) {
                level = BattleState.statsHero2[19] + 1;
            } else if(CGame.selectedHero == 2) {
                level = BattleState.statsHero3[19] + 1;
            }
        } else {
            level = CGame.player.stats[19] + 1;
        }
        final TextView levelText = (TextView)this.view.findViewById(R.id.herolevel);
        levelText.setText("Lv." + Integer.toString(level));

        // Kill count
        MyImageNumView killNumView = (MyImageNumView)this.view.findViewById(R.id.killEnemyNum);
        final int kills = BattleState.killCount;
        killNumView.setNumImage(CGame.numberIcons[2]);
        // The digit count follows the value: 5 kills use 1 digit, 42 use 2, 150 use 3.
        killNumView.setNum(kills, (kills > 99) ? 3 : ((kills > 9) ? 2 : 1));
        killNumView.setMaxNum(kills);
        killNumView.setRefresh(true, true);

        // Pass time
        final TextView timeText = (TextView)this.view.findViewById(R.id.passtime);
        // Each tick counts as 67. For example, 100 ticks gives 6700, so the first value is 6 and
        // the second is 700*60/1000 = 42, shown as 6'42.
        final int minutes = BattleState.battleTicks * 67 / 1000;
        final int seconds = BattleState.battleTicks * 67 % 1000 * 60 / 1000 % 100;
        // The seconds value is not zero-padded, so 6 minutes 5 seconds shows as 6'5.
        timeText.setText(Integer.toString(minutes) + "'" + Integer.toString(seconds));

        // Health percentage
        final TextView healthText = (TextView)this.view.findViewById(R.id.heroLeftLife);
        // Current life (index 4) is divided by maximum life (index 5) with integer division, so 45
        // of 60 gives 75. If stats are valid but selectedHero is not 0 to 2, this value and the
        // level both stay 0.
        int healthPct = 0;
        if(CGame.battleStatsValid) {
            if(CGame.selectedHero == 0) {
                healthPct = BattleState.statsHero1[4 /* currentLife */] * 100 / BattleState.statsHero1[5];
            } else if(CGame.selectedHero == 1) {
                healthPct = BattleState.statsHero2[4] * 100 / BattleState.statsHero2[5];
            } else if(CGame.selectedHero == 2) {
                healthPct = BattleState.statsHero3[4] * 100 / BattleState.statsHero3[5];
            }
        } else {
            healthPct = CGame.player.stats[4] * 100 / CGame.player.stats[5];
        }
        healthText.setText(Integer.toString(healthPct) + "%");

        // Gold reward
        this.addGoldNum = (MyImageNumView)this.view.findViewById(R.id.addGoldNum);
        this.addGoldNum.setNumImage(CGame.numberIcons[2]);

        // On endReason 1, the base of kills*3 plus health% is multiplied by 3 at 80% health or
        // more and by 2 at 60 to 79%. For example, 10 kills at 85% gives (30+85)*3 = 345. Other
        // end reasons use the base only.
        if(CGame.endReason == 1) {
            int multiplier = 1;
            if(healthPct >= 80) multiplier = 3;
            else if(healthPct >= 60) multiplier = 2;
            GameOverPage.goldReward = (kills * 3 + healthPct) * multiplier;
        } else {
            GameOverPage.goldReward = kills * 3 + healthPct;
        }
        CGame.lastGoldReward = GameOverPage.goldReward;

        // The counter starts at 0 and counts up to the reward: 3 digits above 99, otherwise 2.
        this.addGoldNum.setNum(0, (GameOverPage.goldReward > 99) ? 3 : 2);
        this.addGoldNum.setMaxNum(GameOverPage.goldReward);
        this.addGoldNum.setControlFlag(true, false);
        // Gold refresh starts off; the pre-draw listener turns it on once the kill counter tops
        // out.
        this.addGoldNum.setRefresh(true, false);

        // Crystal reward
        this.addCrystalNum = (MyImageNumView)this.view.findViewById(R.id.addCrystalNum);
        this.addCrystalNum.setNumImage(CGame.numberIcons[2]);

        if(CGame.endReason == 1) {
            // Crystals are paid only on endReason 1, as crystalBonus plus one; every other end
            // reason gives 0.
            GameOverPage.crystalReward = BattleState.crystalBonus + 1;
        } else {
            GameOverPage.crystalReward = 0;
        }
        CGame.lastCrystalReward = GameOverPage.crystalReward;

        this.addCrystalNum.setNum(0, (GameOverPage.crystalReward > 99) ? 3 : 2);
        this.addCrystalNum.setMaxNum(GameOverPage.crystalReward);
        this.addCrystalNum.setControlFlag(false, true);
        // Crystal refresh also starts off and is turned on by the pre-draw listener, together with
        // gold.
        this.addCrystalNum.setRefresh(false, false);

        // Honor animation image view
        final AnimationImageView overPic = (AnimationImageView)this.view.findViewById(R.id.overPic);

        // The honor animation is set up only for a positive endReason. Its action is 2 at 80%
        // health or more, 1 at 60 to 79% and 0 below, the same tiers as the gold multiplier.
        if(CGame.endReason > 0) {
            // Window coordinates are scaled from the device screen to the game's base screen (GameData.baseWidth x baseHeight).
            overPic.setAni(CGame.honorFrames, MyDialog.honorlocation[0] * GameData.baseWidth / EngineActivity.screenWidth,
                    MyDialog.honorlocation[1] * GameData.baseHeight / EngineActivity.screenHeight);
            overPic.setAnimAction(healthPct < 80 ? (healthPct >= 60 ? 1 : 0) : 2);
            overPic.setAniPlayFlag(8);
        }

        // Layout pre-draw listener
        final LinearLayout honorLayout = (LinearLayout)this.view.findViewById(R.id.honorpress);
        // The position used above comes from the last value written to honorlocation; this
        // listener re-places the animation on every pre-draw.
        honorLayout.getViewTreeObserver()
                .addOnPreDrawListener(new GameOverLayoutListener(this, honorLayout, overPic, killNumView));

        // Hero honor button
        GameOverPage.heroHonorButton = (Button)this.view.findViewById(R.id.heroHonor);
        // The honor button pays out goldReward and crystalReward and leaves this page.
        GameOverPage.heroHonorButton.setOnClickListener(new HeroHonorClickListener(this, overPic));
    }
}
