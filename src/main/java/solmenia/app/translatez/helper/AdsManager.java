/*
 * Gives out one shared AdsManager, created lazily under a lock on the class. showInterstitial
 * displays nothing and calls onAdsClosed on the listener straight away, on the caller's thread, so
 * code waiting for an ad to close continues at once.
 */
package solmenia.app.translatez.helper;

import solmenia.app.translatez.interfaces.AdsManagerListener;

/**
 * Stand-in for the interstitial ads manager. The ad networks are not rebuilt, so no ad is ever
 * shown: showInterstitial only reports the ad as closed to a listener, if one is given.
 */
public class AdsManager {

    private static AdsManager instance;

    private AdsManager() {
    }

    public static AdsManager getInstance() {
        synchronized (AdsManager.class) {
            if (instance == null) {
                instance = new AdsManager();
            }
            return instance;
        }
    }

    /**
     * The flag is taken as the callers pass it (always true); with no ad to show it changes
     * nothing. The listener may be null.
     */
    public void showInterstitial(boolean force, AdsManagerListener listener) {
        if (listener != null) {
            listener.onAdsClosed();
        }
    }
}
