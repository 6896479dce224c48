/*
 * Checks that the ad manager shows preloaded interstitial, native and reward-video ads and reports
 * each step to the game as an ordered list of messages. It also checks that the no-ad period
 * closes ads without showing them. Each test gets a fresh plain activity as the host.
 */
package com.seltazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvira.tiwai.TWSDKManager;
import com.seltazo.common.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class TWSDKManagerTest extends AppTestBase {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void preloadedAdsAreShownAndTheGameIsTold() {
        // Nothing is cached before the preload calls. After them, both the interstitial and the
        // reward video report cached.
        assertFalse(TWSDKManager.interactionCached());
        TWSDKManager.preLoadInteraction(activity);
        TWSDKManager.preloadNativeAd(activity, 0, 0);
        assertTrue(TWSDKManager.interactionCached());
        assertTrue(TWSDKManager.isRewardVideoCached());
        TWSDKManager.showInteractionVideoAd(activity);
        TWSDKManager.showNativeAd(activity, 0, 0);
        TWSDKManager.showRewardVideo(activity);
        // Running the looper delivers the queued messages. The expected list fixes their order:
        // show then close for each ad, with the reward before the close for the video. Showing the
        // ads empties both caches.
        idle(0);
        assertEquals(Arrays.asList("AdObject.TGInterstitialAdShow()", "AdObject.TGInterstitialAdClose()",
                "AdObject.TGNativeAdShow()", "AdObject.TGNativeAdClose()", "AdObject.TGRewardVideoAdShow()",
                "AdObject.TGRewardVideoAdReward()", "AdObject.TGRewardVideoAdClose()"), unityMessages());
        assertFalse(TWSDKManager.interactionCached());
        assertFalse(TWSDKManager.isRewardVideoCached());
    }

    @Test
    public void noAdPeriodClosesAtOnceAndKeepsTheAd() {
        TWSDKManager.preLoadInteraction(activity);
        // A no-ad start time of now suppresses the ads: the interstitial still sends show and
        // close, the native sends only close, and the preloaded interstitial stays cached.
        SPUtil.putLong(activity, "NO_AD_TIME", System.currentTimeMillis());
        TWSDKManager.showInteractionVideoAd(activity);
        TWSDKManager.showNativeAd(activity, 0, 0);
        assertEquals(Arrays.asList("AdObject.TGInterstitialAdShow()", "AdObject.TGInterstitialAdClose()",
                "AdObject.TGNativeAdClose()"), unityMessages());
        assertTrue(TWSDKManager.interactionCached());
    }
}
