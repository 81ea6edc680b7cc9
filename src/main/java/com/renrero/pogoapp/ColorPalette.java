/*
 * Supplies one row per entry of the shared colour table to a ListView, each row painted in its own
 * colour. The row reads the list's checked state while it is being built, so the tick follows
 * whichever item the list reports as checked when the row is drawn.
 */
package com.renrero.pogoapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 文字色選択リストのアダプター。1行に1色を表示する。
 */
final class ColorPalette extends BaseAdapter {
	// 選択できる文字色（インデックス10の黒が初期値）
	static int[] colors = { 0xFFFFFFFF, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047,
			0xFF00ACC1, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA, 0xFFD81B60, 0xFF000000 };

	private Context context;
	private ListView listView;

	ColorPalette(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused by casting it back, which holds only while this adapter creates
		// nothing but TextView rows.
		TextView row = (convertView != null) ? (TextView) convertView : new TextView(context);
		row.setHeight(48);
		row.setBackgroundColor(colors[position]);
		// 選択中の色には印を付ける
		row.setText(listView.isItemChecked(position) ? "✔" : "");
		// Keeps the tick readable: on the black entry it is white, and on every other colour it is
		// black.
		row.setTextColor(colors[position] == 0xFF000000 ? 0xFFFFFFFF : 0xFF000000);
		return row;
	}
}
