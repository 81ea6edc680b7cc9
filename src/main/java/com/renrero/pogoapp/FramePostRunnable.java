/*
 * Posts an ExtraSaveErrorToastRunnable, built around this runnable, to the picture callback's
 * activity handler, so the error toast runs on that handler's thread.
 */
package com.renrero.pogoapp;

final class FramePostRunnable implements Runnable
{
	//ポスト処理
	final CameraPictureCallback holder;

	//コンストラクタ
	FramePostRunnable(CameraPictureCallback target)
	{
		//変数の初期化
		this.holder = target;
	}

	//実装メソッド
	public final void run()
	{
		//トースト表示
		this.holder.activity.handler.post(new ExtraSaveErrorToastRunnable(this));
	}
}
