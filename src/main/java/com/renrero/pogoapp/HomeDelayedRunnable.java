/*
 * Builds and shows the start notice on the owner's activity, with an OK button whose listener is
 * given this runnable, so run must execute on the main thread.
 */
package com.renrero.pogoapp;

import android.app.AlertDialog;

/**
  * ホーム画面起動時のお知らせダイアログを表示する
  */
final class HomeDelayedRunnable implements Runnable {
	final HomeStartRunnable owner;

	/**
	 * コンストラクタ
	 * @param owner 親クラス
	 */
	HomeDelayedRunnable(HomeStartRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(owner.activity).setMessage(R.string.start_notice)
		.setPositiveButton("OK", new DismissDialogListener(this))
		.show();
	}
}
