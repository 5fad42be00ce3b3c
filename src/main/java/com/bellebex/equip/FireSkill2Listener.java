/*
 * Buys the second skill tier for the hero at index 1 for 30 gems. A click does nothing unless that
 * hero is unlocked, this tier is not owned yet and the previous tier is owned. With enough gems it
 * plays a sound, charges, records the tier on the secondary item, saves and refreshes the reward
 * display; otherwise it flags the crystal shortage. Both outcomes raise the dialog flag and post a
 * what-20 message carrying the matching text to the engine's handler.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.glorywar.engine.R;

import game.CGame;

final class FireSkill2Listener implements View.OnClickListener {
    final SkillPanel owner;

    FireSkill2Listener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (CGame.heroUnlocked[1] && !CGame.secondaryLevels[1]) {
            if (CGame.secondaryLevels[0]) {
                // The check is strictly greater than 30, so a player holding exactly 30 gems gets
                // the not-enough message.
                if (CGame.player.getGems() > 30) {
                    EngineActivity.soundPlayer.playEffect(26);
                    Message message = new Message();
                    message.what = 20;
                    message.obj = RateDialog.getStringResource(R.string.buyOK);
                    // Purchase id 6 tells the dialog which skill was just bought.
                    MyDialog.buySkillId = 6;
                    MyDialog.isShowDialog = true;
                    CGame.player.addGems(-30);
                    // Writes to the secondary item rather than the primary one, using the same tier scheme
                    // where the first skill is 2.
                    CGame.player.secondaryItem.props[4] = 2;
                    CGame.gamePaused = false;
                    EngineActivity.saveGame();
                    CGame.updateThresholds(0);
                    // The animation action is the sum of the three reward tiers, read after
                    // updateThresholds(0) has run.
                    RateDialog.honorButton1.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
                    EngineActivity.messageHandler.sendMessage(message);
                    return;
                }
                // Reached only when the gem check fails, so no gems, tier or save state change
                // here.
                Message message = new Message();
                message.what = 20;
                message.obj = RateDialog.getStringResource(R.string.no_crystal);
                MyDialog.isShowDialog = true;
                MyDialog.isCrystalNotEnough = true;
                EngineActivity.messageHandler.sendMessage(message);
            }
        }
    }
}
