package com.braratro.systemui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bellebex.glorywar.engine.EngineActivity;
import com.braratro.graphics.Canvas2D;

import game.CGame;
import game.actor.Actor;
import game.data.GameData;

/**
 * The result page's honor picture: an actor's animation drawn at a position given in game
 * coordinates (GameData.baseWidth x baseHeight), counted from the window's top left. It is
 * drawn and stepped only after setPlay(true).
 */
public class AnimationImageView extends ImageView {

	private Actor ani;
	private int x;
	private int y;
	private boolean play = false;
	/**
	 * Owns its own Canvas2D, unlike AnimationButton, which is handed one.
	 */
	private Canvas2D graphics = new Canvas2D();
	private int[] location = new int[2];

	public AnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAni(Actor pAni, int pX, int pY) {
		ani = pAni;
		x = pX;
		y = pY;
	}

	public void setAnimAction(int action) {
		ani.animCurrent.playAction(action);
	}

	/**
	 * Adds play flags to the animation; 8 plays the action once and holds its last frame.
	 */
	public void setAniPlayFlag(int flag) {
		ani.animCurrent.addFlag(flag);
	}

	/**
	 * True once the action has reached its end, or when there is no animation to wait for.
	 */
	public boolean testAniPlayFlag() {
		return ani == null || ani.animCurrent == null || ani.animCurrent.testFlag(4);
	}

	public void setPlay(boolean pPlay) {
		play = pPlay;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (play && ani != null && ani.animCurrent != null) {
			getLocationInWindow(location);
			canvas.save();
			// Cancels the view's window offset so (x, y) count from the window's top left. The
			// scale then maps game units to pixels: on a screen twice baseWidth wide, one unit is
			// drawn as two pixels.
			canvas.translate(-location[0], -location[1]);
			canvas.scale((float) EngineActivity.screenWidth / GameData.baseWidth,
					(float) EngineActivity.screenHeight / GameData.baseHeight);
			graphics.setCanvas(canvas, CGame.paint);
			ani.animCurrent.setPosition(x, y);
			ani.animCurrent.draw(graphics);
			ani.animCurrent.advance();
			canvas.restore();
			// Keeps redrawing while play is set; setPlay(false) ends the loop at the next draw.
			postInvalidate();
		}
	}
}
