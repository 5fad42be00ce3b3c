package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.GameUi;
import com.bellebex.glorywar.engine.R;

import game.CGame;

/**
 * Click handler for buying the first skill of the main group; it costs 30 crystals and can be
 * bought only once.
 */
final class BuyFirstSkillListener implements View.OnClickListener {
    final SkillPanel owner;

    BuyFirstSkillListener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (!CGame.skillBought[1]) {
            // The check is strict, so a player holding exactly 30 crystals cannot buy; 31 leaves 1
            // after the purchase.
            if (CGame.player.getCrystals() > 30) {
                EngineActivity.gameHelper.playEffect(26);
                Message message = new Message();
                message.what = 20;
                message.obj = GameUi.getStringResource(R.string.buyOK);
                MyDialog.buySkillId = 2;
                EngineActivity.messageHandler.sendMessage(message);
                MyDialog.isShowDialog = true;
                CGame.player.addCrystals(-30);
                // Index 4 of levels records the purchased tier: the first skill sets it to 2, the
                // second to 3 and the third to 4.
                CGame.player.skillSlots.levels[4] = 2;
                CGame.gamePaused = false;
                EngineActivity activity = EngineActivity.instance;
                EngineActivity.reportGameStart();
                CGame.updateThresholds(0);
                GameUi.rewardSprite.setAnimAction(CGame.rewardPlus0 + 0 + CGame.rewardPlus1 + CGame.rewardPlus2);
                return;
            }
            // When crystals are short, nothing is deducted and only the not-enough dialog is
            // queued.
            Message message = new Message();
            message.what = 20;
            message.obj = GameUi.getStringResource(R.string.no_crystal);
            MyDialog.iscrystal_notEnough = true;
            EngineActivity.messageHandler.sendMessage(message);
            MyDialog.isShowDialog = true;
        }
    }
}
