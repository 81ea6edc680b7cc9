/*
 * Refreshes the comment preview and then cancels the dialog; the preview is updated before the
 * dialog closes.
 */
package com.renrero.pogoapp;

import android.content.DialogInterface;

/**
  * コメント入力キャンセルダイアログの選択リスナー
  */
final class CommentCancelDialogListener implements DialogInterface.OnClickListener {
	private CommentInputActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity コメント入力Activity
	 */
	CommentCancelDialogListener(CommentInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.updatePreviewWindow();
		dialog.cancel();
	}
}
