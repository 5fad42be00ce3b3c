/*
 * Buys the third skill tier for the hero at index 2 for 50 gems. It requires that hero to be
 * unlocked, tier index 1 to be owned and tier index 2 not to be owned. On success it charges 50
 * gems, writes tier value 3 to the tertiary item, saves, refreshes thresholds and the honor
 * button, then posts the success text. Otherwise it posts the no-crystal text with the shortage
 * flag set.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.glorywar.engine.R;

import game.CGame;

final class LightSkill3Listener implements View.OnClickListener {
    final SkillPanel owner;

    LightSkill3Listener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (CGame.heroUnlocked[2] && !CGame.tertiaryLevels[2]) {
            if (CGame.tertiaryLevels[1]) {
                // With exactly 50 gems the purchase is refused.
                if (CGame.player.getGems() > 50) {
                    EngineActivity.soundPlayer.playEffect(26);
                    Message message = new Message();
                    message.what = 20;
                    message.obj = RateDialog.getStringResource(R.string.buyOK);
                    // Purchase id 11 identifies this tier to the dialog.
                    MyDialog.buySkillId = 11;
                    CGame.player.addGems(-50);
                    CGame.player.tertiaryItem.props[4] = 3;
                    CGame.gamePaused = false;
                    EngineActivity.saveGame();
                    CGame.updateThresholds(0);
                    RateDialog.honorButton1.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
                    MyDialog.isShowDialog = true;
                    EngineActivity.messageHandler.sendMessage(message);
                    return;
                }
                // Failure path leaves gems and the item unchanged.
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
