package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;
import game.storage.SaveManager;

/**
 * Starts play from the equip panel with the same flow as the skill-panel start: when no dialog is
 * flagged, it unpauses, saves and loads the named save. After a successful load it picks a stage
 * from RateDialog.levelStates; otherwise it begins at stage 0 with hero 0.
 */
final class StartGameListener2 implements View.OnClickListener {
    final EquipPanel owner;

    StartGameListener2(EquipPanel equipPanel) {
        owner = equipPanel;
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
                    // The final stage in state 2 is tested on the first pass and wins: stages 1
                    // onward reset to 0 and stage 0 starts.
                    if (RateDialog.levelStates[CGame.lastStageIndex] == 2) {
                        for (int i2 = 1; i2 < CGame.lastStageIndex + 1; i2++) {
                            RateDialog.levelStates[i2] = 0;
                        }
                        CGame.selectLevel(0);
                        return;
                    } else if (i == CGame.lastStageIndex) {
                        CGame.selectLevel(i);
                        return;
                    } else if (RateDialog.levelStates[i] > 0 && RateDialog.levelStates[i + 1] == 0) {
                        CGame.selectLevel(i);
                        return;
                    }
                }
                // Reached only when lastStageIndex is negative, since otherwise the loop returns
                // at i == lastStageIndex.
                return;
            }
            // No loadable save: stage 0 is marked reached and play starts there with hero 0.
            RateDialog.levelStates[0] = 1;
            CGame.selectedHero = 0;
            CGame.selectLevel(0);
        }
    }
}
