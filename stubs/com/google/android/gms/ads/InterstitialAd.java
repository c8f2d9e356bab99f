// Stand-in for the ad SDK's interstitial ad (not the real SDK): loads never fill, so isLoaded()
// stays false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id, which the stand-in has no use for. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad for the request: none ever fills. */
    public void loadAd(AdRequest request) {
        if (listener != null)
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    /** Whether an ad has loaded: never. */
    public boolean isLoaded() {
        // Fixed false; the SDK's returns true after a successful load.
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
