/*
 * Buys the third primary-item skill tier for 50 gems. The click counts only when tier index 1 is
 * owned and tier index 2 is not, so the tiers are bought in order. On success it charges, writes
 * tier value 3, saves, refreshes thresholds and the honor button, then raises the dialog flag and
 * posts the success text; otherwise it posts the no-crystal text.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.glorywar.engine.R;

import game.CGame;

final class IceSkill3Listener implements View.OnClickListener {
    final SkillPanel owner;

    IceSkill3Listener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (!CGame.primaryLevels[2] && CGame.primaryLevels[1]) {
            // A balance of exactly 50 takes the else branch.
            if (CGame.player.getGems() > 50) {
                EngineActivity.soundPlayer.playEffect(26);
                Message message = new Message();
                message.what = 20;
                message.obj = RateDialog.getStringResource(R.string.buyOK);
                // Purchase id 3 identifies this tier to the dialog.
                MyDialog.buySkillId = 3;
                CGame.player.addGems(-50);
                CGame.player.primaryItem.props[4] = 3;
                CGame.gamePaused = false;
                EngineActivity.saveGame();
                CGame.updateThresholds(0);
                RateDialog.honorButton1.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
                MyDialog.isShowDialog = true;
                EngineActivity.messageHandler.sendMessage(message);
            } else {
                // Only the dialog flags and the message change when gems are short.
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
