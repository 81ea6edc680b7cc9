/*
 * Shows the printer choice as two radio buttons next to a camera button, reading and writing the
 * choice under the preference key printer. Other screens read that same key, so the string stored
 * here decides their frames and sizes. Each radio click saves at once; opening the camera saves
 * nothing.
 */
package com.renrero.pogoapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;

/**
 * ホーム画面。プリンター（Pogo／GL10）を選択し、撮影画面を開く。
 */
public class HomeActivity extends Activity implements OnClickListener {
	View rootView;
	private RadioButton pogoButton;
	private RadioButton gl10Button;
	private Button cameraButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		rootView = findViewById(R.id.home_root);

		// 保存済みのプリンターを選択状態にする（未設定はPogo）
		String pogo = getString(R.string.printer_pogo);
		String printer = PreferenceManager.getDefaultSharedPreferences(this).getString("printer", pogo);
		pogoButton = (RadioButton) findViewById(R.id.pogoButton);
		// Exactly one button starts checked: a stored string equal to the Pogo one checks Pogo,
		// and anything else checks GL10.
		pogoButton.setChecked(printer.equals(pogo));
		pogoButton.setOnClickListener(this);
		gl10Button = (RadioButton) findViewById(R.id.gl10Button);
		gl10Button.setChecked(!printer.equals(pogo));
		gl10Button.setOnClickListener(this);
		cameraButton = (Button) findViewById(R.id.cameraButton);
		cameraButton.setOnClickListener(this);

		// 起動時のお知らせを遅れて表示する
		new HomeStartRunnable(this).run();
	}

	public void onClick(View v) {
		if (v == cameraButton) {
			startActivity(new Intent(this, CameraActivity.class));
		}
		else {
			// 選択されたプリンターを保存する
			int printer = (v == pogoButton) ? R.string.printer_pogo : R.string.printer_gl10;
			// commit writes synchronously, so a screen opened right afterwards reads the new
			// value.
			PreferenceManager.getDefaultSharedPreferences(this).edit()
			.putString("printer", getString(printer)).commit();
		}
	}
}
