/*
 * Gray marks a thumbnail that lost focus. On gaining focus the text turns white, the thumbnail's
 * effect id is applied, and effectIndex is updated after applyEffect returns.
 */
package com.renrero.pogoapp;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * エフェクトサムネイル画像（静止画）の選択リスナー
 */
final class EffectFocusChangeListener implements View.OnFocusChangeListener {
	private EffectActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity エフェクト適用確認画面のアクティビティ
	 */
	EffectFocusChangeListener(EffectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		TextView textView = activity.getThumbText(v);
		if (hasFocus == false) {
			// グレー表示
			textView.setTextColor(Color.GRAY);
		}
		else {
			// 白表示にして選択されたエフェクトを適用する
			textView.setTextColor(Color.WHITE);
			int target = activity.getThumbTextId(v);
			activity.applyEffect(target);
			activity.effectIndex = target;
		}
	}
}
