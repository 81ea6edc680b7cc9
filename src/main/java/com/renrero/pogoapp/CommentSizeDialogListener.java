/*
 * Uses the chosen row as an index into fontSizes and applies that size to the text view. It then
 * refreshes the preview and dismisses the dialog.
 */
package com.renrero.pogoapp;

import android.content.DialogInterface;

/**
  * コメント入力サイズ選択ダイアログ選択リスナー
  */
final class CommentSizeDialogListener implements DialogInterface.OnClickListener {
	private CommentInputActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity コメント入力画面Activity
	 */
	CommentSizeDialogListener(CommentInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.fontSizeIndex = which;
		activity.inputTextView.setTextSize(activity.fontSizes[activity.fontSizeIndex]);
		activity.updatePreviewWindow();
		dialog.dismiss();
	}
}
