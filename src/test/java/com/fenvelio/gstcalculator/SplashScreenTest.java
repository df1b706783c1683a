/*
 * Checks the splash timing against Robolectric's paused main looper. At 1.9 seconds nothing has
 * started. At 2 seconds the launch interstitial shows. The ads stub posts its close right away, so
 * the splash then starts MainActivity and finishes.
 */
package com.fenvelio.gstcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void afterTwoSecondsTheLaunchAdShowsAndClosingItOpensMainActivity() {
        // Robolectric is expected to use the manifest's application class, so its setup runs
        // before the splash is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String adShown = ShadowLog.getLogsForTag("InterstitialAd").get(0).msg;
        // The logged line is used as the failure message, so a failure shows which ad unit was
        // shown.
        assertTrue(adShown, adShown.contains(splash.getString(R.string.interstitial_ad_id_starting)));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
