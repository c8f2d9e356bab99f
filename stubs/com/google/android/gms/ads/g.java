// Stand-in for the ad SDK's interstitial ad (not the real SDK): loads never fill, so a() stays
// false and b() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    private a_2 listener;

    public g(Context context) {
    }

    /** Sets the ad unit id, which the stand-in has no use for. */
    public void a(String adUnitId) {
    }

    /** Loads an ad for the request: none ever fills. */
    public void a(c_2 request) {
        if (listener != null)
            listener.a(c_2.ERROR_CODE_NO_FILL);
    }

    /** Whether an ad has loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void b() {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }
}
