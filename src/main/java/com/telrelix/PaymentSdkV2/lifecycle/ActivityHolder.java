/*
 * Keeps a static holder for one Activity; release() drops both the Activity and the holder, then
 * requests garbage collection.
 */
package com.telrelix.PaymentSdkV2.lifecycle;

import android.app.Activity;

public final class ActivityHolder {
    private static ActivityHolder instance;
    private Activity activity;

    public static void release() {
        if (ActivityHolder.instance != null) {
            ActivityHolder.instance.activity = null;
            ActivityHolder.instance = null;
            System.gc();
        }
    }
}
