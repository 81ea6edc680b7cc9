/*
 * Walks the frame category screen through its three choices and their results. Setup stores a
 * photo URI and starts FrameCategorySelectActivity; answer clicks a button, takes the activity it
 * started for a result and feeds back a chosen result code. An existing frame stores frame type 1,
 * a gallery image type 2 with its URI, and the comment button type 0, and each of these paths then
 * opens CommentInputActivity with request code 1, whose frame image the tests inspect. RESULT_OK
 * from that screen finishes this one with RESULT_OK; cancels leave it open.
 */
package com.renrero.pogoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageButton;

import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class FrameTest extends AppTest {
	/**
	 * The screen under test, started afresh before each test.
	 */
	FrameCategorySelectActivity category;

	@Before
	public void fromTheEffectScreen() throws Exception {
		// The shared data gets a photo URI, as Next on the effect screen leaves it, before the
		// category screen starts.
		shareData().setImageUri(photo("a.jpg", false));
		category = start(FrameCategorySelectActivity.class, null);
	}

	/** Presses the button and answers the screen that it opened. */
	ShadowActivity.IntentForResult answer(int button, int result, Intent data) {
		category.findViewById(button).performClick();
		// Robolectric records started activities instead of launching them, and the recorded
		// intent is what receiveResult needs to route the answer to the right request.
		ShadowActivity.IntentForResult opened = shadowOf(category).getNextStartedActivityForResult();
		shadowOf(category).receiveResult(opened.intent, result, data);
		return opened;
	}

	void commentScreenOpens() {
		ShadowActivity.IntentForResult comment = shadowOf(category).getNextStartedActivityForResult();
		assertEquals(CommentInputActivity.class.getName(), comment.intent.getComponent().getClassName());
		assertEquals(1, comment.requestCode);
	}

	static int frameOf(ImageButton button) {
		// Gives the drawable's source resource id as recorded by Robolectric, so a test can tell
		// which frame a button shows without comparing pixels.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void existingFrameOfThePrinterGoesOverTheComment() throws Exception {
		category.findViewById(R.id.existingFrameButton).performClick();
		ExistingFrameSelectActivity frames = (ExistingFrameSelectActivity) next(category);
		// With the default printer, the buttons show the frame_pogo_ drawables.
		assertEquals(R.drawable.frame_pogo_polaroid, frameOf(frames.polaroidButton));
		frames.frameButtonC.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
		Intent chosen = shadowOf(frames).getResultIntent();
		// The chosen frame comes back as its drawable id in the frame_type extra, read with 0 as
		// the default when the extra is missing.
		assertEquals(R.drawable.frame_pogo_c, chosen.getIntExtra("frame_type", 0));
		shadowOf(category).receiveResult(new Intent(category, ExistingFrameSelectActivity.class), Activity.RESULT_OK, chosen);
		// An existing frame sets frame type 1.
		assertEquals(1, shareData().getFrameType());
		commentScreenOpens();
		Bitmap frame = ((BitmapDrawable) ((android.widget.ImageView) start(CommentInputActivity.class, null)
				.findViewById(R.id.frame_image)).getDrawable()).getBitmap();
		// The comment screen shows the chosen frame_pogo_c drawable, and 0xFF43A047 is the colour
		// expected at (2, 2).
		assertEquals(0xFF43A047, frame.getPixel(2, 2));
	}

	@Test
	public void gl10OffersItsOwnFrames() {
		// Switching to GL10 before the frames screen starts makes it offer the frame_gl10_
		// drawables, including the one the polaroid button returns.
		usePrinter(R.string.printer_gl10);
		ExistingFrameSelectActivity frames = start(ExistingFrameSelectActivity.class, null);
		assertEquals(R.drawable.frame_gl10_a, frameOf(frames.frameButtonA));
		frames.polaroidButton.performClick();
		assertEquals(R.drawable.frame_gl10_polaroid, shadowOf(frames).getResultIntent().getIntExtra("frame_type", 0));
	}

	@Test
	public void pickedGalleryImageBecomesTheFrame() throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
		// The picture is inserted through MediaStore, so the picker's answer can carry a content
		// URI that the comment screen later reads.
		Uri picked = category.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = category.getContentResolver().openOutputStream(picked)) {
			out.write(jpeg(200, 300));
		}
		// The library button's picker is answered with RESULT_OK and the inserted URI as its data.
		ShadowActivity.IntentForResult picker = answer(R.id.libraryButton, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		// A gallery frame is type 2, and its URI is kept with it.
		assertEquals(2, shareData().getFrameType());
		assertEquals(picked, shareData().getFrameUri());
		commentScreenOpens();
		CommentInputActivity comment = start(CommentInputActivity.class, null);
		Bitmap frame = ((BitmapDrawable) ((android.widget.ImageView) comment.findViewById(R.id.frame_image)).getDrawable()).getBitmap();
		// The picked 200 by 300 picture is shown 341 wide, and the test expects strong red with
		// little blue near its top left.
		assertEquals(341, frame.getWidth());
		int left = frame.getPixel(10, 10);
		assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
	}

	@Test
	public void commentClearsTheFrame() {
		// A frame is set first, to show that choosing the comment button alone clears the frame
		// type back to 0.
		shareData().setFrame(R.drawable.frame_pogo_a);
		category.findViewById(R.id.commentButton).performClick();
		assertEquals(0, shareData().getFrameType());
		commentScreenOpens();
		assertNotNull(start(CommentInputActivity.class, null));
	}

	@Test
	public void okFromTheCommentClosesWithOkAndCancelsStay() {
		// Cancelling the gallery picker or the frame list keeps the category screen open; only OK
		// from the comment screen finishes it, and RESULT_OK is passed on.
		answer(R.id.libraryButton, Activity.RESULT_CANCELED, null);
		answer(R.id.existingFrameButton, Activity.RESULT_CANCELED, null);
		assertFalse(category.isFinishing());
		answer(R.id.commentButton, Activity.RESULT_OK, null);
		assertTrue(category.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(category).getResultCode());
	}
}
