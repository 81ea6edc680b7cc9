/*
 * Checks the comment screen with a Pogo-sized preview of a landscape photo, a black-and-white
 * effect and a frame. Text is entered through a dialog, dragged inside the picture's bounds and
 * restyled through the font settings list, whose items are colour, size and font in that order.
 * Saving writes the composed 682 by 1024 picture to PogoApp and registers it in the media store.
 * Sending stores the comment and then waits for the post screen's result.
 */
package com.renrero.pogoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends AppTest {
	CommentInputActivity activity;

	@Before
	public void photoWithEffectAndFrame() throws Exception {
		// A fresh, unrotated 640x480 photo whose left half is red and right half blue.
		shareData().setImageUri(photo("a.jpg", false));
		shareData().setEffectIndex(R.id.bwText);
		shareData().setFrame(R.drawable.frame_pogo_b);
		activity = start(CommentInputActivity.class, null);
	}

	AlertDialog click(int button) {
		activity.findViewById(button).performClick();
		// Clicks post their dialogs to the main looper, so idling lets them show before the latest
		// one is read.
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types the text in the text dialog and presses its button. */
	void enter(String text, int button) {
		AlertDialog dialog = click(R.id.textInputButton);
		((EditText) dialog.findViewById(R.id.editText)).setText(text);
		dialog.getButton(button).performClick();
		idle();
	}

	/** Opens font settings and chooses the item of that name. */
	void fontSetting(int item, int name) {
		AlertDialog settings = click(R.id.fontButton);
		// The label is checked before the click, so a reordered list fails here instead of
		// changing another setting.
		assertEquals(activity.getString(name), settings.getListView().getAdapter().getItem(item));
		shadowOf(settings).clickOnItem(item);
		idle();
	}

	void drag(View view, int fromX, int fromY, int toX, int toY) {
		// A down and one move are enough for the placements these tests check; no up is sent.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
		idle();
	}

	static Bitmap shown(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	public void showsThePhotoWithItsEffectUnderTheFrame() {
		Bitmap photo = shown(activity, R.id.preview_image);
		// 341 is the Pogo print width that the preview is scaled to.
		assertEquals(341, photo.getWidth());
		int grey = photo.getPixel(100, 256);
		// Pixel (100, 256) lies in the red half; after the effect its red and blue agree within 8,
		// so it shows as grey.
		assertEquals(Color.red(grey), Color.blue(grey), 8);
		Bitmap frame = shown(activity, R.id.frame_image);
		assertEquals(0xFF1E88E5, frame.getPixel(2, 2));
		// The frame is opaque at its edge (2, 2) but fully transparent at its centre, so the photo
		// shows through.
		assertEquals(0, Color.alpha(frame.getPixel(170, 256)));
	}

	@Test
	public void textShowsOverThePictureAndDragsOnlyInsideIt() {
		enter("Hello", DialogInterface.BUTTON_POSITIVE);
		View text = activity.inputTextView;
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals("Hello", activity.inputTextView.getText().toString());
		// The defaults are colour index 10, which is black, and a 25 pixel size.
		assertEquals(ColorPalette.colors[10], activity.inputTextView.getCurrentTextColor());
		assertEquals(25f, activity.inputTextView.getTextSize(), 0.1f);
		assertEquals(activity.boundLeft, text.getLeft());
		assertEquals(activity.boundTop, text.getTop());

		drag(text, activity.boundLeft + 5, activity.boundTop + 5, activity.boundLeft + 45, activity.boundTop + 65);
		// A drag from (5, 5) to (45, 65) inside the bounds moves the view by the same 40 and 60.
		assertEquals(activity.boundLeft + 40, text.getLeft());
		assertEquals(activity.boundTop + 60, text.getTop());
		drag(text, activity.boundLeft + 45, activity.boundTop + 65, activity.boundRight + 30, activity.boundTop + 65);
		// A move that would push the text past boundRight is not applied, so its left edge stays
		// at boundLeft + 40.
		assertEquals(activity.boundLeft + 40, text.getLeft());

		enter("Changed", DialogInterface.BUTTON_NEGATIVE);
		// The negative button keeps the earlier text.
		assertEquals("Hello", activity.inputTextView.getText().toString());
		fontSetting(0, R.string.FontSettingsItem_Color);
		((ListView) activity.colorDialog.findViewById(R.id.FontColorDialogListView)).performItemClick(null, 1, 1);
		idle();
		assertEquals("Hello", activity.inputTextView.getText().toString());
		assertEquals(ColorPalette.colors[1], activity.inputTextView.getCurrentTextColor());
	}

	@Test
	public void emptyTextHidesItAndResetsTheFont() {
		enter("Hello", DialogInterface.BUTTON_POSITIVE);
		activity.colorIndex = 1;
		activity.fontSizeIndex = 2;
		activity.fontTypeIndex = 1;
		enter("", DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.INVISIBLE, activity.inputTextView.getVisibility());
		// Empty text brings back the defaults: colour 10, size index 1 and font 0.
		assertEquals(10, activity.colorIndex);
		assertEquals(1, activity.fontSizeIndex);
		assertEquals(0, activity.fontTypeIndex);
		activity.findViewById(R.id.send_button).performClick();
		// Sending hidden text stores an empty string, not null.
		assertEquals("", shareData().getComment());
	}

	@Test
	public void fontSettingsOpenTheColourSizeAndFontDialogs() {
		enter("Hello", DialogInterface.BUTTON_POSITIVE);
		fontSetting(0, R.string.FontSettingsItem_Color);
		ListView colors = (ListView) activity.colorDialog.findViewById(R.id.FontColorDialogListView);
		assertTrue(colors.getAdapter() instanceof ColorPalette);
		colors.performItemClick(null, 1, 1);
		idle();
		assertEquals(ColorPalette.colors[1], activity.inputTextView.getCurrentTextColor());
		// Picking a colour also closes the colour dialog.
		assertFalse(activity.colorDialog.isShowing());

		fontSetting(1, R.string.FontSettingsItem_Size);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();
		// Size item 2 gives 35 pixels, against 25 for the default item 1.
		assertEquals(35f, activity.inputTextView.getTextSize(), 0.1f);

		int width = activity.inputTextView.getWidth();
		fontSetting(2, R.string.FontSettingsItem_Font);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		Typeface handwriting = activity.inputTextView.getTypeface();
		assertNotEquals(Typeface.DEFAULT, handwriting);
		assertNotEquals(width, activity.inputTextView.getWidth());
		// The handwriting font changes the text's width, and the view still ends inside
		// boundRight.
		assertTrue(activity.inputTextView.getRight() <= activity.boundRight);
	}

	@Test
	public void saveWritesTheComposedPictureToTheGalleryAndShowsWhere() throws Exception {
		enter("Hi", DialogInterface.BUTTON_POSITIVE);
		drag(activity.inputTextView, activity.boundLeft, activity.boundTop, activity.boundLeft + 100, activity.boundTop + 150);
		activity.findViewById(R.id.saveButton).performClick();
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith(activity.getString(R.string.SaveMessage) + " "));
		File file = new File(toast.substring(toast.indexOf(' ') + 1));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "PogoApp"), file.getParentFile());
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		// 682 is twice the Pogo print width of 341.
		assertEquals(682, saved.getWidth());
		assertEquals(1024, saved.getHeight());
		int frame = saved.getPixel(3, 3);
		assertTrue(Color.blue(frame) > 200 && Color.red(frame) < 60);
		// The text's place on the screen, scaled to the 1024 high picture.
		float scale = 1024f / (activity.boundBottom - activity.boundTop);
		// With bounds 512 pixels high, for example, the scale is 2, so the drag of 100 and 150 is
		// stored as 200 and 300.
		assertEquals((int) (100 * scale), shareData().getCommentLeft());
		assertEquals((int) (150 * scale), shareData().getCommentTop());
		// A point just inside the text, in saved-picture pixels, must be dark because the text is
		// black.
		assertTrue(Color.red(saved.getPixel(shareData().getCommentLeft() + 6, shareData().getCommentTop() + (int) (20 * scale))) < 60);
		try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null)) {
			assertTrue(c.moveToFirst());
			// The media store row's DATA column holds the same path that the toast named.
			assertEquals(file.getPath(), c.getString(0));
		}

		Locale.setDefault(Locale.JAPAN);
		activity.findViewById(R.id.saveButton).performClick();
		// Under the Japanese locale the message puts the folder path first.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(file.getParent()));
	}

	@Test
	public void failedSaveShowsTheError() throws Exception {
		// A file named PogoApp blocks the folder, so the save fails.
		new File(Environment.getExternalStorageDirectory(), "PogoApp").createNewFile();
		activity.findViewById(R.id.saveButton).performClick();
		// The error arrives from another thread, so waitFor idles the main looper until it shows.
		waitFor(() -> activity.getString(R.string.SaveErrMessage).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void unreadablePhotoShowsTheSaveError() throws Exception {
		// A photo Uri that cannot be read also ends in the save error.
		shareData().setImageUri(Uri.fromFile(new File("/nonexistent.jpg")));
		activity.findViewById(R.id.saveButton).performClick();
		waitFor(() -> activity.getString(R.string.SaveErrMessage).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void sendStoresTheCommentAndOpensThePostScreen() {
		enter("Hi", DialogInterface.BUTTON_POSITIVE);
		activity.findViewById(R.id.send_button).performClick();
		assertEquals("Hi", shareData().getComment());
		assertTrue(shareData().getCommentBitmap().getWidth() > 0);
		ShadowActivity.IntentForResult post = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PostSelectActivity.class.getName(), post.intent.getComponent().getClassName());
		// A cancelled post screen leaves this screen open; only OK finishes it, and it then
		// returns OK.
		shadowOf(activity).receiveResult(post.intent, Activity.RESULT_CANCELED, null);
		assertFalse(activity.isFinishing());
		shadowOf(activity).receiveResult(post.intent, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void imageListParamComesBackFromAParcel() {
		ImageManager.ImageListParam param = new ImageManager.ImageListParam();
		param.location = StorageTarget.EXTERNAL;
		param.bucketId = "bucket";
		param.sort = 2;
		Parcel parcel = Parcel.obtain();
		param.writeToParcel(parcel, 0);
		// Rewinding makes reading start at the first written value.
		parcel.setDataPosition(0);
		ImageManager.ImageListParam read = (ImageManager.ImageListParam) ImageManager.ImageListParam.CREATOR.createFromParcel(parcel);
		assertEquals(StorageTarget.EXTERNAL, read.location);
		assertEquals("bucket", read.bucketId);
		assertEquals(2, read.sort);
	}
}
