package com.letang.biz;

import android.app.Activity;

/**
 * Stand-in for the analytics SDK's start-up report, which is not available here; it sends nothing.
 */
public final class PostBehavior
{
	public static void postData(Activity activity)
	{
	}
}
