/*
 * Composes and saves the picture on a worker thread, loads the saved file back as a preview, and
 * then offers sharing in a dialog. The printer stored in preferences sets the output width and
 * mode before the thread starts, so those fields are fixed by the time run reads them. Results
 * reach the main thread through the handler, and a failed save or a failed load stops the flow
 * before any dialog appears.
 */
package com.renrero.pogoapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

/**
 * 投稿画面。合成した画像を保存して表示し、PhotoAirへの共有を提案する。
 */
public class PostSelectActivity extends Activity implements Runnable {
	/**
	 * Created together with the activity on the main thread, so work posted to it runs there.
	 */
	Handler handler = new Handler();
	Context context;
	String message;
	Uri imageUri;
	PreviewImageView previewImage;
	private int printWidth = 384;
	private int printMode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_select_screen);
		context = this;
		message = getString(R.string.LoadErrMessage);
		previewImage = (PreviewImageView) findViewById(R.id.post_preview_image);

		String pogo = getString(R.string.printer_pogo);
		// Pogo, which is also the default when nothing is stored, uses width 341 and mode 2; any
		// other printer keeps 384 and mode 1.
		if (PreferenceManager.getDefaultSharedPreferences(this).getString("printer", pogo).equals(pogo)) {
			printWidth = 341;
			printMode = 2;
		}
		// 保存はUIスレッド以外で行う
		new Thread(this).start();
	}

	/**
	 * Saves the composed picture as the comment screen does, then loads it back for the preview.
	 */
	public void run() {
		// The third argument doubles the print width: 682 for Pogo and 768 otherwise.
		BitmapProcessor bp = new BitmapProcessor(context, 768, 1024, printWidth * 2, printMode);
		imageUri = bp.saveImage((ShareImageData) getApplication());
		if (imageUri == null) {
			new SaveErrorPostRunnable(this).run();
			return;
		}
		final Bitmap saved = ImageUtils.decodeSampledBitmap(context, imageUri, 384, 512);
		if (saved == null) {
			new LoadErrorPostRunnable(this).run();
			return;
		}
		handler.post(() -> showPreview(saved));
	}

	// 保存した画像を表示し、共有ダイアログを開く
	private void showPreview(Bitmap saved) {
		previewImage.setImageBitmap(saved);
		final AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.ShareMessage)
		.setPositiveButton("PhotoAir", null)
		.create();
		// The positive button exists only once the dialog is shown, so getButton must come after
		// show.
		dialog.show();
		// The listener itself closes the dialog, and only once the share has started.
		final PhotoAirShareListener shareListener = new PhotoAirShareListener(this);
		// A listener set on the button view replaces the dialog's own handling, which would
		// otherwise dismiss the dialog on every press.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				v -> shareListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
	}
}
