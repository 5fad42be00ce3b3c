/*
 * Pauses a running battle from the HUD pause button. Only in game state 4 and when not already
 * paused, it logs the button's screen location and bounds, sets the paused flag and opens the
 * pause dialog.
 */
package com.bellebex.equip;

import android.view.View;
import android.widget.Button;

import com.braratro.systemui.MyDialog;

import game.CGame;

final class PauseClickListener implements View.OnClickListener {
    final GameRunView owner;
    private final Button pauseButton;

    PauseClickListener(GameRunView owner, Button pauseButton) {
        this.owner = owner;
        this.pauseButton = pauseButton;
    }

    @Override
    public final void onClick(View view) {
        if (CGame.state == 4 && !CGame.paused) {
            int[] location = new int[2];
            this.pauseButton.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            System.out.println("x:" + x + "y:" + y);
            System.out.println("图片各个角Left：" + this.pauseButton.getLeft() + "Right：" + this.pauseButton.getRight() + "Top：" + this.pauseButton.getTop() + "Bottom：" + this.pauseButton.getBottom());
            // Setting paused before the dialog is shown makes any further tap fail the guard, so
            // the dialog is not opened twice.
            CGame.paused = true;
            CGame.dialog.showDialog(MyDialog.SHOWPAUSEDIALOG, null);
        }
    }
}
