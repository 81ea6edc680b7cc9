package com.renrero.pogoapp;

import android.widget.Toast;

/**
  * 保存の失敗時にメッセージを画面表示するためのクラス
  * Shows the save-failure message. Toast needs a Looper thread, so post this to the UI thread.
  */
final class SaveErrorToastRunnable implements Runnable {
	private SaveErrorPostRunnable owner;
	
	/**
	 * コンストラクタ
	 * @param owner 親クラス
	 */
	SaveErrorToastRunnable(SaveErrorPostRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// トースト表示
		Toast.makeText(owner.activity.context, owner.activity.context.getResources().getString(R.string.SaveErrMessage), Toast.LENGTH_LONG).show();
	}
}
