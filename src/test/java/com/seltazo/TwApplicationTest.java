/*
 * Checks the application start on the existing instance. The SDK init flag, the channel log, the
 * deputy URL and the popup title are all set, and no analytics init has been logged.
 * UM_INIT_MOMENT set to 1, followed by another onCreate, logs one init. A remote fetch then
 * updates the config version and the auth flag. initTwSDK leaves the init flag off while
 * doNotShowTwAD is true.
 */
package com.seltazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvira.tiwai.FBConfig;
import com.norvira.tiwai.TwApplication;
import com.umeng.cconfig.UMRemoteConfig;
import com.wyopsdks.supports.lib_pops.PopLibManager;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class TwApplicationTest extends AppTestBase {
    @Test
    public void startLoadsTheConfigAndStartsTheSdks() {
        TwApplication application = TwApplication.instance;
        assertTrue(application.isTwSDkInited);
        assertTrue(logs("ASDKConfig").contains("init norvira_tw channel official/default"));
        assertEquals("https://example.com/norvira/deputy.apk", PopLibManager.getInstance().getDeputyApkDownloadUrl());
        assertEquals("限时VIP福利", FBConfig.get().POP_TITLE);
        assertTrue(logs("UMConfigure").isEmpty());

        config("UM_INIT_MOMENT", "1");
        application.onCreate();
        assertEquals(1, logs("UMConfigure").size());
        Map<String, String> values = new HashMap<>();
        values.put("FB_CONFIG", "{\"version\":3}");
        values.put("isShowAuthView", "1");
        UMRemoteConfig.getInstance().fetched(values);
        assertEquals(3, FBConfig.get().version);
        assertTrue(UMConfig.isShowAuthView);
        // The event name is FB_CONFIG_ joined with the fetched version, here 3.
        assertTrue(logs("MobclickAgent").contains("event FB_CONFIG_3"));

        application.isTwSDkInited = false;
        // With ads turned off, initTwSDK must not mark the SDK as initialised.
        application.doNotShowTwAD = true;
        application.initTwSDK();
        assertFalse(application.isTwSDkInited);
    }
}
