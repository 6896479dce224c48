/*
 * Checks how the splash screen routes into the game. With a preloaded ad it shows the ad; with no
 * ad, or during the no-ad period, it skips. Its fallback timer must not start a second screen.
 * open() builds the activity and cancels that timer.
 */
package com.seltazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pksmo.lib_ads.AdsManager;
import com.pksmo.lib_ads.PlatformType;
import com.seltazo.common.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {
    private SplashActivity open() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The 10 s fallback runs on a real timer thread; it must not fire into a later test.
        activity.timer.cancel();
        return activity;
    }

    @Test
    public void showsThePreloadedAdThenEntersTheGame() {
        // With a splash ad preloaded, isSkip stays false, yet the game has already started by the
        // time setup returns.
        AdsManager.GetInstance().preloadSplashAd(PlatformType.Topon.value(), null);
        SplashActivity activity = open();
        assertFalse(activity.isSkip);
        assertEquals(NorviraActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void entersAtOnceWithoutAnAdOrInTheNoAdPeriod() {
        SplashActivity activity = open();
        assertTrue(activity.isSkip);
        assertEquals(NorviraActivity.class.getName(), nextScreen(activity));

        AdsManager.GetInstance().preloadSplashAd(PlatformType.Topon.value(), null);
        // A no-ad start time of now overrides the preloaded ad, and TEST_MODE sends the skip to
        // the test page.
        SPUtil.putLong(app(), "NO_AD_TIME", System.currentTimeMillis());
        config("TEST_MODE", "true");
        activity = open();
        assertTrue(activity.isSkip);
        assertEquals(TestActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void theFallbackTimerOpensNothingOnceTheGameWasEntered() throws InterruptedException {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(NorviraActivity.class.getName(), nextScreen(activity));
        // The timer is left running here. seconds is set to 10 and the thread waits 1.5 s of real
        // time; no further screen may start.
        activity.seconds = 10;
        Thread.sleep(1500);
        assertNull(nextScreen(activity));
    }
}
