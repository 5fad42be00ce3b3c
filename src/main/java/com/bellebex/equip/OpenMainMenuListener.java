/*
 * Leaves the skill panel for form 2 when no dialog is flagged. Before switching, it clears the
 * paused flag, saves the game and resets menuReturnFlag to 0.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;

import game.CGame;

final class OpenMainMenuListener implements View.OnClickListener {
    final SkillPanel owner;
    
    OpenMainMenuListener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (!MyDialog.isShowDialog) {
            CGame.gamePaused = false;
            EngineActivity.saveGame();
            CGame.menuReturnFlag = 0;
            EngineActivity.formManager.switchForm(2);
        }
    }
}
