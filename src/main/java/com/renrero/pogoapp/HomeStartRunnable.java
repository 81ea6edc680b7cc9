/*
 * Schedules HomeDelayedRunnable on the activity's root view with a 500 ms delay.
 */
package com.renrero.pogoapp;

/**
  * ホーム画面起動時に遅れてダイアログを出すための処理 
  */
final class HomeStartRunnable implements Runnable {
	final HomeActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity オーナー
	 */
	HomeStartRunnable(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.rootView.postDelayed(new HomeDelayedRunnable(this), 500);
	}
}
