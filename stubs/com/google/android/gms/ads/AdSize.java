// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x), written for this project: the SDK is
// not served by the registries this project can reach. It has no ad network behind it:
// every load fails, nothing is ever shown, and only the members the app calls exist.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public AdSize(int width, int height) {
    }

    /**
     * Height is fixed at 50; the SDK computes it.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
