package com.renrero.pogoapp;

import android.hardware.Camera;
import android.util.Log;

/**
 * シャッター時のコールバック（ログ出力のみ）
 */
final class CameraShutterCallback implements Camera.ShutterCallback {
	/**
	 * Only logs the shutter event.
	 */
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
