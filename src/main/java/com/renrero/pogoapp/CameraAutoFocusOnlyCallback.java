/*
 * Handles an auto-focus pass that only focuses. When the pass completes, whether or not it
 * succeeded, it shows the focused image on the activity's focus button and calls setPictureTaken
 * to update that button's state, without taking a picture.
 */
package com.renrero.pogoapp;

import android.hardware.Camera;
import android.util.Log;

final class CameraAutoFocusOnlyCallback implements Camera.AutoFocusCallback
{
	//アクティビティ
	private CameraActivity activity;

	//コンストラクタ
	CameraAutoFocusOnlyCallback(CameraActivity target)
	{
		//変数の初期化
		this.activity = target;
	}

	//実装メソッド
	public final void onAutoFocus(boolean success, Camera camera)
	{
		//ロガー
		Log.i("CameraScreen", "AutoFocusOnly : " + success);

		//フォーカスボタンのイメージを変更
		this.activity.focusButton.setBackgroundResource(R.drawable.focus_button_focused_yoko);
		//フォーカスボタンの状態を変更
		this.activity.setPictureTaken();
	}
}
