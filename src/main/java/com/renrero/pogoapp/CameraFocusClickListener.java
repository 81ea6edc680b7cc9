/*
 * Starts autofocus with the activity's autoFocusCallback and changes the focus button's
 * background. activity.camera is used without a null check, so it must exist when this button is
 * tapped.
 */
package com.renrero.pogoapp;

import android.view.View;

/**
 * 画面下部のカメラフォーカスボタンのクリックイベントをキャッチし、カメラのオートフォーカスを行う
 */
final class CameraFocusClickListener implements View.OnClickListener {
	private CameraActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity 撮影画面Activity
	 */
	CameraFocusClickListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// オートフォーカスを行う
		activity.camera.autoFocus(activity.autoFocusCallback);
		// フォーカスボタンの表示を切り替える
		activity.focusButton.setBackgroundResource(R.drawable.focus_button_yoko);
	}
}
