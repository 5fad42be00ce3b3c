package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's spend-points notifier interface, which is not available here.
 */
public interface u
{
	/** Called with the response after points were spent. */
	void a(String response);
}
