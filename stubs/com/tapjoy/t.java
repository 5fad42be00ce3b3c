package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's points notifier interface, which is not available here.
 */
public interface t
{
	/** Called with the user's current points. */
	void a(int points);
}
