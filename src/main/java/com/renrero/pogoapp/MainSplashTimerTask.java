/*
 * Timer task that, when it fires on the timer thread, posts a HomeRedirectRunnable to the main
 * activity's handler, so the redirect runs on that handler's thread instead of the timer's.
 */
package com.renrero.pogoapp;

import java.util.TimerTask;

final class MainSplashTimerTask extends TimerTask
{
	//アクティビティ
	final MainActivity activity;

	//コンストラクタ
	MainSplashTimerTask(MainActivity target)
	{
		//変数の初期化
		this.activity = target;
	}

	//実装メソッド
	public final void run()
	{
		//ハンドラで処理を実行
		this.activity.handler.post(new HomeRedirectRunnable(this));
	}
}
