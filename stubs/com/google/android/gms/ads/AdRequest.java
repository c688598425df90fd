// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x), written for this project: the SDK is
// not served by the registries this project can reach. It has no ad network behind it:
// every load fails, nothing is ever shown, and only the members the app calls exist.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Drops the id; the SDK keeps it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
