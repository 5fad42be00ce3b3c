package com.braratro.systemui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.braratro.graphics.Canvas2D;

/**
 * Extends Button to draw a translucent red vertical bar over the normal button. The bar is centred
 * horizontally and rises from the bottom edge. Its height is the percentage of the view height set
 * through setDrawHeight.
 */
public class MyWeaponButton extends Button{

	
	public static final int[][] PictureH_Gap=
		{
				{8 , 12 , 6},
				{ 3 , 1 , 1},
				{ 3 , 1},
				{ 1 , 8 , 3 , 7},	
		};
	public static final int PictureW= 60;
	public static final int PictureH = 69;


	private Canvas2D graphics = new Canvas2D();
	private Paint pen = new Paint();
	public int thedrawHeight = 0;
	private boolean drawOver = false;
	
	public Bitmap MyWeaponButtonCover = null;
	public Bitmap MyWeaponButtonBg = null;
	
	public int weapontype = 0;
	public int weapontype1 = 0;
	
	public MyWeaponButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyWeaponButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWeaponButton(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		graphics.setCanvas(canvas, pen);
		canvas.save();

		int theW = this.getWidth();
		// thedrawHeight is a percentage of the view height: a 120 px view at 25 gives a 30 px bar.
		// The value is not clamped to 0..100.
		int thedrawH = this.getHeight()*thedrawHeight/100;
		int theH = this.getHeight();
		// ARGB colour with alpha 0x88, which gives a partly transparent red.
		graphics.setColor(0x88FF0000);
	
		// The left edge is half the width minus 5, and the top is theH - thedrawH. With an extent
		// of 10, the bar is centred and grows upward from the bottom edge.
		graphics.drawRect((theW>>1) - 5, theH-thedrawH, 10, thedrawH);
		graphics.fillRect((theW>>1) - 5, theH-thedrawH, 10, thedrawH);
		canvas.restore();
	}
	
	public void setDrawHeight(int pHeight){
		thedrawHeight = pHeight;
	}
	
}
