package com.renrero.pogoapp;

import android.hardware.Camera;
import android.util.Log;

/**
 * シャッター時のコールバック（ログ出力のみ）
 * Only logs the shutter event.
 */
final class CameraShutterCallback implements Camera.ShutterCallback {
	private CameraActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity 撮影画面Activity
	 */
	CameraShutterCallback(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onShutter() {
		Log.i("CameraScreen", "onShutter");
	}
}
