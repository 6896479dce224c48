/*
 * Base screen that sets the orientation from a config option at creation, and logs the display
 * size, measured three ways, each time the configuration changes.
 */
package com.seltazo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.seltazo.common.ConfigMgr;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the option is true, the screen follows the sensor within portrait; otherwise it
		// follows it within landscape.
		if (ConfigMgr.getInstance(this).getIsOption("GAME_SCREENORIENTATION",
				"0")) {
			// 竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			// 横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
				
			// 方法1：屏幕宽、高
		Display display = this.getWindowManager().getDefaultDisplay();
		int W = display.getWidth();
		int H = display.getHeight();
		
			// 方法2: 屏幕宽、高
		Display display1 = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		Point size = new Point();
		display1.getSize(size);
		
		// These calls only log. The readings from the old Display getters, the helper and getSize
		// are compared in the log, and nothing else uses them.
		Log.d("屏幕宽高1--->", "W: " + W + "      H: " + H);
		int[] wh = NorviraCommonUtil.getPopSize(this);
		Log.d("屏幕宽高2--->", "W: " + wh[0] + "      H: " + wh[1]);
		Log.d("屏幕宽高3--->", "W: " + size.x + "      H: " + size.y);
	}
}
