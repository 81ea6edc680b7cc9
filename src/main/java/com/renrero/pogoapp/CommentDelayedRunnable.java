/*
 * Posts a new CommentPostRunnable to the activity's handler, so the preview work runs on that
 * handler's thread.
 */
package com.renrero.pogoapp;

/**
  * コメント入力画面でのプレビュー表示をハンドラ経由で行う
  */
final class CommentDelayedRunnable implements Runnable {
	final CommentInputActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity オーナー
	 */
	CommentDelayedRunnable(CommentInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.handler.post(new CommentPostRunnable(this));
	}
}
