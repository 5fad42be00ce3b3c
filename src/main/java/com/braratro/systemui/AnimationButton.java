package com.braratro.systemui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.braratro.graphics.Canvas2D;

import game.CGame;
import game.actor.Actor;

/**
 * A button that draws an actor's current animation over its background and steps it once per
 * draw. The panels' honor and hero buttons use it; the action lives in the actor's animation, so
 * buttons that share an actor show the same action.
 */
public class AnimationButton extends Button {

	private Actor ani;
	private int x;
	private int y;
	private Canvas2D graphics;

	public AnimationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The animation is drawn at (pX, pY) in the button's own pixels.
	 */
	public void setAni(Actor pAni, int pX, int pY) {
		ani = pAni;
		x = pX;
		y = pY;
	}

	public void setGraphics(Canvas2D pGraphics) {
		graphics = pGraphics;
	}

	/**
	 * Restarts the actor's animation on the given action.
	 */
	public void setAnimAction(int action) {
		// Requires setAni with a non-null actor first; unlike onDraw, this method does not check.
		ani.animCurrent.playAction(action);
	}

	/**
	 * Adds play flags to the actor's animation; 8 plays the action once and holds its last frame.
	 */
	public void setAniPlayFlag(int flag) {
		ani.animCurrent.addFlag(flag);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until both setAni and setGraphics have been called.
		if (ani != null && ani.animCurrent != null && graphics != null) {
			graphics.setCanvas(canvas, CGame.paint);
			ani.animCurrent.setPosition(x, y);
			ani.animCurrent.draw(graphics);
			// Stepping after drawing means the first frame shown is the current one.
			ani.animCurrent.advance();
			// Keeps the animation running while the button is shown.
			postInvalidate();
		}
	}
}
