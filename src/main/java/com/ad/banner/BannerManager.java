/*
 * Keeps one shared wrapper around a JoyAd object and a JoyBannerAd, created lazily by getInstance.
 * The first call builds the instance with the given activity, calls initAd on the ad object and
 * creates the banner; later calls return the same instance and ignore their argument. setPosition
 * stores a position and posts a BannerShowTask to the UI thread, which reads and writes this
 * class's package-visible fields directly. release destroys both SDK objects and clears the static
 * instance, so the next getInstance starts over.
 */
package com.ad.banner;

import android.app.Activity;

import com.letang.adunion.JoyAd;
import com.letang.adunion.JoyBannerAd;
import com.letang.adunion.JoyBannerAdPosition;

public final class BannerManager {

    static BannerManager instance = null;

    private JoyAd joyAd = null;

    Activity activity = null;

    boolean shown = false;

    JoyBannerAd bannerAd = null;

    private boolean initialized = false;

    JoyBannerAdPosition position = JoyBannerAdPosition.POS_LEFT_TOP;

    boolean positionChanged = false;

    /**
     * The activity argument only takes effect on the first call, or on the first call after
     * release.
     */
    public static BannerManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new BannerManager(activity);
        }
        return instance;
    }

    private BannerManager(Activity _activity) {

        if (!initialized) {

            initialized = true;

            if (joyAd == null) {
                joyAd = new JoyAd();
            }

            activity = _activity;

            joyAd.initAd(activity);

            if (bannerAd == null) {
                bannerAd = new JoyBannerAd();
            }
        }
    }

    public final void closeBanner() {
        if (bannerAd != null && instance != null) {
            bannerAd.closeBannerAd();
        }
    }

    /**
     * positionChanged is raised only when the position really changes, and BannerShowTask lowers
     * it again; the task is posted even when the position is the same.
     */
    public final void setPosition(JoyBannerAdPosition _position) {

        if (!position.equals(_position)) {
            positionChanged = true;
        }

        position = _position;
        activity.runOnUiThread(new BannerShowTask(this));
    }


    public final void showAd(String entry) {

        if (instance != null && joyAd != null) {

            joyAd.showAd(entry);
        }

    }

    public final void resumeAd() {

        if (instance != null && joyAd != null) {
            joyAd.resumeAd(activity);
        }
    }

    /**
     * Once instance is null, the guards in closeBanner, showAd and resumeAd turn those calls into
     * no-ops on this object, and getInstance builds a fresh one.
     */
    public final void release() {

        if (instance != null && joyAd != null) {

            joyAd.destroyAd();
        }

        if (instance != null && bannerAd != null) {

            bannerAd.destroyBannerAd();
        }

        instance = null;
        activity = null;
        shown = false;
        position = JoyBannerAdPosition.POS_LEFT_TOP;
        bannerAd = null;
        joyAd = null;
        initialized = false;
    }


}
