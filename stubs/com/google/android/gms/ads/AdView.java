// Stand-in for the ad SDK's banner view (not the real SDK): an empty view whose loads never fill
// and report that to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner for the request: none ever fills. */
    public void loadAd(AdRequest request) {
        // Fails at once with no fill; the SDK first requests an ad.
        if (listener != null)
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
