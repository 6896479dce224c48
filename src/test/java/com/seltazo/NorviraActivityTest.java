/*
 * Opens NorviraActivity under different real-name settings and counts the enterGame message in the
 * Unity log to see when the game is told to enter. With no real-name check it enters at once. With
 * USE_REALNAME_CONFIG 1, AntiAddictionKit logs in with a stored id. On the YSDK path, contentView
 * masks the screen while the test plays login results through YSDKApi.userListener. Anti-addiction
 * notices go through executeInstruction, which shows one dialog at a time and can block the game.
 */
package com.seltazo;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.seltazo.antiaddiction.AntiAddictionKit;
import com.seltazo.common.SPUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.umeng.cconfig.UMRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NorviraActivityTest extends AppTestBase {
    /**
     * count() matches whole entries, so only this exact text is counted.
     */
    private static final String ENTER_GAME = "__TGTools.enterGame()";

    private static NorviraActivity open() {
        return Robolectric.buildActivity(NorviraActivity.class).setup().get();
    }

    private static int count(List<String> messages, String message) {
        return Collections.frequency(messages, message);
    }

    /**
     * Calls the listener the activity registered with YSDKApi, as a login result with this flag
     * would.
     */
    private static void loginNotice(int flag) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        YSDKApi.userListener.OnLoginNotify(ret);
    }

    private static AntiAddictRet notice(int type, int modal, String title) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.modal = modal;
        ret.title = title;
        ret.content = title + " content";
        return ret;
    }

    @Test
    public void withoutRealNameTheGameIsEnteredAtOnce() {
        open();
        assertEquals(1, count(unityMessages(), ENTER_GAME));
        // Opening also starts AppLog with the app id and channel from the test config, and records
        // the install date and the first open.
        assertTrue(logs("AppLog").contains("init 100001 channel official"));
        assertFalse(SPUtil.getString(app(), "FIRST_INSTALL_DATE", "").isEmpty());
        assertEquals(1, SPUtil.getInt(app(), "OPEN_NUMBER", 0));
        // Each initSuccess call sends its own enterGame, so the count rises to two.
        NorviraActivity.initSuccess();
        assertEquals(2, count(unityMessages(), ENTER_GAME));
    }

    @Test
    public void antiAddictionKitLogsInWithTheStoredIdAndEntersOn500Or1010() {
        UMConfig.isShowAuthView = true;
        config("USE_REALNAME_CONFIG", "1");
        open();
        // The generated id is saved, so the second open logs in with the same one.
        String userId = SPUtil.getString(app(), "user_id", "");
        assertTrue(userId.startsWith("Norvira_User_"));
        assertEquals(1, count(unityMessages(), ENTER_GAME));
        open();
        assertEquals(2, count(logs("AntiAddictionKit"), "login " + userId + " type 0"));

        // The kit keeps its callback in a static field, which is read here to play results into
        // it.
        AntiAddictionKit.AntiAddictionCallback callback = ReflectionHelpers.getStaticField(AntiAddictionKit.class, "sCallback");
        callback.onAntiAddictionResult(1010, "");
        // Of these two codes only 1010 enters, so the count rises by one.
        callback.onAntiAddictionResult(1030, "");
        assertEquals(3, count(unityMessages(), ENTER_GAME));
    }

    @Test
    public void ysdkGuestLoginEntersBehindTheMaskAfter800Ms() {
        // The remote value turns the real-name check on, which takes the YSDK login path.
        UMRemoteConfig.getInstance().fetched(Collections.singletonMap("isShowAuthView", "1"));
        open();
        assertNotNull(NorviraActivity.contentView.getParent());
        assertTrue(logs("YSDKApi").contains("game start"));
        // Nothing is sent until the looper advances 800 ms; then the game is entered and the mask
        // is removed.
        assertEquals(0, count(unityMessages(), ENTER_GAME));
        idle(800);
        assertEquals(1, count(unityMessages(), ENTER_GAME));
        assertNull(NorviraActivity.contentView.getParent());
    }

    @Test
    public void aRecreatedScreenMasksItselfForTheLogin() {
        UMConfig.isShowAuthView = true;
        ActivityController<NorviraActivity> controller = Robolectric.buildActivity(NorviraActivity.class).setup();
        // recreate builds a new activity, and the static contentView must then belong to it and be
        // attached.
        controller.recreate();
        assertSame(controller.get(), NorviraActivity.contentView.getContext());
        assertNotNull(NorviraActivity.contentView.getParent());
    }

    @Test
    public void flag3103BlocksTheEntry() {
        UMConfig.isShowAuthView = true;
        open();
        // This result arrives before the 800 ms task runs, and it keeps the game from being
        // entered even once the delay has passed.
        loginNotice(3103);
        idle(800);
        assertEquals(0, count(unityMessages(), ENTER_GAME));
        assertNotNull(NorviraActivity.contentView.getParent());
        assertTrue(NorviraActivity.isInAnti);
    }

    @Test
    public void aFailedLoginOrAMissingLoginRecordLogsInAgain() {
        UMConfig.isShowAuthView = true;
        open();
        // A result with flag 1001 starts another guest login; so does flag 0 after logout, when no
        // login record is left.
        loginNotice(1001);
        assertEquals(2, count(logs("YSDKApi"), "login Guest"));
        YSDKApi.logout();
        loginNotice(0);
        assertEquals(3, count(logs("YSDKApi"), "login Guest"));
    }

    @Test
    public void noticesShowOneDialogAtATimeAndAreReported() {
        NorviraActivity activity = open();
        NorviraActivity.executeInstruction(notice(1, 0, "T1"), activity);
        AlertDialog dialog = shownDialog();
        assertEquals("T1", shadowOf(dialog).getTitle().toString());
        assertEquals("T1 content", messageOf(dialog).toString());
        NorviraActivity.executeInstruction(notice(2, 0, "T2"), activity);
        // A notice that arrives while a dialog is showing is dropped, not queued, so the first
        // dialog stays.
        assertSame(dialog, shownDialog());
        click(dialog, BUTTON_POSITIVE);
        // The button of a non-modal notice only closes the dialog.
        assertFalse(activity.isFinishing());
        NorviraActivity.executeInstruction(notice(3, 0, "T3"), activity);
        // Type 3 shows no dialog, so T4 is shown next; only the shown notices, T1 and T4, are
        // reported.
        NorviraActivity.executeInstruction(notice(2, 0, "T4"), activity);
        assertEquals("T4", shadowOf(shownDialog()).getTitle().toString());
        List<String> reported = new ArrayList<>(logs("YSDKApi"));
        reported.removeIf(message -> !message.startsWith("report execute"));
        assertEquals(Arrays.asList("report execute: T1", "report execute: T4"), reported);
    }

    @Test
    public void aModalNoticeBlocksAndItsButtonLogsOutAndCloses() {
        NorviraActivity activity = open();
        NorviraActivity.executeInstruction(notice(1, 1, "Stop"), activity);
        // A modal notice sets isInAnti as soon as it is shown, before any tap; its button then
        // logs out and finishes the screen.
        assertTrue(NorviraActivity.isInAnti);
        click(shownDialog(), BUTTON_POSITIVE);
        assertTrue(logs("YSDKApi").contains("logout"));
        assertTrue(activity.isFinishing());
    }
}
