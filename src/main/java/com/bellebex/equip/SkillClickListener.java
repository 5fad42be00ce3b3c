package com.bellebex.equip;

import android.view.View;

import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;
import game.actor.BattleState;
import game.actor.Drawable2;
import game.input.InputState;

/**
 * Skill button handler. Does nothing while the hero is in action 77 or 78, in state 2 or 4, or
 * while skills are blocked.
 */
final class SkillClickListener implements View.OnClickListener {
    final GameRunView owner;

    SkillClickListener(GameRunView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if ((CGame.hero.actionId != 78) && (CGame.hero.actionId != 77) && (CGame.hero.stateId != 4) && (CGame.hero.stateId != 2) && (!CGame.skillBlocked))
            if (CGame.hero.getSkillCount() <= 0) {
                CGame.hero.showTip(20, RateDialog.getStringResource(R.string.heroskillnum), (byte) 1);
                if (CGame.skillTriggered)
                    CGame.skillTriggered = false;
            } else if ((CGame.hero.stateId != 11) && (CGame.hero.stateId != 12) && (CGame.hero.stateId != 13) && (CGame.hero.skillReady)) {
                BattleState.altSlotMode = false;
                CGame.hero.setAction(Drawable2.actionTable[9][0], false);
                BattleState.getActionParam3();
            } else if (!CGame.hero.skillReady)
                InputState.skillRequested = true;
    }
}
