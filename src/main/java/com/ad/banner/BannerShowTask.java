/*
 * Runs on the UI thread after BannerManager.setPosition: it sets up the banner at the manager's
 * current position, marks it shown and shows it.
 */
package com.ad.banner;

final class BannerShowTask implements Runnable {

    final BannerManager manager;

    BannerShowTask(BannerManager _manager) {
        manager = _manager;
    }

    @Override
    public final void run() {

        // A task queued before release() finds no banner left to show.
        if (manager.bannerAd == null) {
            return;
        }
        manager.bannerAd.initBannerAd(manager.activity, manager.position);

        manager.shown = true;
        manager.positionChanged = false;

        // Showing also needs the shared instance to still be set.
        if (manager.bannerAd != null && BannerManager.instance != null) {

            manager.bannerAd.showBannerAd();

        }
    }
}
