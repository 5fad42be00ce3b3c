package com.braratro.systemui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bellebex.glorywar.engine.EngineActivity;

/**
 * A number drawn with digit images (one strip of the ten digits 0 to 9, side by side) that counts
 * up to a maximum while counting is on. The result page uses it for the kills and the rewards.
 */
public class MyImageNumView extends ImageView {

	private Bitmap numImage = null;
	private int num = 0;
	private int numCount = 1;
	private int maxNum = 0;
	private boolean shown = false;
	private boolean counting = false;
	private boolean fastCount = false;
	private boolean playMusic = false;
	private Rect src = new Rect();
	private Rect dst = new Rect();

	public MyImageNumView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNumImage(Bitmap pNumImage) {
		numImage = pNumImage;
	}

	/**
	 * pNumCount digits are drawn, padded with zeros on the left.
	 */
	public void setNum(int pNum, int pNumCount) {
		num = pNum;
		numCount = pNumCount;
	}

	public void setMaxNum(int pMaxNum) {
		maxNum = pMaxNum;
	}

	/**
	 * pShow draws the number; pCount makes it count up to the maximum, one step per draw.
	 */
	public void setRefresh(boolean pShow, boolean pCount) {
		shown = pShow;
		counting = pCount;
		postInvalidate();
	}

	/**
	 * A fast counter steps by a twentieth of the maximum; a slow one steps by one.
	 */
	public void setControlFlag(boolean pFast, boolean pSlow) {
		// pSlow overrides pFast, so passing both as true gives a slow counter.
		fastCount = pFast && !pSlow;
	}

	/**
	 * True once the number has reached its maximum.
	 */
	public boolean isTopNum() {
		return num >= maxNum;
	}

	/**
	 * Plays the reward sound once, on the next draw.
	 */
	public void setPlayMusic(boolean pPlayMusic) {
		playMusic = pPlayMusic;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!shown || numImage == null) {
			return;
		}
		if (playMusic) {
			// Cleared before playing, so the sound plays once even though onDraw repeats.
			playMusic = false;
			EngineActivity.soundPlayer.playEffect(26);
		}
		// For example, a 200x24 strip gives 20x24 digit cells.
		int digitW = numImage.getWidth() / 10;
		int digitH = numImage.getHeight();
		// Digits are scaled to the view's height and drawn from the left, highest digit first.
		int drawH = getHeight() > 0 ? getHeight() : digitH;
		// Keeps each cell's shape: a 20x24 cell in a 48-high view is drawn 40 wide.
		int drawW = digitW * drawH / digitH;
		int value = num;
		// Only the lowest numCount digits are drawn, so 1234 with numCount 3 shows 234.
		for (int i = numCount - 1; i >= 0; i--) {
			int digit = value % 10;
			value /= 10;
			src.set(digit * digitW, 0, (digit + 1) * digitW, digitH);
			dst.set(i * drawW, 0, (i + 1) * drawW, drawH);
			canvas.drawBitmap(numImage, src, dst, null);
		}
		if (counting && num < maxNum) {
			// For example, maxNum 500 steps by 25 and reaches the maximum in 20 draws. max(1, ...)
			// stops a maxNum under 20 from stepping by 0.
			num += fastCount ? Math.max(1, maxNum / 20) : 1;
			// Stops a step from overshooting: maxNum 510 steps by 25 and would otherwise reach
			// 525.
			if (num > maxNum) {
				num = maxNum;
			}
			postInvalidate();
		}
	}
}
