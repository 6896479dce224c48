/*
 * Detects a vivo device by build manufacturer, ignoring letter case.
 */
package com.seltazo.common;

import android.os.Build;

public class RomUtil {
	public static boolean isVivo() {
		return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
