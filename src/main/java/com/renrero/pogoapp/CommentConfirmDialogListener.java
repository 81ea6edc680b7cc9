package com.renrero.pogoapp;

import android.content.DialogInterface;
import android.view.View;

/**
  * コメント入力キャンセル確認ダイアログリスナー
  */
final class CommentConfirmDialogListener implements DialogInterface.OnClickListener {
	private CommentInputActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity コメント入力画面Activity
	 */
	CommentConfirmDialogListener(CommentInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String inputString = activity.textInputEditor.getText().toString();
		// Non-empty text just refreshes the preview.
		if (!inputString.equals("")) {
			activity.updatePreviewWindow();
		}
		else { // 何も入力されていない場合は設定を初期値に戻して非表示にする
			// Empty text clears the comment and resets colour, size and font type to their defaults.
			// It also removes the touch listener so the hidden text cannot be dragged.
			activity.colorIndex = activity.defaultColorIndex;
			activity.fontSizeIndex = activity.defaultFontSizeIndex;
			activity.fontTypeIndex = activity.defaultFontType;
			activity.inputTextView.setText("");
			activity.inputTextView.setVisibility(View.INVISIBLE);
			activity.inputTextView.setOnTouchListener(null);			
		}
		dialog.dismiss();
	}
}
