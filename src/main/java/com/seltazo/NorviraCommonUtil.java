/*
 * Android helpers for the game: a network check, the screen size in pixels, and the first-start
 * consent dialog. The dialog's agree button asks for every permission the package declares, read
 * by getDeclaredPermissions, under request code 100, so the activity can match the answer by that
 * code.
 */
package com.seltazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.seltazo.common.ConfigMgr;

public class NorviraCommonUtil {
	private static final int PERMISSION_REQUEST_CODE = 100;

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and having no active network both count as not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The screen's width and height in pixels, as the activity's resources see them.
	 */
	public static int[] getPopSize(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return new int[]{metrics.widthPixels, metrics.heightPixels};
	}

	/**
	 * 首次启动的授权弹窗: the game's age rating, type and theme with the agreement and privacy links.
	 * It cannot be cancelled; agreeing requests the declared permissions, whose result the
	 * activity receives in onRequestPermissionsResult, and refusing closes the screen.
	 */
	public static void popAuthDialog(final Activity activity, String age, String type, String theme) {
		ConfigMgr config = ConfigMgr.getInstance(activity);
		// The agreement and privacy URLs from config are appended as plain text after their
		// titles, so Linkify can find them.
		SpannableString message = new SpannableString("适龄提示：" + age + "\n游戏类型：" + type + "\n游戏题材：" + theme
				+ "\n\n请阅读并同意《用户协议》" + config.getString(ConfigMgr.URL_AGREEMENT)
				+ "\n和《隐私政策》" + config.getString(ConfigMgr.URL_PRIVACY));
		// Only web URLs become links; the SpannableString is what lets Linkify attach its spans to
		// the text.
		Linkify.addLinks(message, Linkify.WEB_URLS);
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("用户协议与隐私政策")
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.requestPermissions(getDeclaredPermissions(activity), PERMISSION_REQUEST_CODE);
					}
				})
				.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.show();
		((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Reads requestedPermissions from this package's info; if the package cannot be found, an
	 * empty array comes back, so the request asks for nothing.
	 */
	private static String[] getDeclaredPermissions(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			return new String[0];
		}
	}
}
