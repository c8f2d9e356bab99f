// Stand-in for the ad SDK's ad request (not the real SDK): built by c_2.a; no ad ever fills it.
package com.google.android.gms.ads;

public class c_2 {
    /** The error code a load reports: no ad to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class a {
        /** Adds a test device id, which the stand-in has no use for. */
        public a b(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
