/*
 * Checks that SplashActivity requests sensor landscape by default and sensor portrait when
 * GAME_SCREENORIENTATION is 0, and that one configuration change writes each of the three
 * screen-size log tags exactly once.
 */
package com.seltazo;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class BaseActivityTest extends AppTestBase {
    @Test
    public void orientationFollowsTheConfigAndAChangeLogsTheScreenSize() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash timer is cancelled so its scheduled task cannot run during the test.
        controller.get().timer.cancel();
        assertEquals(SCREEN_ORIENTATION_SENSOR_LANDSCAPE, controller.get().getRequestedOrientation());
        // "+land" switches the emulated configuration to landscape before configurationChange
        // delivers it.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        for (String tag : new String[]{"屏幕宽高1--->", "屏幕宽高2--->", "屏幕宽高3--->"}) {
            assertEquals(tag, 1, logs(tag).size());
        }

        config("GAME_SCREENORIENTATION", "0");
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().timer.cancel();
        assertEquals(SCREEN_ORIENTATION_SENSOR_PORTRAIT, controller.get().getRequestedOrientation());
    }
}
