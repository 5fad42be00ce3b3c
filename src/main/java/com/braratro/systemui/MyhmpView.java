/*
 * Extends TextView to draw a filled bar in the set colour from (x, y). Each frame moves the bar's
 * right edge, preLength, one pixel toward the target set by setDrawLeng, and a redraw is requested
 * until the two match. setPreLeng moves the animation's starting point directly.
 */
package com.braratro.systemui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bellebex.glorywar.engine.EngineActivity;

import game.BitmapLoader;
import game.data.GameData;

public class MyhmpView extends TextView {

	private int x = 1;
	private int y = 2;
	/**
	 * Bar thickness is scaled from the base height, e.g. 23 * 720 / 480 = 34 px.
	 */
	private int height = 23*EngineActivity.screenHeight/GameData.baseHeight;
	public static int HPLENG=120;
	public static int PROGRESSLENG=203;
	/**
	 * length is the target right edge and preLength is the edge drawn now. They start equal, so
	 * there is no animation until setDrawLeng changes length.
	 */
	private int length = 20;
	private int preLength = length;
	private int rotate = 0;
	private int color = 0xFFFF0000;
	private Bitmap hpmp = null;
	int drawTimes;
	public MyhmpView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyhmpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyhmpView(Context context) {
		super(context);
	}

	
	/**
	 * Loads only while hpmp is null, so later calls are ignored once a bitmap is held.
	 */
	public void loadBgImg(String img){
		if(hpmp == null)
			hpmp = BitmapLoader.load(img);
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		canvas.save();
		getPaint().setColor(color);
		// Canvas.drawRect takes left, top, right and bottom, so preLength and height act as the
		// right and bottom coordinates. With y = 2 and height 34, the bar is 32 px tall.
		canvas.drawRect(x, y, preLength, height, getPaint());
		if(preLength !=length){
			// drawTimes grows by 4 on each frame where the bar is still moving and is reset to 0
			// once it settles.
			drawTimes+=4;
		}
		
		canvas.restore();
		// animate the bar one pixel per frame towards the target length
		if(preLength<length){
		postInvalidate();
		preLength = preLength + 1;
		}else if(preLength>length){
		postInvalidate();
		preLength = preLength -1;}
		else {drawTimes = 0;
		}
	}



	public void setColor( int pColor )
	{
		color = pColor;
	}
	
	/**
	 * The value becomes the bottom coordinate passed to drawRect.
	 */
	public void setDrawWidth(int pheight) 
	{
		height = pheight;
	}
	public void setDrawLeng( int pLength )
	{
		length = pLength;
	}
	public void setPreLeng( int pLength )
	{
		preLength = pLength;
	}
	public void setRotate( int pRotate )
	{
		rotate = pRotate;
	}
	
	
	public void setX( int pX )
	{
		x = pX;
	}
	public void setY( int pY )
	{
		y = pY;
	}

}
