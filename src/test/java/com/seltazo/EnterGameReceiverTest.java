/*
 * Sends the app's com.seltazo.msg broadcast with different extras and checks what the receiver
 * does. A City extra is toasted, handed to the ad SDK and saved. test_mode toggles a saved flag
 * and toasts its state. On vivo, entering the game starts the TW SDK only once isOpenView has been
 * saved.
 */
package com.seltazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hf.ASDKConfig;
import com.norvira.tiwai.TwApplication;
import com.seltazo.common.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

public class EnterGameReceiverTest extends AppTestBase {
    private static void broadcast(Intent intent) {
        app().sendBroadcast(intent.setAction("com.seltazo.msg"));
        // Delivery to the receiver is posted on the main looper, so idle(0) is needed before
        // checking.
        idle(0);
    }

    @Test
    public void cityIsShownHandedToTheSdkAndSaved() {
        ASDKConfig.blockedCities.add("北京");
        broadcast(new Intent().putExtra("City", "北京"));
        assertEquals("北京", ShadowToast.getTextOfLatestToast());
        assertTrue(ASDKConfig.IsBlockCity());
        assertEquals("北京", SPUtil.getString(app(), "City", ""));
    }

    @Test
    public void testModeTurnsTheTestPageOnAndOff() {
        broadcast(new Intent().putExtra("test_mode", 1));
        assertTrue(SPUtil.getBoolean(app(), "test_mode", false));
        assertEquals("Norvira: 已开启测试页面", ShadowToast.getTextOfLatestToast());
        broadcast(new Intent().putExtra("test_mode", 0));
        assertFalse(SPUtil.getBoolean(app(), "test_mode", true));
        assertEquals("Norvira: 已关闭测试页面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onVivoTheTwSdkStartsWhenThePlayerEntersAfterTheViewOpened() {
        ShadowBuild.setManufacturer("vivo");
        TwApplication application = (TwApplication) app();
        // The application was already created for the test, so the flag is cleared before onCreate
        // runs again as a vivo device.
        application.isTwSDkInited = false;
        application.onCreate();
        // onCreate leaves the SDK off here, which needs VIVO_TW_INIT_DELY to be true in the loaded
        // config.
        assertFalse(application.isTwSDkInited);
        broadcast(new Intent().putExtra("isEnterGame", true));
        // Entering the game before isOpenView is saved does not start the SDK.
        assertFalse(application.isTwSDkInited);
        SPUtil.putBoolean(application, "isOpenView", true);
        broadcast(new Intent().putExtra("isEnterGame", true));
        assertTrue(application.isTwSDkInited);
    }
}
