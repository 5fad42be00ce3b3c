/*
 * Buys the second skill tier on the primary item for 30 gems whenever it is not owned yet. Unlike
 * the tiers of the other two heroes, there is no hero-unlock or previous-tier check here. On
 * success the what-20 message is posted before the gems are charged and the game is saved; on
 * failure it carries the no-crystal text and the shortage flag is set.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.glorywar.engine.R;

import game.CGame;

final class IceSkill2Listener implements View.OnClickListener {
    final SkillPanel owner;

    IceSkill2Listener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (!CGame.primaryLevels[1]) {
            // Exactly 30 gems is not enough; the balance must exceed 30.
            if (CGame.player.getGems() > 30) {
                EngineActivity.soundPlayer.playEffect(26);
                Message message = new Message();
                message.what = 20;
                message.obj = RateDialog.getStringResource(R.string.buyOK);
                // Purchase id 2 identifies this tier to the dialog.
                MyDialog.buySkillId = 2;
                // The success message is posted before the deduction, tier write and save that
                // follow.
                EngineActivity.messageHandler.sendMessage(message);
                MyDialog.isShowDialog = true;
                CGame.player.addGems(-30);
                // Index 4 of the item records the purchased tier: the first skill sets it to 2, the
                // second to 3 and the third to 4.
                CGame.player.primaryItem.props[4] = 2;
                CGame.gamePaused = false;
                EngineActivity.saveGame();
                CGame.updateThresholds(0);
                RateDialog.honorButton1.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
                return;
            }
            // Failure path: gems and the item stay untouched.
            Message message = new Message();
            message.what = 20;
            message.obj = RateDialog.getStringResource(R.string.no_crystal);
            MyDialog.isCrystalNotEnough = true;
            EngineActivity.messageHandler.sendMessage(message);
            MyDialog.isShowDialog = true;
        }
    }
}
