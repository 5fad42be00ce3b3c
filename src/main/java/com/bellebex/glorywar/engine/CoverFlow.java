package com.bellebex.glorywar.engine;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class CoverFlow extends Gallery {
	 private Camera camera = new Camera();
	 private int centerX;
	 private int maxOffset = 50; 
	 private int zOffset = -380; 
	 private boolean alphaEnabled = true; 
	 private boolean dropEnabled = false; 
	 
	 /**
	  * Static transformations must be enabled or Gallery never calls getChildStaticTransformation,
	  * and no tilt or zoom is drawn.
	  */
	 public CoverFlow(Context context, AttributeSet attr,int defStyle) {
	  super(context,attr,defStyle);
	setStaticTransformationsEnabled(true);
	 }
	 public CoverFlow(Context context, AttributeSet attr) {
	  super(context,attr);
	  setStaticTransformationsEnabled(true);
	 }
	 
	 /**
	  * Offset is the rotation in degrees, already clamped to plus or minus maxOffset. Camera state
	  * is saved and restored so each child starts from the same base.
	  */
	 private void applyTransform(ImageView imageView,Transformation t,int offset) {
		 
		 camera.save();
	  
	  final Matrix matrix = t.getMatrix();
	  
	  // Uses layout params, not measured size, so children need explicit pixel width and height;
	  // MATCH_PARENT or WRAP_CONTENT gives negative values and a wrong pivot.
	  final int imageHeight = imageView.getLayoutParams().height;
	  final int imageWidth = imageView.getLayoutParams().width;
	  final int abOffset = Math.abs(offset);
	  
	  camera.translate(0.0f, 0.0f, 100.0f); 
	  
	  //As the abOffset moves to maxOffset, translate on Z axis
	  if (abOffset <= maxOffset) {
	   
	   // Depth grows toward the viewer as the child nears center: offset 0 gives -380, offset 50
	   // gives -305, plus the fixed 100 above.
	   float zoomAmount = (float) (zOffset + abOffset * 1.5);	   
	   camera.translate(0.0f, 0.0f, zoomAmount);
	   
	   //As the abOffset moves to maxOffset, drop on Y axis
	   if (dropEnabled) {
	    // At offset 40 the formula below gives 155, so the drop stays continuous across the
	    // branch.
	    if (abOffset < 40) { 
	     camera.translate(0.0f, 155, 0.0f);
	    } else {
	     camera.translate(0.0f, (255 - abOffset * 2.5f), 0.0f);
	    }
	   }
 
	   //As the abOffset moves to maxOffset, change alpha
	   if (alphaEnabled) {
	    // Offset 0 gives alpha 255 and offset 50 gives 130, so side items fade but never vanish.
	    imageView.setAlpha((int) (255 - abOffset * 2.5));
	   }
	   
	  } 
	  
	  //Rotate the about the Y axis
	  camera.rotateY(offset);
	  
	  //Translate so the rotation is around the image center
	  camera.getMatrix(matrix);
	  // Pre and post translation move the rotation pivot to the image center instead of its
	  // top-left corner.
	  matrix.preTranslate(-(imageWidth/2), -(imageHeight/2));
	  matrix.postTranslate((imageWidth/2), (imageHeight/2));		  
	  
	  camera.restore();
	 }
	 
	 @Override
	 protected boolean getChildStaticTransformation(View child, Transformation t) {
	  
		 //get the center of the child
	  final int childCenter = child.getLeft() + (child.getWidth()/2); 
	  
	  //get the width of the child
	  final int childWidth = child.getWidth(); 
	  
	  //this will be the offset from the center of the gallery
	  int offset = 0; 
	  
	  // The Transformation is reused between children, so it is cleared before the matrix is
	  // rewritten.
	  t.clear();
	  t.setTransformationType(Transformation.TYPE_MATRIX); 
	  
	  //if the child is in the center, don't rotate
	  if (childCenter == centerX) {
	   applyTransform((ImageView)child, t, 0);
	  } else {
	   // else rotate the child accordingly
	   offset = (int) (((float) (centerX - childCenter) / childWidth) * maxOffset);
	   if (Math.abs(offset) > maxOffset) {
	    if (offset<0) {
	     offset = -maxOffset;
	    } else {
	     offset = maxOffset;
	    }
	   }
	   applyTransform((ImageView)child, t, offset);
	  }
	  // Returning true tells Gallery to apply t when drawing this child.
	  return true;
	 }
	 @Override
	 protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	  // centerX is the middle of the padded content area. It stays 0 until the first size change,
	  // which happens before any child is drawn.
	  centerX = (getWidth() - getPaddingLeft() - getPaddingRight())/2+getPaddingLeft();
	  super.onSizeChanged(w, h, oldw, oldh);
	 }

}
