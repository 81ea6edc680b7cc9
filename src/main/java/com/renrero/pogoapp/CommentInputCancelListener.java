/*
 * Dialog button listener that cancels the dialog it is attached to and does nothing else, whatever
 * button index it receives.
 */
package com.renrero.pogoapp;

import android.content.DialogInterface;

final class CommentInputCancelListener implements DialogInterface.OnClickListener
{
	//アクティビティ
	private CommentInputActivity activity;

	//コンストラクタ
	CommentInputCancelListener(CommentInputActivity target)
	{
		//変数の初期化
		this.activity = target;
	}

	//実装メソッド
	public final void onClick(DialogInterface dialog, int which)
	{
		//キャンセル
		dialog.cancel();
	}
}
