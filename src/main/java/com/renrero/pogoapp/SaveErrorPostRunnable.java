/*
 * Posts a SaveErrorToastRunnable, given this runnable, to the select activity's handler, so the
 * save-error toast runs on that handler's thread.
 */
package com.renrero.pogoapp;

final class SaveErrorPostRunnable implements Runnable
{
	//メインクラス
	final PostSelectActivity activity;

	//コンストラクタ
	SaveErrorPostRunnable(PostSelectActivity target)
	{
		//変数の初期化
		this.activity = target;
	}

	//実装メソッド
	public final void run()
	{
		//エラー時トースト表示
		this.activity.handler.post(new SaveErrorToastRunnable(this));
	}
}
