package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.GameUi;
import com.bellebex.glorywar.engine.R;

import game.CGame;

/**
 * Buys the third skill of group 2 for 100 crystals. Group 2 must be unlocked, and the second group
 * 2 skill must already be bought.
 */
final class BuyGroup2ThirdSkillListener implements View.OnClickListener {
    final SkillPanel owner;

    BuyGroup2ThirdSkillListener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (CGame.skillGroupUnlocked[2] && !CGame.group2SkillBought[3]) {
            if (CGame.group2SkillBought[2]) {
                // The check is strict, so at least 101 crystals are needed.
                if (CGame.player.getCrystals() > 100) {
                    EngineActivity.gameHelper.playEffect(26);
                    Message message = new Message();
                    message.what = 20;
                    message.obj = GameUi.getStringResource(R.string.buyOK);
                    MyDialog.buySkillId = 12;
                    CGame.player.addCrystals(-100);
                    // Tier 4 is the highest tier in group 2.
                    CGame.player.group2SkillSlots.levels[4] = 4;
                    CGame.gamePaused = false;
                    EngineActivity activity = EngineActivity.instance;
                    EngineActivity.reportGameStart();
                    CGame.updateThresholds(0);
                    GameUi.rewardSprite.setAnimAction(CGame.rewardPlus0 + 0 + CGame.rewardPlus1 + CGame.rewardPlus2);
                    MyDialog.isShowDialog = true;
                    EngineActivity.messageHandler.sendMessage(message);
                    return;
                }
                // When crystals are short, only the not-enough dialog is shown.
                Message message = new Message();
                message.what = 20;
                message.obj = GameUi.getStringResource(R.string.no_crystal);
                MyDialog.iscrystal_notEnough = true;
                MyDialog.isShowDialog = true;
                EngineActivity.messageHandler.sendMessage(message);
            }
        }
    }
}
