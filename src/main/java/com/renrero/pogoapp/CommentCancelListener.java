/*
 * Only cancels the dialog and leaves every comment setting on the activity as it was.
 */
package com.renrero.pogoapp;

import android.content.DialogInterface;

/**
  * 確認ダイアログのキャンセルを選択したリスナー
  */
final class CommentCancelListener implements DialogInterface.OnClickListener {
	private CommentInputActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity コメント入力画面
	 */
	CommentCancelListener(CommentInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
