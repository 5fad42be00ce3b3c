package com.letang.adunion;

import android.app.Activity;

/**
 * Stand-in for the ad union SDK's banner class, which is not available here. It has only the
 * members BannerManager calls and shows no banner.
 */
public class JoyBannerAd
{
	public void initBannerAd(Activity activity, JoyBannerAdPosition position)
	{
	}

	public void showBannerAd()
	{
	}

	public void closeBannerAd()
	{
	}

	public void destroyBannerAd()
	{
	}
}
