/*
 * Timer task that, when it fires on the timer thread, posts a TimeoutHomeRunnable to the main
 * activity's handler, so the switch to the home screen runs on that handler's thread.
 */
package com.renrero.pogoapp;

import java.util.TimerTask;

final class MainHomeTimerTask extends TimerTask
{
	//アクティビティ
	final MainActivity activity;

	//コンストラクタ
	MainHomeTimerTask(MainActivity target)
	{
		//変数の初期化
		this.activity = target;
	}

	//実装メソッド
	public final void run()
	{
		//タイムアウト時にホーム画面へ
		this.activity.handler.post(new TimeoutHomeRunnable(this));
	}
}
