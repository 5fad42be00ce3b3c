/*
 * Buys the fourth and last skill tier for the hero at index 1 for 100 gems, once tier index 2 is
 * owned and this tier is not. On success it charges, writes tier value 4 to the secondary item,
 * saves, updates thresholds and the honor button, then raises the dialog flag and posts the
 * success text. With too few gems it posts the no-crystal text instead, with both dialog flags
 * set.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.glorywar.engine.R;

import game.CGame;

final class FireSkill4Listener implements View.OnClickListener {
    final SkillPanel owner;

    FireSkill4Listener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (CGame.heroUnlocked[1] && !CGame.secondaryLevels[3]) {
            if (CGame.secondaryLevels[2]) {
                // A balance of exactly 100 fails this check; 101 or more succeeds.
                if (CGame.player.getGems() > 100) {
                    EngineActivity.soundPlayer.playEffect(26);
                    Message message = new Message();
                    message.what = 20;
                    message.obj = RateDialog.getStringResource(R.string.buyOK);
                    // Purchase id 8 identifies this tier to the dialog.
                    MyDialog.buySkillId = 8;
                    CGame.player.addGems(-100);
                    CGame.player.secondaryItem.props[4] = 4;
                    CGame.gamePaused = false;
                    EngineActivity.saveGame();
                    CGame.updateThresholds(0);
                    RateDialog.honorButton1.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
                    // The dialog flag is raised only after the state changes, just before the
                    // message is posted.
                    MyDialog.isShowDialog = true;
                    EngineActivity.messageHandler.sendMessage(message);
                    return;
                }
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
