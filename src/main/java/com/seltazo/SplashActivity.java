/*
 * Shows a pre-splash ad at creation and then opens the game screen. A one-second Timer acts as a
 * fallback that opens the game after about ten seconds, and it is cancelled once an ad loads or
 * shows. An ad dismiss, click or error, or a zero countdown tick, also opens the game.
 * startGameActivity picks the test or main screen, then finishes this one.
 */
package com.seltazo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pksmo.lib_ads.ISpashCallBack;
import com.norvira.sdk.R;
import com.norvira.tiwai.TWSDKManager;
import com.seltazo.common.ConfigMgr;
import com.seltazo.common.SPUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

	/**
	 * Counts fallback ticks. The first tick runs at once and takes it from 0 to 1, so the eleventh
	 * tick, near ten seconds, sees 10 and opens the game.
	 */
	int seconds = 0;
	Timer timer;
	boolean isSkip = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.norvira_splash_activity);
		// If setting up the ad or the timer throws, the game opens at once so the splash cannot
		// hang.
		try {
			showSplash();
			setTimeout();
		} catch (Exception e) {
			e.printStackTrace();
			enterGame();
		}

	}

	private void setTimeout() {
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (seconds >= 10) {
					enterGame();
					if(null!=timer){
						// Cancelling the timer stops further ticks from calling enterGame again.
						timer.cancel();
					}
				} else {
					seconds++;
				}
			}
		};
		timer.schedule(task, 0, 1000);
	}

	private void showSplash() {
		TWSDKManager.setShowSplashLoadingEnable(true);
		TWSDKManager.showPreSplash("splash", this, "", -1,
				new ISpashCallBack() {

					@Override
					public void onSplashAdTick(long millisUntilFinished) {
						Toast.makeText(SplashActivity.this,
								""+millisUntilFinished, Toast.LENGTH_SHORT).show();
						if (millisUntilFinished == 0) {
							enterGame();
						}
					}

					@Override
					public void onSplashAdShow(double price) {
						if(null!=timer){
							// Once an ad is showing, only its own dismiss, click or final tick
							// ends the splash.
							timer.cancel();
						}
					}

					@Override
					public void onSplashAdLoaded() {
						isSkip = false;
						if(null!=timer){
							timer.cancel();
						}
						
					}

					@Override
					public void onSplashAdDismiss(double price) {
						enterGame();
					}

					@Override
					public void onSplashAdClick(double price) {
						enterGame();
					}

					@Override
					public void onSplashNoAdError(String error) {
						enterGame();
					}
				});
	}

	/**
	 * The ad callbacks and the fallback timer may each get here; only the first opens the game,
	 * and none does once the player has left this screen.
	 */
	private void enterGame() {
		if (isFinishing()) {
			return;
		}
		startGameActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread once this screen is gone.
		if (null != timer) {
			timer.cancel();
		}
	}

	private void startGameActivity() {
		Intent intent = new Intent();

		// Either the TEST_MODE config value or the saved test_mode preference sends the player to
		// the test screen; both default to false.
		if (ConfigMgr.getInstance(this).getBool("TEST_MODE", false)
				|| SPUtil.getBoolean(this, "test_mode", false)) {
			intent.setClass(this, TestActivity.class);
		} else {
			intent.setClass(this, NorviraActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(0, 0);
		this.finish();
	}
}
