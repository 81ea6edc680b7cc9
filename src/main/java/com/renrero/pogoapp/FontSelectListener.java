/*
 * Records the font index chosen in a list dialog on the comment activity and builds the matching
 * typeface. It applies that typeface to the text view and realigns the text area before dismissing
 * the dialog.
 */
package com.renrero.pogoapp;

import android.content.DialogInterface;
import android.graphics.Typeface;

final class FontSelectListener implements DialogInterface.OnClickListener
{
	//アクティビティ
	private CommentInputActivity activity;

	//コンストラクタ
	FontSelectListener(CommentInputActivity target)
	{
		this.activity = target;
	}

	//実装メソッド
	public final void onClick(DialogInterface dialog, int which)
	{
		//選択されたインデックスを保持
		this.activity.fontTypeIndex = which;
		//選択フォントの生成
		switch (which)
		{
		case 0:
			this.activity.typeface = Typeface.DEFAULT;
			break;
		case 1:
			this.activity.typeface = Typeface.createFromAsset(this.activity.getAssets(), "cf-natural-girl-kai.ttf");
			break;
		// For any index other than 0 or 1, the previous typeface is kept while fontTypeIndex still
		// records the new index.
		default:
			break;
		}

		//フォント設定
		this.activity.inputTextView.setTypeface(this.activity.typeface);
		//座標位置の調整
		this.activity.alignmentTextArea();

		//クローズ
		dialog.dismiss();
	}
}
