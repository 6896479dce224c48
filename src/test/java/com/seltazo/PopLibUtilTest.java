/*
 * Exercises the floating promotion button, its dialog and the install reward, through Robolectric
 * and direct calls on the helper. The ball's view and window params are read by reflection from
 * the TkFloatView instance, and touch events go straight to the view. The snap moves the window in
 * real time, so these tests sleep and poll the window x until it settles. Other tests set daily
 * counters and the first-install date in preferences, or flip the manager's download and install
 * flags. They then call canAutoShowFb, show or onResume and check the dialog, toasts, saved reward
 * fields and logs.
 */
package com.seltazo;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.hf.ASDKConfig;
import com.norvira.tiwai.FBConfig;
import com.seltazo.common.SPUtil;
import com.seltazo.util.PopLibUtil;
import com.seltazo.widget.TkFloatView;
import com.wyopsdks.supports.lib_pops.PopLibManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PopLibUtilTest extends AppTestBase {
    /**
     * One day is 86,400,000 ms. It is used below to date the first install two days back.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Reads the private mPopView field by reflection, so renaming that field breaks these tests at
     * run time.
     */
    private static View ball(Activity activity) {
        return ReflectionHelpers.getField(TkFloatView.getInstance(activity), "mPopView");
    }

    private static int ballX(Activity activity) {
        WindowManager.LayoutParams params = ReflectionHelpers.getField(TkFloatView.getInstance(activity), "mLayoutParams");
        return params.x;
    }

    /**
     * Builds a touch event at (x, 10) with no meta state, and with both down time and event time
     * set to now. Only the horizontal position matters to the checks.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void floatButtonShowsOnTheConfiguredSideSnapsToAnEdgeAndATapPopsTheDialog() throws InterruptedException {
        FBConfig.get().FB_FLOAT_BTN_LOCATION = "left";
        NorviraActivity activity = Robolectric.buildActivity(NorviraActivity.class).setup().get();
        idle(1500);
        assertTrue(ball(activity).isAttachedToWindow());
        // With the location set to left, the ball starts at x = 0.
        assertEquals(0, ballX(activity));
        assertNull(shownDialog());

        // Robolectric lays the ball's window out over the whole screen; a device wraps it.
        ball(activity).layout(0, 0, 50, 50);
        // The window follows the finger: a move from 10 to 260 gives x = 0 + (260 - 10) = 250.
        touch(ball(activity), MotionEvent.ACTION_DOWN, 10);
        touch(ball(activity), MotionEvent.ACTION_MOVE, 260);
        assertEquals(250, ballX(activity));
        // The 250-pixel move and the pause before release keep this gesture from counting as a
        // tap; the null dialog check below confirms it.
        Thread.sleep(200);
        touch(ball(activity), MotionEvent.ACTION_UP, 260);
        // The right edge is the screen width minus the ball's 50-pixel width, which was set by
        // layout.
        int rightEdge = activity.getResources().getDisplayMetrics().widthPixels - ball(activity).getWidth();
        // Polls up to 100 times at 20 ms each, about 2 s, until the snap reaches the edge.
        for (int i = 0; i < 100 && ballX(activity) != rightEdge; i++) {
            Thread.sleep(20);
        }
        assertEquals(rightEdge, ballX(activity));
        assertNull(shownDialog());

        // A down and an up at the same point with no pause count as a tap, and the dialog pops
        // once the looper runs.
        touch(ball(activity), MotionEvent.ACTION_DOWN, 300);
        touch(ball(activity), MotionEvent.ACTION_UP, 300);
        idle(0);
        AlertDialog dialog = shownDialog();
        assertEquals("限时VIP福利", shadowOf(dialog).getTitle().toString());
        assertEquals(FBConfig.get().POP_CONTENT, messageOf(dialog).toString());
        // The positive button starts a VIEW intent on the deputy download link.
        click(dialog, BUTTON_POSITIVE);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://example.com/norvira/deputy.apk", download.getDataString());
    }

    /**
     * A drag with a single move step: down, a 50 ms pause, move, a 200 ms pause, then release at
     * the target.
     */
    private static void drag(View view, float from, float to) throws InterruptedException {
        touch(view, MotionEvent.ACTION_DOWN, from);
        Thread.sleep(50);
        touch(view, MotionEvent.ACTION_MOVE, to);
        Thread.sleep(200);
        touch(view, MotionEvent.ACTION_UP, to);
    }

    /**
     * Reads x every 300 ms until two readings agree. Starting from Integer.MIN_VALUE forces at
     * least one pass, because no window x equals it.
     */
    private static int settledBallX(Activity activity) throws InterruptedException {
        for (int x = Integer.MIN_VALUE; x != ballX(activity); ) {
            x = ballX(activity);
            Thread.sleep(300);
        }
        return ballX(activity);
    }

    @Test
    public void floatButtonSnapsFromNearTheEdgeAndANewDragTakesOverARunningSnap() throws InterruptedException {
        FBConfig.get().FB_FLOAT_BTN_LOCATION = "left";
        NorviraActivity activity = Robolectric.buildActivity(NorviraActivity.class).setup().get();
        idle(1500);
        ball(activity).layout(0, 0, 50, 50);
        // A 5-pixel drag that starts at the left edge ends close to it, so the ball snaps back to
        // 0.
        drag(ball(activity), 10, 15);
        assertEquals(0, settledBallX(activity));

        // Moving from 10 to 171 puts the ball at x = 161. The next drag grabs it while it is still
        // moving and releases it 150 pixels further left, so it has to settle at 0.
        drag(ball(activity), 10, 171);
        // Caught again while it snaps right, and let go on the left.
        drag(ball(activity), 171, 21);
        assertEquals(0, settledBallX(activity));
    }

    @Test
    public void floatButtonStaysHiddenInABlockedCityOnceInstalledOrWithoutUrl() {
        // Each show call meets one blocking case in turn: a blocked current city, an installed
        // deputy app, then init with no download URL. None of them may show the ball, even after
        // the delay.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopLibManager manager = PopLibManager.getInstance();
        ASDKConfig.blockedCities.add("北京");
        ASDKConfig.SetCurrentCity("北京");
        PopLibUtil.show(activity);
        ASDKConfig.SetCurrentCity("杭州");
        manager.deputyApkInstalled = true;
        PopLibUtil.show(activity);
        manager.deputyApkInstalled = false;
        manager.init(activity, "");
        PopLibUtil.show(activity);
        idle(2000);
        assertFalse(TkFloatView.IS_SHOW_BALL);
    }

    @Test
    public void autoPopKeepsTheDailyLimits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FBConfig config = FBConfig.get();
        // The first day allows at most 2 automatic pops; each later day allows 1.
        config.FB_AUTO_POP_FIRST_DAY_MAXNUM = 2;
        config.FB_AUTO_POP_MAXNUM = 1;
        // Without a first-install date, no automatic pop is allowed.
        assertFalse(PopLibUtil.canAutoShowFb(activity));

        // With the install dated today and one open, canAutoShowFb reads false before any pop.
        // show() then pops the dialog and records 1 for today, after which it reads true. A count
        // of 2 reaches the first-day limit.
        SPUtil.putString(activity, "FIRST_INSTALL_DATE", System.currentTimeMillis() + "");
        SPUtil.putInt(activity, "OPEN_NUMBER", 1);
        assertFalse(PopLibUtil.canAutoShowFb(activity));
        PopLibUtil.show(activity);
        idle(2000);
        assertEquals("限时VIP福利", shadowOf(shownDialog()).getTitle().toString());
        assertEquals(1, SPUtil.getInt(activity, PopLibUtil.getTodayDateStr(), 0));
        assertTrue(PopLibUtil.canAutoShowFb(activity));
        SPUtil.putInt(activity, PopLibUtil.getTodayDateStr(), 2);
        assertFalse(PopLibUtil.canAutoShowFb(activity));

        // Dating the install two days back switches to the later-day limit of 1. A count of 0
        // allows a pop, a count of 1 blocks it, and an installed deputy app blocks it even at 0.
        SPUtil.putString(activity, "FIRST_INSTALL_DATE", System.currentTimeMillis() - 2 * DAY + "");
        SPUtil.putInt(activity, PopLibUtil.getTodayDateStr(), 0);
        assertTrue(PopLibUtil.canAutoShowFb(activity));
        SPUtil.putInt(activity, PopLibUtil.getTodayDateStr(), 1);
        assertFalse(PopLibUtil.canAutoShowFb(activity));
        SPUtil.putInt(activity, PopLibUtil.getTodayDateStr(), 0);
        PopLibManager.getInstance().deputyApkInstalled = true;
        assertFalse(PopLibUtil.canAutoShowFb(activity));
    }

    @Test
    public void installAfterAPopIsRewardedOnceAndClosesTheFloatButton() {
        // An install dated today with one open lets the main activity pop the dialog by itself.
        // That pop is what makes the later reward possible.
        SPUtil.putString(app(), "FIRST_INSTALL_DATE", System.currentTimeMillis() + "");
        SPUtil.putInt(app(), "OPEN_NUMBER", 1);
        ActivityController<NorviraActivity> controller = Robolectric.buildActivity(NorviraActivity.class).setup();
        idle(2000);
        assertTrue(TkFloatView.IS_SHOW_BALL);
        assertTrue(shownDialog().isShowing());

        // Marking the deputy app as downloaded and installed, then pausing and resuming, grants
        // the reward. The ball hides, a toast appears, the no-ad start is saved within the last 5
        // s, the reward flag is set, and three analytics logs record the event.
        PopLibManager.getInstance().deputyApkDownloaded = true;
        PopLibManager.getInstance().deputyApkInstalled = true;
        controller.pause().resume();
        assertFalse(TkFloatView.IS_SHOW_BALL);
        assertEquals("恭喜您已获得限时无广告的游戏体验", ShadowToast.getTextOfLatestToast());
        assertTrue(System.currentTimeMillis() - SPUtil.getLong(app(), "NO_AD_TIME", 0) < 5000);
        assertTrue(SPUtil.getBoolean(app(), "REWAR_NOAD", false));
        assertTrue(logs("TenjinSDK").contains("event download_complete_fb for norvira_tenjin_key"));
        assertTrue(logs("AppLog").contains("register event download_complete_fb true"));
        assertTrue(logs("MobclickAgent").contains("event download_complete_fb"));

        // Even with isShowed set to true again, a second resume shows no toast, so the reward is
        // granted only once.
        ShadowToast.reset();
        ReflectionHelpers.setStaticField(PopLibUtil.class, "isShowed", true);
        controller.pause().resume();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noRewardWithoutAPopADownloadOrInABlockedCity() {
        // Three resumes each miss one condition in turn: no pop shown, then a blocked city, then
        // no download. isShowed is set again before each later call, and at the end neither a
        // toast nor the reward flag may exist.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopLibManager.getInstance().deputyApkInstalled = true;
        PopLibManager.getInstance().deputyApkDownloaded = true;
        PopLibUtil.onResume(activity);
        ReflectionHelpers.setStaticField(PopLibUtil.class, "isShowed", true);
        ASDKConfig.blockedCities.add("北京");
        ASDKConfig.SetCurrentCity("北京");
        PopLibUtil.onResume(activity);
        ReflectionHelpers.setStaticField(PopLibUtil.class, "isShowed", true);
        ASDKConfig.SetCurrentCity("杭州");
        PopLibManager.getInstance().deputyApkDownloaded = false;
        PopLibUtil.onResume(activity);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtil.getBoolean(activity, "REWAR_NOAD", false));
    }
}
