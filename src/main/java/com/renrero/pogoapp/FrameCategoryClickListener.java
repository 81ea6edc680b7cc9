/*
 * Routes clicks from three buttons on the frame category screen to their next screens. Each screen
 * is started for a result tagged with one of the request codes below, so the activity can tell the
 * returns apart. Clicks from any other view do nothing.
 */
package com.renrero.pogoapp;

import android.content.Intent;
import android.view.View;

final class FrameCategoryClickListener implements View.OnClickListener
{
	//リクエストコード
	static final int REQUEST_PICK_IMAGE = 0;
	static final int REQUEST_COMMENT_INPUT = 1;
	static final int REQUEST_EXISTING_FRAME = 2;

	//アクティビティ
	private FrameCategorySelectActivity activity;

	//コンストラクタ
	FrameCategoryClickListener(FrameCategorySelectActivity target)
	{
		//変数の初期化
		this.activity = target;
	}

	//実装メソッド
	public final void onClick(View v)
	{
		//既存フレーム選択
		if (v == this.activity.existingFrameButton)
		{
			//次画面
			Intent intent = new Intent(this.activity, ExistingFrameSelectActivity.class);
			this.activity.startActivityForResult(intent, REQUEST_EXISTING_FRAME);
		}
		//ライブラリ選択
		else if (v == this.activity.libraryButton)
		{
			//選択画面へ
			Intent photoPickerIntent = new Intent();
			// Lets the system offer any app that can pick an image. The pick comes back under
			// REQUEST_PICK_IMAGE.
			photoPickerIntent.setType("image/*");
			photoPickerIntent.setAction(Intent.ACTION_PICK);
			this.activity.startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
		}
		//コメント入力選択
		else if (v == this.activity.commentButton)
		{
			//次画面
			Intent intent = new Intent(this.activity, CommentInputActivity.class);
			//フレーム解除
			this.activity.frameManager.setFrame(0);
			this.activity.startActivityForResult(intent, REQUEST_COMMENT_INPUT);
		}
	}
}
