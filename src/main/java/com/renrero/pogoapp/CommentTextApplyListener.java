/*
 * Copies the text typed in the comment dialog into the activity's text view, then dismisses the
 * dialog. The text is copied on every click. Font, color, size, touch listener and placement are
 * set only while the view is not yet visible, so later edits keep the current position and style.
 * The style values come from the activity's fontTypeIndex, colorIndex and fontSizeIndex fields.
 */
package com.renrero.pogoapp;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

final class CommentTextApplyListener implements DialogInterface.OnClickListener
{
	//アクティビティ
	private CommentInputActivity activity;

	//コンストラクタ
	CommentTextApplyListener(CommentInputActivity target)
	{
		//変数の初期化
		this.activity = target;
	}

	//実装メソッド
	public final void onClick(DialogInterface dialog, int which)
	{
		//入力ダイアログのテキストをビューに設定
		String inputText = this.activity.textInputEditor.getText().toString();
		this.activity.inputTextView.setText(inputText);

		//テキストが非表示の場合のみ表示設定を行う
		if (View.VISIBLE != this.activity.inputTextView.getVisibility())
		{
			//フォント設定
			if (1 == this.activity.fontTypeIndex)
			{
				//和文フォント
				this.activity.inputTextView.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "cf-natural-girl-kai.ttf"));
			}
			else
			{
				//その他言語
				this.activity.inputTextView.setTypeface(Typeface.DEFAULT);
			}

			//テキストに色を設定
			this.activity.inputTextView.setTextColor(ColorPalette.colors[this.activity.colorIndex]);
			//フォントサイズを設定
			this.activity.inputTextView.setTextSize(this.activity.fontSizes[this.activity.fontSizeIndex]);
			//テキストを表示
			this.activity.inputTextView.setVisibility(View.VISIBLE);
			//タッチリスナー設定
			this.activity.inputTextView.setOnTouchListener(this.activity.touchListener);
			//テキストの位置設定
			final int textXpos = this.activity.display.getWidth() / 2 - this.activity.inputTextView.getWidth() / 2;
			// Places the view's bottom edge at textRect.bottom plus screenLocation[0], less
			// imageOffsetY. For example, 100 + 900 - 50 with a view height of 60 gives y = 890.
			// The x position centres the view on the display width.
			final int textYpos = (this.activity.screenLocation[0] + this.activity.textRect.bottom) - this.activity.imageOffsetY - this.activity.inputTextView.getHeight();
			Log.d("CommentInputScreen", "x=" + textXpos);
			Log.d("CommentInputScreen", "y=" + textYpos);
			// The bounds keep the view's current width and height and move only its position.
			this.activity.inputTextView.layout(textXpos, textYpos, textXpos + this.activity.inputTextView.getWidth(), textYpos + this.activity.inputTextView.getHeight());
		}

		//テキスト入力ダイアログをクローズ
		dialog.dismiss();
	}
}
