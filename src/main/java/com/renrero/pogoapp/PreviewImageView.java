/*
 * An ImageView for the post screen whose only addition is clearing its picture to an empty view.
 */
package com.renrero.pogoapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 投稿画面のプレビュー表示。共有後は画像を消して空の表示にする。
 */
public class PreviewImageView extends ImageView {
	public PreviewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 画像を消す
	void showClearImage() {
		setImageDrawable(null);
	}
}
