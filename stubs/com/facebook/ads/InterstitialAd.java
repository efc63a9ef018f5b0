// Stand-in for Facebook's Audience Network SDK (ads are not rebuilt here): no ad ever loads; a load reports an error.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    private InterstitialAdExtendedListener listener;

    public void setAdListener(InterstitialAdExtendedListener listener) {
        this.listener = listener;
    }

    /** Reports the failed load (no ad to fill) on the main thread, as the SDK does. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(null, new AdError()));
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
