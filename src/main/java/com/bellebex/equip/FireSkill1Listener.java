/*
 * Click handler that, only when the hero at index 1 is unlocked, sets the pending purchase id in
 * MyDialog to 0 and changes nothing else.
 */
package com.bellebex.equip;

import android.view.View;

import com.braratro.systemui.MyDialog;

import game.CGame;

final class FireSkill1Listener implements View.OnClickListener {
    final SkillPanel owner;

    FireSkill1Listener(SkillPanel skillPanel) {
        owner = skillPanel;
    }

    @Override
    public final void onClick(View view) {
        if (CGame.heroUnlocked[1]) {
            MyDialog.buySkillId = 0;
        }
    }
}
