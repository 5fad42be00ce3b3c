package com.letang.adunion;

/**
 * Stand-in for the ad union SDK's banner positions, which are not available here; only the
 * positions the game uses.
 */
public enum JoyBannerAdPosition
{
	POS_LEFT_TOP, POS_LEFT_MID, POS_LEFT_BOTTOM, POS_MID_TOP, POS_MID_RIGHT, POS_MID_MID, POS_MID_BOTTOM,
	POS_RIGHT_TOP, POS_RIGHT_BOTTOM
}
