/*
 * Buys the second skill tier for the hero at index 2 for 30 gems. A click does nothing unless that
 * hero is unlocked, tier index 0 is owned and tier index 1 is not. On success it charges, records
 * the tier on the tertiary item, saves, refreshes thresholds and the honor button, then raises the
 * dialog flag and posts the success text. Without enough gems it sets the shortage flag and posts
 * the no-crystal text.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.glorywar.engine.R;

import game.CGame;

final class LightSkill2Listener implements View.OnClickListener {
    final SkillPanel owner;

    LightSkill2Listener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (CGame.heroUnlocked[2] && !CGame.tertiaryLevels[1]) {
            if (CGame.tertiaryLevels[0]) {
                // Strict comparison: a balance of exactly 30 is refused.
                if (CGame.player.getGems() > 30) {
                    EngineActivity.soundPlayer.playEffect(26);
                    Message message = new Message();
                    message.what = 20;
                    message.obj = RateDialog.getStringResource(R.string.buyOK);
                    // Purchase id 10 identifies this tier to the dialog.
                    MyDialog.buySkillId = 10;
                    CGame.player.addGems(-30);
                    // Writes to the tertiary item using the same tier scheme, where the first
                    // purchase is 2.
                    CGame.player.tertiaryItem.props[4] = 2;
                    CGame.gamePaused = false;
                    EngineActivity.saveGame();
                    CGame.updateThresholds(0);
                    // The animation action is the sum of the three reward tiers, read after
                    // updateThresholds(0) has run.
                    RateDialog.honorButton1.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
                    MyDialog.isShowDialog = true;
                    EngineActivity.messageHandler.sendMessage(message);
                    return;
                }
                // Failure path: only the dialog flags and the message change.
                Message message = new Message();
                message.what = 20;
                message.obj = RateDialog.getStringResource(R.string.no_crystal);
                MyDialog.isCrystalNotEnough = true;
                MyDialog.isShowDialog = true;
                EngineActivity.messageHandler.sendMessage(message);
            }
        }
    }
}
