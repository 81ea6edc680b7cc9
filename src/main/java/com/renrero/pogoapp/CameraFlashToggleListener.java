package com.renrero.pogoapp;

import android.view.View;

/**
 * フラッシュモードを切り替える
 */
final class CameraFlashToggleListener implements View.OnClickListener {
	private CameraActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity 撮影画面Activity
	 */
	CameraFlashToggleListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		String newFlashMode = null;
		// Any value other than "off" switches to "off", so the mode only alternates between "on"
		// and "off".
		if (activity.flashMode == "off") {
			newFlashMode = "on";
		}
		else {
			newFlashMode = "off";
		}
		// フラッシュモードの実更新
		activity.flashMode = newFlashMode; 
		// flashMode is stored before setFlashMode is called with it.
		activity.setFlashMode(activity.flashMode);
	}
}
