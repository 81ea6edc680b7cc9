/*
 * Dialog button listener that first has the comment activity recompute its text position through
 * alignmentTextArea, then cancels the dialog. The text is realigned even when the input is
 * abandoned.
 */
package com.renrero.pogoapp;

import android.content.DialogInterface;

final class CommentInputNegativeListener implements DialogInterface.OnClickListener
{
	//アクティビティ
	private CommentInputActivity activity;

	//コンストラクタ
	CommentInputNegativeListener(CommentInputActivity target)
	{
		//変数の初期化
		this.activity = target;
	}

	//実装メソッド
	public final void onClick(DialogInterface dialog, int which)
	{
		//テキスト位置最終位置の設定
		this.activity.alignmentTextArea();
		//キャンセル
		dialog.cancel();
	}
}
