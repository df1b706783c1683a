// Stand-in for the Google Mobile Ads SDK's interstitial: a load always succeeds at once; show()
// logs the ad and, on the main looper, opens and then closes it as a person closing it would.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;
    private AdListener listener = new AdListener();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loaded at once here. The SDK loads asynchronously over the network.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        loaded = false;
        Log.i("InterstitialAd", "Interstitial ad " + adUnitId + " shows");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onAdOpened());
        handler.post(() -> listener.onAdClosed());
    }
}
