// Stand-in for UMeng's SDK init (not served here): it logs the key and channel it was given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static void init(Context context, String appKey, String channel) {
        Log.i("UMConfigure", "init " + appKey + " channel " + channel);
    }
}
