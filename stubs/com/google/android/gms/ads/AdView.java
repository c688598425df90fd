// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x), written for this project: the SDK is
// not served by the registries this project can reach. It has no ad network behind it:
// every load fails, nothing is ever shown, and only the members the app calls exist.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stays empty: a banner load never succeeds. */
public final class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
