/*
 * Shows six frame buttons whose images depend on the printer stored in the default preferences. A
 * missing setting counts as Pogo, and any stored value other than the Pogo string selects the GL10
 * set. Each button gets its image and its click listener through one helper, so each further frame
 * needs one more helper call with its pair of drawables.
 */
package com.renrero.pogoapp;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageButton;

/**
 * 既存フレーム選択画面。選択中のプリンター（Pogo／GL10）のフレームを表示する。
 */
public class ExistingFrameSelectActivity extends Activity {
	String frameSet;
	String pogoFrameSet;
	ImageButton frameButtonA;
	ImageButton frameButtonB;
	ImageButton frameButtonC;
	ImageButton frameButtonD;
	ImageButton frameButtonE;
	ImageButton polaroidButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.existing_frame_screen);
		pogoFrameSet = getString(R.string.printer_pogo);
		frameSet = PreferenceManager.getDefaultSharedPreferences(this).getString("printer", pogoFrameSet);
		boolean pogo = frameSet.equals(pogoFrameSet);
		frameButtonA = frameButton(R.id.frameButtonA, pogo ? R.drawable.frame_pogo_a : R.drawable.frame_gl10_a);
		frameButtonB = frameButton(R.id.frameButtonB, pogo ? R.drawable.frame_pogo_b : R.drawable.frame_gl10_b);
		frameButtonC = frameButton(R.id.frameButtonC, pogo ? R.drawable.frame_pogo_c : R.drawable.frame_gl10_c);
		frameButtonD = frameButton(R.id.frameButtonD, pogo ? R.drawable.frame_pogo_d : R.drawable.frame_gl10_d);
		frameButtonE = frameButton(R.id.frameButtonE, pogo ? R.drawable.frame_pogo_e : R.drawable.frame_gl10_e);
		polaroidButton = frameButton(R.id.polaroidButton, pogo ? R.drawable.frame_pogo_polaroid : R.drawable.frame_gl10_polaroid);
	}

	// フレームのボタンに画像とリスナーを設定する
	private ImageButton frameButton(int id, int frameId) {
		// The cast assumes the layout declares this id as an ImageButton; an id missing from the
		// layout gives null, and the next line then fails.
		ImageButton button = (ImageButton) findViewById(id);
		button.setImageResource(frameId);
		// Each button gets a new listener object built with this activity.
		button.setOnClickListener(new ExistingFrameClickListener(this));
		return button;
	}
}
