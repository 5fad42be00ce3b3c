/*
 * Click handler that, only when the hero at index 2 is unlocked, resets the pending purchase id in
 * MyDialog to 0.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;

import game.CGame;

final class LightSkill1Listener implements View.OnClickListener {
    final SkillPanel owner;

    LightSkill1Listener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (CGame.heroUnlocked[2]) {
            MyDialog.buySkillId = 0;
        }
    }
}
