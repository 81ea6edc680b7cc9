/*
 * Cancels the progress dialog and the timer, then starts HomeActivity; any exception along the way
 * is only logged.
 */
package com.renrero.pogoapp;

import android.content.Intent;
import android.util.Log;

/**
 * ホーム画面に遷移するRunnableクラス
 */
final class HomeRedirectRunnable implements Runnable {
	private MainSplashTimerTask owner;
	
	/**
	 * コンストラクタ
	 * @param owner オーナーのタイマータスク
	 */
	HomeRedirectRunnable(MainSplashTimerTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Log.d(owner.activity.tag, "Time out2");
		try {
			// 準備ダイアログを消す
			owner.activity.progressDialog.cancel();
			// The timer is cancelled before navigating so the task does not fire again.
			owner.activity.cancelTimer();
			// ホーム画面へ遷移
			Intent i = new Intent(owner.activity, HomeActivity.class);
			owner.activity.startActivity(i);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
