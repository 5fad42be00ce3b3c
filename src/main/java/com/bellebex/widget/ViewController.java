/*
 * Lifecycle contract for screen views: set up, show, hide, release, and expose the root view.
 */
package com.bellebex.widget;

import android.view.View;

public interface ViewController {
	
	public void initialize();
	
	public void show();
	
	public void hide();
	
	public void release();
	
	public View getView();
	
}
