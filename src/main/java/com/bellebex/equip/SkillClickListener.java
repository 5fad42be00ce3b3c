/*
 * Handles the in-battle skill button. When the player is not in actions 77 or 78 or AI states 2 or
 * 4, and skills are not blocked, it takes one of three paths. With no skill count left it shows a
 * HUD notice. In water outside AI states 11 to 13 it casts a summon at once. On land it sets a
 * skill request flag for the input code.
 */
package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;
import game.actor.BattleState;
import game.input.InputState;

final class SkillClickListener implements View.OnClickListener {
    final GameRunView owner;

    SkillClickListener(GameRunView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if ((CGame.player.actionId != 78) && (CGame.player.actionId != 77) && (CGame.player.aiState != 4) && (CGame.player.aiState != 2) && (!CGame.skillBlocked))
            if (CGame.player.syncSkillCount() <= 0) {
                CGame.player.addHudMessage(20, RateDialog.getStringResource(R.string.heroskillnum), (byte) 1);
                if (CGame.skillTriggered)
                    CGame.skillTriggered = false;
            } else if ((CGame.player.aiState != 11) && (CGame.player.aiState != 12) && (CGame.player.aiState != 13) && (CGame.player.inWater)) {
                BattleState.altSlotMode = false;
                CGame.player.playBodyAnim(BattleState.actionTable[9][0], false);
                BattleState.castSummon();
            } else if (!CGame.player.inWater)
                InputState.skillRequested = true;
    }
}
