/*
 * Buys the fourth primary-item skill tier for 100 gems, once tier index 2 is owned and tier index
 * 3 is not. On success it deducts the gems, writes tier value 4 on the primary item, saves,
 * refreshes thresholds and the honor button animation, then posts the success message. When gems
 * are short, it posts the no-crystal text with both dialog flags raised instead.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.glorywar.engine.R;

import game.CGame;

final class IceSkill4Listener implements View.OnClickListener {
    final SkillPanel owner;

    IceSkill4Listener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (!CGame.primaryLevels[3] && CGame.primaryLevels[2]) {
            // Exactly 100 gems fails; more than 100 is needed.
            if (CGame.player.getGems() > 100) {
                EngineActivity.soundPlayer.playEffect(26);
                Message message = new Message();
                message.what = 20;
                message.obj = RateDialog.getStringResource(R.string.buyOK);
                // Purchase id 4 identifies this tier to the dialog.
                MyDialog.buySkillId = 4;
                CGame.player.addGems(-100);
                CGame.player.primaryItem.props[4] = 4;
                CGame.gamePaused = false;
                EngineActivity.saveGame();
                CGame.updateThresholds(0);
                RateDialog.honorButton1.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
                MyDialog.isShowDialog = true;
                EngineActivity.messageHandler.sendMessage(message);
            } else {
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
