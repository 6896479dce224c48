// Stand-in for androidx.multidex.MultiDexApplication (not served here): a plain Application,
// since the JVM that runs this build needs no secondary dex files.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
