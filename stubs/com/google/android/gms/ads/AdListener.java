// Stand-in for the ad SDK's ad listener (not the real SDK): the callbacks AdManager overrides, each
// doing nothing here.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when an ad has loaded; the stand-in never calls it. */
    public void onAdLoaded() {
    }

    /** Called when a load fails, with the error code. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** Called when a shown ad is closed; the stand-in never calls it. */
    public void onAdClosed() {
    }
}
