/*
 * Drives the developer test page. Its text views print app info, config and online values; its
 * buttons load, check and show ads and answer with toasts; its no-ad button and its resume start
 * timers. text() reads a view's label, and tap() clicks a view, runs the looper and returns the
 * newest toast. The timer tests sleep in real time, then cancel the timer or destroy the screen so
 * it does not run into later tests.
 */
package com.seltazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.norvira.sdk.R;
import com.seltazo.common.SPUtil;
import com.wyopsdks.supports.lib_pops.PopLibManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class TestActivityTest extends AppTestBase {
    private final TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String tap(int id) {
        activity.findViewById(id).performClick();
        idle(0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void printsTheAppTheConfigAndTheOnlineValues() {
        // The saved city shows up once onResume runs again and the looper idles.
        SPUtil.putString(app(), "City", "杭州");
        activity.onResume();
        idle(0);
        for (String line : new String[]{"名称: Norvira", "包名: com.norvira.sdk", "VersionName: 1.0", "VersionCode: 1",
                "当前设置城市: 杭州", "当前是否是体外被屏蔽城市: false", "安装当天游戏打开次数: 1", "Topon DeviceID: "}) {
            assertTrue(line, text(R.id.tv_viewer).contains(line));
        }
        assertTrue(text(R.id.tv_config).contains("FB_FLOAT_BTN_LOCATION = right"));
        assertTrue(text(R.id.tv_config).contains("实名认证: null"));
        assertEquals("SDK开发测试(游戏主界面)[2]", text(R.id.tv_title));
        // Opening the page also sends the enter-game message to the game.
        assertTrue(unityMessages().contains("__TGTools.enterGame()"));
    }

    @Test
    public void adButtonsLoadCheckAndShow() {
        // Before any load, show and the reward check both report not ready. After a load, the
        // interstitial reports ready, and showing it uses it up.
        assertEquals("插屏广告未准备好或未调用load", tap(R.id.tv_in_show));
        assertEquals("激励视频未准备好", tap(R.id.tv_rw_isloaded));
        assertEquals("加载插屏....", tap(R.id.tv_in_load));
        assertEquals("插屏广告已准备好", tap(R.id.tv_in_isloaded));
        tap(R.id.tv_in_show);
        assertEquals("插屏广告未准备好", tap(R.id.tv_in_isloaded));
        assertEquals("加载激励视频....", tap(R.id.tv_rw_load));
        tap(R.id.tv_rw_show);
        // subList(1, 6) skips the message sent when the page opens and takes the five ad
        // callbacks.
        assertEquals(Arrays.asList("AdObject.TGInterstitialAdShow()", "AdObject.TGInterstitialAdClose()",
                        "AdObject.TGRewardVideoAdShow()", "AdObject.TGRewardVideoAdReward()", "AdObject.TGRewardVideoAdClose()"),
                unityMessages().subList(1, 6));
    }

    @Test
    public void noAdButtonStartsOneCountdown() throws InterruptedException {
        activity.findViewById(R.id.bt_no_ad).performClick();
        // The first click saves the start of the no-ad period as now.
        long start = SPUtil.getLong(activity, "NO_AD_TIME", 0);
        assertTrue(System.currentTimeMillis() - start < 5000);
        // The countdown ticks on a timer thread, which hands the label to the main looper.
        for (int i = 0; i < 100 && text(R.id.bt_no_ad).equals("2分钟无广告"); i++) {
            Thread.sleep(20);
            idle(0);
        }
        // After the first tick the label carries a 1 s count. A second click must leave the saved
        // start time unchanged.
        assertEquals("2分钟无广告(1s)", text(R.id.bt_no_ad));
        activity.findViewById(R.id.bt_no_ad).performClick();
        assertEquals(start, SPUtil.getLong(activity, "NO_AD_TIME", 0));
        // Cancelling stops the timer thread before the next test.
        activity.timer.cancel();
    }

    @Test
    public void titleOpensTheGameBackDoesNothingAndTheLoginViewReachesTheGame() {
        // Back presses are ignored on this page.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        TestActivity.showLoginView(activity);
        idle(200);
        assertTrue(unityMessages().contains("__TGTools.login()"));
        // Tapping the title starts the game activity and finishes the page.
        activity.findViewById(R.id.tv_title).performClick();
        assertEquals(NorviraActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCountdownOnResumeRunsOnceAndStopsWithTheScreen() throws InterruptedException {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        // With the deputy app installed, each resume starts the countdown. After two pause-resume
        // cycles only one timer may remain, ticking at 0 s and 1 s, so seconds is 1 or 2 after 1.5
        // s.
        PopLibManager.getInstance().deputyApkInstalled = true;
        controller.pause().resume().pause().resume();
        // One timer ticks at once and then each second: twice in 1.5 s.
        Thread.sleep(1500);
        int seconds = controller.get().seconds;
        assertTrue(seconds >= 1 && seconds <= 2);
        // After destroy, the count must not change over more than one tick interval.
        controller.pause().stop().destroy();
        seconds = controller.get().seconds;
        Thread.sleep(1100);
        assertEquals(seconds, controller.get().seconds);
    }

    @Test
    public void aRecreatedScreenMasksItselfForTheLogin() {
        // With the auth view flag on, a recreated page covers itself again: the static contentView
        // belongs to the new instance and is attached to a parent.
        UMConfig.isShowAuthView = true;
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        controller.recreate();
        assertSame(controller.get(), TestActivity.contentView.getContext());
        assertNotNull(TestActivity.contentView.getParent());
    }
}
