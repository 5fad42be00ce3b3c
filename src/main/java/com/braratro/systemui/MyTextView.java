/*
 * Extends TextView to draw its text rotated by the setRotate angle about the canvas origin and
 * shifted 10 px, and requests a redraw after every frame.
 */
package com.braratro.systemui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView{

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context) {
		super(context);
	}
	

	private int rotate = 0;
	@Override
	public void onDraw(Canvas canvas) {
		
		
		
		canvas.save();
	    // The rotation is applied before the translate, so the 10 px shift runs along the rotated
	    // x-axis.
	    canvas.rotate(rotate);
		canvas.translate(10, 0);
		super.onDraw(canvas);
		canvas.restore();
		postInvalidate();
	}
	public void setRotate(int protate){rotate = protate;}

}
