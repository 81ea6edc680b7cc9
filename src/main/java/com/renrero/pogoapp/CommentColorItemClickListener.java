/*
 * Treats the tapped position as an index into ColorPalette.colors, so the list order must match
 * the palette. It stores the index, recolors the text, refreshes the preview and closes the color
 * dialog.
 */
package com.renrero.pogoapp;

import android.view.View;
import android.widget.AdapterView;

/**
  * コメント入力色選択項目選択リスナー
  */
final class CommentColorItemClickListener implements AdapterView.OnItemClickListener {
	private CommentInputActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity コメント入力画面Activity
	 */
	CommentColorItemClickListener(CommentInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		activity.colorIndex = position;
		activity.inputTextView.setTextColor(ColorPalette.colors[activity.colorIndex]);
		activity.updatePreviewWindow();
		activity.colorDialog.dismiss();
	}
}
