/*
 * Extends ImageView so that, once a number bitmap has been supplied, it also draws over the normal
 * image through a shared Canvas2D wrapper. setGraphics must be called before setNumImage gets a
 * non-null bitmap, because onDraw uses graphics whenever numImage is set. Drawing is scaled from
 * base to screen coordinates. setNum and setXY only store values.
 */
package com.braratro.systemui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.braratro.graphics.Canvas2D;
import com.bellebex.glorywar.engine.EngineActivity;

import game.CGame;
import game.data.GameData;

public class MyImageView extends ImageView{

	
	private Canvas2D graphics;

	
	private Bitmap numImage = null;
	private int num = 0;
	private int numCount = 2 ;
	private int x = 0;
	private int y = 0;
	
	public MyImageView(Context context) {
		super(context);
		
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	
	
	
	@Override
	protected void onDraw(Canvas pCanvas) {
		super.onDraw(pCanvas);
		
		if(numImage!=null)
		{
			
			
			// Binds the wrapper to this frame's canvas and the shared CGame.paint before anything
			// is drawn.
			graphics.setCanvas(pCanvas,CGame.paint);
			// save/restore around the scale keeps the base-to-screen scaling from affecting later
			// drawing on this canvas.
			pCanvas.save();
			// Scale factors are computed in thousandths, so 1200 px over the 800 base width gives
			// 1500/1000 = 1.5.
			pCanvas.scale((float)(1000 *EngineActivity.screenWidth/ GameData.baseWidth)/1000.0f, (float)(1000 * EngineActivity.screenHeight/ GameData.baseHeight)/1000.0f);
			graphics.setColor(0x88FF0000);
			

			
			pCanvas.restore();
			 // Requests another frame after each draw, so the view keeps redrawing while numImage
			 // is set.
			 postInvalidate();
		}
	}
	
	public void setNum(int pNum, int pNumCount)
	{
		
		num = pNum;
		numCount = pNumCount;
	}

	public void setNumImage(Bitmap pNumImage)
	{
		numImage = pNumImage;
	}

	
	public void setGraphics(Canvas2D pgraphics) {
		graphics = pgraphics;
	}

	public void setXY(int pX,int pY)
	{
		x = pX;
		y = pY;
	}
	 	
}
