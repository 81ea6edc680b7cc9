/*
 * Once an auto-focus pass finishes, sets the picture rotation to 90 and takes the picture through
 * the activity's picture callback. The picture is taken whether focus succeeded or not.
 */
package com.renrero.pogoapp;

import android.hardware.Camera;
import android.util.Log;

final class CameraAutoFocusCaptureCallback implements Camera.AutoFocusCallback
{
	//アクティビティ
	private CameraActivity activity;

	//コンストラクタ
	CameraAutoFocusCaptureCallback(CameraActivity target)
	{
		//変数の初期化
		this.activity = target;
	}

	//実装メソッド
	public final void onAutoFocus(boolean success, Camera camera)
	{
		//ロガー
		Log.i("CameraScreen", "AutoFocus : " + success);

		//画像の回転を設定
		Camera.Parameters params = this.activity.camera.getParameters();
		// Set before takePicture so the captured image is saved with this rotation.
		params.setRotation(90);
		camera.setParameters(params);
		//画像取り込み
		camera.takePicture(null, null, this.activity.pictureCallback);
	}
}
