/*
 * Maps option rows to dialogs: 0 opens color, 1 opens size and 2 opens font type. Any other row
 * does nothing, so the dialog's item order must match these indexes.
 */
package com.renrero.pogoapp;

import android.content.DialogInterface;

/**
  * コメント入力画面でのオプションダイアログの選択項目選択リスナー
  */
final class CommentOptionsDialogListener implements DialogInterface.OnClickListener {
	private CommentInputActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity コメント入力画面Activity
	 */
	CommentOptionsDialogListener(CommentInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0: // 色選択
				activity.showFontColorDialog();
				break;
			case 1: // サイズ選択
				activity.showFontSizeDialog();
				break;
			case 2: // 種類選択
				activity.showFontTypeDialog();
				break;
			default:
				return;
		}
	}
}
