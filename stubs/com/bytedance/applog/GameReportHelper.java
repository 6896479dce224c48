// Stand-in for the Juliang (bytedance) game event helper (not here): it logs the event.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i("AppLog", "register event " + method + " " + isSuccess);
    }
}
