package com.bellebex.widget;

import android.content.Context;
import android.view.View;

/**
 * Holds the context and view for subclasses; view stays null until a subclass assigns it, so
 * getView returns null before then.
 */
public abstract class BaseView implements ViewController {
	
	/** view context instance */
	protected Context context	= null;
	/** view instance */
	protected View view	= null;
	
	/**
	 * the default constructor
	 * 
	 * @param context
	 * 			the activity context
	 */
	public BaseView(Context context) {
		super();
		// Every subclass view is built against this context.
		this.context = context;
	}

	/**
	 * get view instance
	 * 
	 * @return view
	 */
	public final View getView() {
		return view;
	}
	
}
