/*
 * Runs on the main activity's handler once the home timer fires. It cancels the timer, stops the
 * splash and opens the home screen with a fade transition.
 */
package com.renrero.pogoapp;

import android.content.Intent;
import android.util.Log;

final class TimeoutHomeRunnable implements Runnable
{
	//タイムアウト処理
	private MainHomeTimerTask task;

	//コンストラクタ
	TimeoutHomeRunnable(MainHomeTimerTask target)
	{
		//変数の初期化
		this.task = target;
	}

	//実装メソッド
	public final void run()
	{
		Log.d(this.task.activity.tag, "Time out1");

		Intent intent;
		//例外処理
		try
		{
			//タイムアウト処理
			this.task.activity.timer.cancel();
			this.task.activity.stopSplash();

			intent = new Intent(this.task.activity, HomeActivity.class);

			//画面切り替え
			this.task.activity.startActivity(intent);
			this.task.activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		catch (Exception e)
		{
			//とりあえずバックトレースを印字して終り
			e.printStackTrace();
		}
	}
}
