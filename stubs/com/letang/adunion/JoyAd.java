package com.letang.adunion;

import android.app.Activity;

/**
 * Stand-in for the ad union SDK's full-screen ad class, which is not available here. It has only
 * the members BannerManager calls and shows no ads.
 */
public class JoyAd
{
	public void initAd(Activity activity)
	{
	}

	public void showAd(String entry)
	{
	}

	public void resumeAd(Activity activity)
	{
	}

	public void destroyAd()
	{
	}
}
