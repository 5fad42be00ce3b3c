/*
 * Counts tick calls and every eighth tick turns them into frames per second over the real
 * nanoseconds elapsed, publishing the result in the static sharedFps.
 */
package com.media.util;

import java.text.DecimalFormat;

public final class FpsCounter {
    private double currentFps = 0.0;
    private long lastNanos = System.nanoTime();
    private long elapsedAccum = 0L;
    private long frameCount = 0L;
    public static double sharedFps = 0.0;
    public static long intervalNanos = 1000000000L;
    private DecimalFormat formatter = new DecimalFormat("0.0");

    public final void tick() {
        frameCount++;

        // Each tick adds an eighth of a second, so with intervalNanos at one second the rate is
        // recomputed every eighth tick whatever the real time.
        elapsedAccum += 125000000L;
        if (elapsedAccum >= intervalNanos) {
            long now = System.nanoTime();
            long elapsedSince = now - lastNanos;
            // Example: 8 frames over 250,000,000 ns gives 8 / 250e6 * 1e9 = 32 fps.
            currentFps = ((double) frameCount) / elapsedSince * intervalNanos;

            sharedFps = currentFps;
            frameCount = 0L;
            elapsedAccum = 0L;
            lastNanos = now;
        }
    }

    /**
     * A value set here is overwritten at the next recompute.
     */
    public final void setCurrentFps(double value) {
        currentFps = value;
    }
}
