/*
 * Starts play from the skill panel when no dialog is flagged. It clears the paused flag, saves,
 * then loads the named save. If loading succeeds, it picks a stage from RateDialog.levelStates.
 * Otherwise it marks stage 0 as reached, resets the selected hero to 0 and starts stage 0.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;
import game.storage.SaveManager;

final class SkillStartListener implements View.OnClickListener {
    final SkillPanel owner;

    SkillStartListener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (!MyDialog.isShowDialog) {
            CGame.gamePaused = false;
            EngineActivity.saveGame();
            if (SaveManager.loadGame("CLGAMEGLORYWARII")) {
                RateDialog.levelStates[0] = 1;
                // Resume at the first stage after the last reached one; start over once the final stage is cleared
                for (int i = 0; i < CGame.lastStageIndex + 1; i++) {
                    // The final stage being in state 2 is tested on the first pass, so it wins
                    // over the other branches: stages 1 onward go back to 0 and stage 0 starts.
                    if (RateDialog.levelStates[CGame.lastStageIndex] == 2) {
                        for (int i2 = 1; i2 < CGame.lastStageIndex + 1; i2++) {
                            RateDialog.levelStates[i2] = 0;
                        }
                        CGame.selectLevel(0);
                        return;
                    } else if (i == CGame.lastStageIndex) {
                        CGame.selectLevel(i);
                        return;
                    } else if (RateDialog.levelStates[i] == 1 && RateDialog.levelStates[i + 1] == 0) {
                        CGame.selectLevel(i);
                        return;
                    }
                }
                // Reached only when lastStageIndex is negative, since otherwise the i ==
                // lastStageIndex branch returns.
                return;
            }
            // Taken when no save loads: stage 0 is marked reached and play starts there with hero
            // 0.
            RateDialog.levelStates[0] = 1;
            CGame.selectedHero = 0;
            CGame.selectLevel(0);
        }
    }
}
