package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.GameUi;
import com.bellebex.glorywar.engine.R;

import game.CGame;

/**
 * Buys the third skill of alternate group 1 for 100 crystals. Group 1 must be unlocked, and the
 * second alternate skill must already be bought.
 */
final class BuyAltThirdSkillListener implements View.OnClickListener {
    final SkillPanel owner;

    BuyAltThirdSkillListener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (CGame.skillGroupUnlocked[1] && !CGame.altSkillBought[3]) {
            if (CGame.altSkillBought[2]) {
                // The check is strict, so at least 101 crystals are needed.
                if (CGame.player.getCrystals() > 100) {
                    EngineActivity.gameHelper.playEffect(26);
                    Message message = new Message();
                    message.what = 20;
                    message.obj = GameUi.getStringResource(R.string.buyOK);
                    MyDialog.buySkillId = 8;
                    CGame.player.addCrystals(-100);
                    // Tier 4 is the top tier for this group.
                    CGame.player.altSkillSlots.levels[4] = 4;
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
