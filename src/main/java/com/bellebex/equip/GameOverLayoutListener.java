/*
 * Runs before each draw of the game-over honor layout. It keeps the honor animation placed at the
 * layout's window position and chains the reward counters. Once the kill counter reaches its top
 * value, the gold and crystal counters start refreshing, and gold sound is turned on, one time
 * only. When both counters reach their top, the honor animation starts. It reads the counter
 * statics that GameOverPage sets in initialize() and clears in release().
 */
package com.bellebex.equip;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.braratro.systemui.AnimationImageView;
import com.braratro.systemui.MyDialog;
import com.braratro.systemui.MyImageNumView;
import com.bellebex.glorywar.engine.EngineActivity;

import game.CGame;
import game.data.GameData;

final class GameOverLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    final GameOverPage page;
    private final MyImageNumView killNum;
    private final LinearLayout layout;
    private final AnimationImageView overPic;

    GameOverLayoutListener(final GameOverPage page, final LinearLayout layout, final AnimationImageView overPic,
            final MyImageNumView killNum) {
        this.page = page;
        this.layout = layout;
        this.overPic = overPic;
        this.killNum = killNum;
    }

    @Override
    public final boolean onPreDraw() {
        // The position is written into the shared MyDialog.honorlocation array, which
        // GameOverPage.initialize() also reads when it first places the animation.
        this.layout.getLocationInWindow(MyDialog.honorlocation);

        if(this.overPic != null) {
            // Window pixels are scaled to base-screen units. For example, with baseWidth 480 on a
            // 1080-pixel-wide screen, x 540 maps to 240.
            this.overPic.setAni(CGame.honorFrames, MyDialog.honorlocation[0] * GameData.baseWidth / EngineActivity.screenWidth,
                    MyDialog.honorlocation[1] * GameData.baseHeight / EngineActivity.screenHeight);
        }

        // The statics are cleared by release(), so this ends the work after the page closes;
        // returning true still lets drawing go ahead.
        if(this.killNum == null || GameOverPage.addCrystalNum == null || GameOverPage.addGoldNum == null) {
            return true;
        }

        // CGame.honorMusicPlayed limits this step to one run per showing; hide() and release()
        // reset it so the chain can run again.
        if(this.killNum.isTopNum() && !CGame.honorMusicPlayed) {
            CGame.honorMusicPlayed = true;
            GameOverPage.addGoldNum.setRefresh(true, true);
            GameOverPage.addCrystalNum.setRefresh(true, true);
            GameOverPage.addGoldNum.setPlayMusic(true);
        }

        if(GameOverPage.addCrystalNum.isTopNum() && GameOverPage.addGoldNum.isTopNum()) {
            this.overPic.setPlay(true);
            this.overPic.postInvalidate();
        }

        return true;
    }
}
