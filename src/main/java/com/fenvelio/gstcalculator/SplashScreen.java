/*
 * Shows a splash layout, starts loading a launch interstitial, and after a two-second delay either
 * shows that ad if it has loaded or opens the calculator screen directly. When a shown ad is
 * closed, its listener opens the calculator, so both paths end in openMainActivity. That method
 * finishes the splash, so it is not left beneath the calculator.
 */
package com.fenvelio.gstcalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SplashScreen extends AppCompatActivity {

    private Activity activity;

    private InterstitialAd interstitialAd;

    public String logTag = "TAG SplashScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        activity = SplashScreen.this;

        FirebaseAnalytics.getInstance(activity);

        loadInterstitialAd();

        // The fixed wait gives the ad request time to finish; if it has not loaded by then, the ad
        // is skipped rather than awaited.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSplashAd();
            }
        }, 2000);
    }

    private void loadInterstitialAd() {
        try {
            MobileAds.initialize(activity, getString(R.string.admob_app_id));

            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id_starting));
            interstitialAd.loadAd(new AdRequest.Builder().build());

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // After a shown ad, closing it is what moves the user on to the calculator.
                    openMainActivity();

                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    Log.e(logTag, "onAdFailedToLoad: ");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSplashAd() {
        try {
            // Also covers a failed or slow load, so launch is never held on the splash.
            if (interstitialAd != null && interstitialAd.isLoaded())
                interstitialAd.show();
            else
                openMainActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash so returning from the calculator does not show it again.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
