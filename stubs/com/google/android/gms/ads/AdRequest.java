// Stand-in for the ad SDK's ad request (not the real SDK): built by AdRequest.Builder; no ad ever
// fills it.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a load reports: no ad to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /** Adds a test device id, which the stand-in has no use for. */
        public Builder addTestDevice(String deviceId) {
            // Drops the id; the SDK's builder keeps it for the request.
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
