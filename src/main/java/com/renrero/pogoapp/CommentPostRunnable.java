/*
 * Shows the save-error text from the owner's activity resources as a long toast, so the owner's
 * activity field must be set before run is called.
 */
package com.renrero.pogoapp;

import android.widget.Toast;

/**
  * 保存の失敗時にメッセージを画面表示する
  */
final class CommentPostRunnable implements Runnable {
	private CommentDelayedRunnable owner;

	/**
	 * コンストラクタ
	 * @param owner 親クラス
	 */
	CommentPostRunnable(CommentDelayedRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// トースト表示
		Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.SaveErrMessage), Toast.LENGTH_LONG).show();
	}
}
