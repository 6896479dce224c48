/*
 * Reads facts about this or another installed package from the PackageManager: label, package
 * name, version name and code, and a SHA1 fingerprint of the signing certificate.
 */
package com.seltazo.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * App facts read from the package manager; each gives "" (or -1) when it cannot be read.
 */
public class AppUtils {
	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getPackage(Context context) {
		return context.getPackageName();
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Takes any package name, so it can query another installed app; -1 means that package could
	 * not be found.
	 */
	public static long getAppVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/**
	 * SHA1 of the first signing certificate, as upper-case hex pairs joined by ':'.
	 */
	public static String getSHA1Signature(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return "";
			}
			Signature signature = info.signatures[0];
			// SHA1 gives 20 bytes, so the result has 20 hex pairs and 19 colons.
			byte[] digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				if (builder.length() > 0) {
					builder.append(':');
				}
				// %02X pads each byte to two upper-case digits: 0x0A becomes "0A", and a negative
				// byte prints as its unsigned value.
				builder.append(String.format("%02X", b));
			}
			return builder.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
