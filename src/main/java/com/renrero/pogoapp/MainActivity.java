package com.renrero.pogoapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import java.util.Timer;

/**
 * 起動画面。スプラッシュを表示し、タイマーでホーム画面へ遷移する。
 * Whichever timer task runs first opens the home screen; it clears the field that the other
 * one uses first, so that one fails, is caught, and opens nothing.
 */
public class MainActivity extends Activity {
	final String tag = "MainScreen";
	Handler handler = new Handler();
	Timer timer;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		progressDialog = ProgressDialog.show(this, null, getString(R.string.splash_message), true);
		// スプラッシュ表示後にホームへ、それでも遷移しない場合はタイムアウトでホームへ
		timer = new Timer();
		timer.schedule(new MainSplashTimerTask(this), 1500);
		timer.schedule(new MainHomeTimerTask(this), 3000);
	}

	// スプラッシュのタイマーを止める（以後のタイムアウト処理は行わない）
	void cancelTimer() {
		timer.cancel();
		timer = null;
	}

	// 準備ダイアログを閉じる（以後のスプラッシュ処理は行わない）
	void stopSplash() {
		progressDialog.dismiss();
		progressDialog = null;
	}
}
