// Stand-in for the deputy-app promotion library (not here). Whether the deputy app was downloaded
// or installed would come from the library's download and the device: both start false, and only
// a test sets them. The update dialog is a real AlertDialog whose button opens the download URL.
package com.wyopsdks.supports.lib_pops;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class PopLibManager {
    private static PopLibManager sInstance;
    public boolean deputyApkDownloaded;
    public boolean deputyApkInstalled;
    private String mDownloadUrl;
    private boolean mDialogCloseable = true;

    public static synchronized PopLibManager getInstance() {
        if (sInstance == null) {
            sInstance = new PopLibManager();
        }
        return sInstance;
    }

    public void init(Context context, String downloadUrl) {
        Log.i("PopLibManager", "init " + downloadUrl);
        mDownloadUrl = downloadUrl;
    }

    public String getDeputyApkDownloadUrl() {
        return mDownloadUrl;
    }

    public boolean isDeputyApkDownloaded() {
        return deputyApkDownloaded;
    }

    public boolean isDeputyApkInstalled() {
        return deputyApkInstalled;
    }

    public void setDeputyUpdateDialogCloseable(boolean closeable) {
        mDialogCloseable = closeable;
    }

    public void popupDeputyUpdateDialog(Context context) {
        popupDeputyUpdateDialog(context, "新版本", mDownloadUrl, "下载");
    }

    public void popupDeputyUpdateDialog(final Context context, String title, String content, String button) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(mDialogCloseable)
                .setPositiveButton(button, (dialog, which) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .show();
    }
}
