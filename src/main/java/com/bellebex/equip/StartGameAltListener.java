package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.GameUi;

import game.CGame;
import game.storage.SaveManager;

/**
 * Start button on the skill panel, using the same resume logic as the equip panel's start button.
 */
final class StartGameAltListener implements View.OnClickListener {
    final SkillPanel owner;

    StartGameAltListener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (!MyDialog.isShowDialog) {
            CGame.gamePaused = false;
            EngineActivity activity = EngineActivity.instance;
            EngineActivity.reportGameStart();
            if (SaveManager.loadGame("CLGAMEGLORYWARII")) {
                GameUi.stageProgress[0] = 1;
                CGame.difficulty = 1;
                // Resume at the first stage after the last reached one; start over once the final stage is cleared
                for (int i = 0; i < CGame.lastStageIndex + 1; i++) {
                    if (GameUi.stageProgress[CGame.lastStageIndex] == 2) {
                        for (int i2 = 1; i2 < CGame.lastStageIndex + 1; i2++) {
                            GameUi.stageProgress[i2] = 0;
                        }
                        CGame.selectLevel(0);
                        return;
                    } else if (i == CGame.lastStageIndex) {
                        CGame.selectLevel(i);
                        return;
                    } else if (GameUi.stageProgress[i] == 1 && GameUi.stageProgress[i + 1] == 0) {
                        CGame.selectLevel(i);
                        return;
                    }
                }
                return;
            }
            GameUi.stageProgress[0] = 1;
            CGame.difficulty = 0;
            CGame.selectLevel(0);
        }
    }
}
