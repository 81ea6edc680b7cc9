/*
 * Turns a frame button tap into a result. The button and the active frame set pick a drawable
 * resource id, which is returned under "frame_type" with RESULT_OK before the screen finishes.
 */
package com.renrero.pogoapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
  * リスナークラス
  */
final class ExistingFrameClickListener implements View.OnClickListener {
	private ExistingFrameSelectActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity 既存のフレームを選択する画面
	 */
	ExistingFrameClickListener(ExistingFrameSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		
		// Only an equal pogoFrameSet selects the POGO drawables; every other frame set falls
		// through to the GL10 ones.
		if (activity.frameSet.equals(activity.pogoFrameSet)) {
			// POGOの場合
			if (view == activity.frameButtonA) {
				intent.putExtra("frame_type", R.drawable.frame_pogo_a);
			}
			else if (view == activity.frameButtonB) {
				intent.putExtra("frame_type", R.drawable.frame_pogo_b);
			}
			else if (view == activity.frameButtonC) {
				intent.putExtra("frame_type", R.drawable.frame_pogo_c);
			}
			else if (view == activity.frameButtonD) {
				intent.putExtra("frame_type", R.drawable.frame_pogo_d);
			}
			else if (view == activity.frameButtonE) {
				intent.putExtra("frame_type", R.drawable.frame_pogo_e);
			}
			else if (view == activity.polaroidButton) {
				intent.putExtra("frame_type", R.drawable.frame_pogo_polaroid);
			}
			else {
				// A view that is none of the six buttons returns early, so no result is set and
				// the screen stays open.
				return;
			}
		}
		else {
			// GL10の場合
			if (view == activity.frameButtonA) {
				intent.putExtra("frame_type", R.drawable.frame_gl10_a);
			}
			else if (view == activity.frameButtonB) {
				intent.putExtra("frame_type", R.drawable.frame_gl10_b);
			}
			else if (view == activity.frameButtonC) {
				intent.putExtra("frame_type", R.drawable.frame_gl10_c);
			}
			else if (view == activity.frameButtonD) {
				intent.putExtra("frame_type", R.drawable.frame_gl10_d);
			}
			else if (view == activity.frameButtonE) {
				intent.putExtra("frame_type", R.drawable.frame_gl10_e);
			}
			else if (view == activity.polaroidButton) {
				intent.putExtra("frame_type", R.drawable.frame_gl10_polaroid);
			}
			else {
				return;
			}
		}

		// The extra is a drawable resource id, one of six per frame set.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
