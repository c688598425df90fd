// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x), written for this project: the SDK is
// not served by the registries this project can reach. It has no ad network behind it:
// every load fails, nothing is ever shown, and only the members the app calls exist.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Reports the failure later on the main thread, as the SDK does, to the listener set now. */
    public void loadAd(AdRequest adRequest) {
        final AdListener listener = adListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * Always false; the SDK gives true after a successful load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
