/*
 * Buys the third skill tier for the hero at index 1 for 50 gems. The click is ignored unless that
 * hero is unlocked, this tier is not owned yet and tier index 1 is already owned, so tiers can
 * only be bought in order. On success it charges, writes tier value 3 to the secondary item, saves
 * and refreshes the reward display; otherwise it flags the crystal shortage. Either way a what-20
 * message with the result text goes to the engine's handler.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.glorywar.engine.R;

import game.CGame;

final class FireSkill3Listener implements View.OnClickListener {
    final SkillPanel owner;

    FireSkill3Listener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (CGame.heroUnlocked[1] && !CGame.secondaryLevels[2]) {
            if (CGame.secondaryLevels[1]) {
                // Strictly more than 50 is needed: 50 gems exactly is refused.
                if (CGame.player.getGems() > 50) {
                    EngineActivity.soundPlayer.playEffect(26);
                    Message message = new Message();
                    message.what = 20;
                    message.obj = RateDialog.getStringResource(R.string.buyOK);
                    // Purchase id 7 identifies this tier to the dialog.
                    MyDialog.buySkillId = 7;
                    MyDialog.isShowDialog = true;
                    CGame.player.addGems(-50);
                    CGame.player.secondaryItem.props[4] = 3;
                    CGame.gamePaused = false;
                    EngineActivity.saveGame();
                    CGame.updateThresholds(0);
                    RateDialog.honorButton1.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
                    EngineActivity.messageHandler.sendMessage(message);
                    return;
                }
                // Failure path: only the dialog flags and the message are produced.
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
