package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the Tapjoy offer-wall SDK's connect class, which is not available here. It has only
 * the members the payment SDK calls, shows no offer wall and never grants points, so a charge
 * through it ends unpaid.
 */
public final class f
{
	/** The shared instance; the callers only touch it. */
	public static void a()
	{
	}

	/** Connect with the app id and secret key; nothing to connect to here. */
	public static void a(Context context, String appId, String secretKey)
	{
	}

	/** Show the offer wall; there is none here. */
	public static void b()
	{
	}

	/** Ask for the user's points: always answers 0. */
	public static void a(t notifier)
	{
		notifier.a(0);
	}

	/** Spend points; none are ever granted, so nothing is spent and no answer comes. */
	public static void a(int points, u notifier)
	{
	}
}
