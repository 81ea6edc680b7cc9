/*
 * Handles the shutter button. It ignores taps while the camera is null and detaches its own click
 * listener. Then it either starts autofocus through focusCallback (not yet taken and a focus mode
 * is known) or captures directly. All of this reads state held on CameraActivity.
 */
package com.renrero.pogoapp;

import android.hardware.Camera;
import android.view.View;

/**
 * 画面下部のカメラシャッターボタンのクリックイベントをキャッチし、カメラのオートフォーカス後に撮影する
 */
final class CameraCaptureClickListener implements View.OnClickListener {
	private CameraActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity 撮影画面Activity
	 */
	CameraCaptureClickListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Removing the click listener keeps a second tap from starting another focus or capture
		// while one is pending.
		if (activity.camera != null) {
			// クリックを無効化する
			activity.shutterButton.setOnClickListener(null);
			if (activity.pictureTaken == false
					&& activity.focusMode != null) {
				// 未撮影でフォーカスモードがあれば、オートフォーカスを行う
				activity.camera.autoFocus(activity.focusCallback);
			}
			else {
				// カメラ設定を取得し、90°回転をセットする
				Camera.Parameters parameters = activity.camera.getParameters();
				// A rotation of 90 is set on the parameters before every direct capture.
				parameters.setRotation(90);
				activity.camera.setParameters(parameters);
				// 撮影する
				activity.camera.takePicture(null, null, activity.pictureCallback);
			}
		}
	}
}
