package com.renrero.pogoapp;

import android.widget.Toast;

/**
  * 保存の失敗時にメッセージを画面表示するためのクラス
  * Shows the save-failure message using the application context. Toast needs a Looper thread,
  * so post this to the UI thread.
  */
final class ExtraSaveErrorToastRunnable implements Runnable {
	private FramePostRunnable owner;
	
	/**
	 * コンストラクタ
	 * @param owner 親クラス
	 */
	ExtraSaveErrorToastRunnable(FramePostRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// トースト表示
		Toast.makeText(owner.holder.activity.appContext, owner.holder.activity.appContext.getResources().getString(R.string.SaveErrMessage), Toast.LENGTH_LONG).show();
	}
}
