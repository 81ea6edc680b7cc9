/*
 * Lets the user choose where the frame comes from, records the choice in the application-wide
 * image data, and then hands over to the comment screen. One click listener is shared by the three
 * buttons, and the request codes it uses route the results back into onActivityResult. Only a
 * successful comment screen ends this screen, which then returns OK to its own caller.
 */
package com.renrero.pogoapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

/**
 * フレーム種別選択画面（既存フレーム、ライブラリ、フレームなしでコメント入力）
 */
public class FrameCategorySelectActivity extends Activity {
	Button existingFrameButton;
	Button libraryButton;
	Button commentButton;
	ShareImageData frameManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_category_screen);
		// The cast needs the application object to be a ShareImageData; otherwise it throws while
		// the screen is being created.
		frameManager = (ShareImageData) getApplication();
		FrameCategoryClickListener listener = new FrameCategoryClickListener(this);
		existingFrameButton = (Button) findViewById(R.id.existingFrameButton);
		existingFrameButton.setOnClickListener(listener);
		libraryButton = (Button) findViewById(R.id.libraryButton);
		libraryButton.setOnClickListener(listener);
		commentButton = (Button) findViewById(R.id.commentButton);
		commentButton.setOnClickListener(listener);
	}

	/**
	 * Request 0: the picked image becomes the frame. Request 2: the chosen existing frame. Both then
	 * open the comment screen (request 1), whose OK closes this screen with OK. A cancel stays here.
	 */
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// A cancel from any request, the comment screen included, leaves any frame already stored
		// in place.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (reqCode) {
		case FrameCategoryClickListener.REQUEST_PICK_IMAGE:
			frameManager.setFrame(data.getData());
			startActivityForResult(new Intent(this, CommentInputActivity.class), FrameCategoryClickListener.REQUEST_COMMENT_INPUT);
			break;
		case FrameCategoryClickListener.REQUEST_EXISTING_FRAME:
			// With no frame_type extra the value is 0, and setFrame(0) records no frame (type 0)
			// rather than a resource.
			frameManager.setFrame(data.getIntExtra("frame_type", 0));
			startActivityForResult(new Intent(this, CommentInputActivity.class), FrameCategoryClickListener.REQUEST_COMMENT_INPUT);
			break;
		case FrameCategoryClickListener.REQUEST_COMMENT_INPUT:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
