/*
 * Checks the post screen, which saves the finished picture and offers to share it. Setup puts a
 * photo, an effect label id and a frame into the shared data, and posted starts
 * PostSelectActivity, then waits until saving has ended in either a dialog or a toast. A good save
 * leaves a MediaStore image URI, a 341-wide preview and a dialog; a failed save or load shows a
 * toast instead. The dialog's positive button sends the picture with ACTION_SEND to one fixed
 * package when that package has a launcher activity, then clears the preview and finishes with
 * RESULT_OK; without that package nothing is sent.
 */
package com.renrero.pogoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PostTest extends AppTest {
	@Before
	public void composedOnTheCommentScreen() throws Exception {
		// The shared data as the comment screen would leave it, with the pop effect's label id and
		// frame_pogo_d.
		shareData().setImageUri(photo("a.jpg", false));
		shareData().setEffectIndex(R.id.popText);
		shareData().setFrame(R.drawable.frame_pogo_d);
	}

	PostSelectActivity posted() throws Exception {
		PostSelectActivity post = start(PostSelectActivity.class, null);
		// Either outcome ends the wait, so the same helper serves the success tests and the error
		// tests.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.getLatestToast() != null);
		return post;
	}

	@Test
	public void savesTheComposedPictureAndShowsIt() throws Exception {
		PostSelectActivity post = posted();
		// The saved picture is inserted into the external MediaStore images table, which gives its
		// URI this prefix.
		assertTrue(post.imageUri.toString().startsWith("content://media/external/images/media/"));
		BitmapDrawable shown = (BitmapDrawable) post.previewImage.getDrawable();
		// The preview shows the composed picture at 341 wide, the width used with the default
		// printer.
		assertEquals(341, shown.getBitmap().getWidth());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void failedSaveShowsTheSaveError() throws Exception {
		// A plain file named PogoApp in external storage takes that name, and with it in place the
		// save ends in the save-error toast and no dialog.
		new File(Environment.getExternalStorageDirectory(), "PogoApp").createNewFile();
		PostSelectActivity post = posted();
		assertEquals(post.getString(R.string.SaveErrMessage), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unreadablePhotoShowsTheSaveError() throws Exception {
		// A photo URI that points at no file also ends in the save-error toast.
		shareData().setImageUri(android.net.Uri.fromFile(new File("/nonexistent.jpg")));
		PostSelectActivity post = posted();
		assertEquals(post.getString(R.string.SaveErrMessage), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreadablePictureShowsTheLoadError() throws Exception {
		PostSelectActivity post = posted();
		// Swapping imageUri after a good save and running LoadErrorPostRunnable directly checks
		// that the load error message reaches a toast.
		post.imageUri = android.net.Uri.fromFile(new File("/nonexistent.jpg"));
		new LoadErrorPostRunnable(post).run();
		waitFor(() -> post.message.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void photoAirShareSendsThePictureAndClosesWithOk() throws Exception {
		ComponentName photoAir = new ComponentName("com.kddi.photoair", "com.kddi.photoair.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// The package manager must list an activity of the target package with a MAIN and LAUNCHER
		// filter before the dialog's button sends anything, as the last test shows.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(photoAir);
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(photoAir, launcher);
		PostSelectActivity post = posted();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent sent = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.kddi.photoair", sent.getPackage());
		// The stream extra is the saved picture's URI, not the original photo.
		assertEquals(post.imageUri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
		// After sending, the preview drawable is cleared, the dialog is dismissed and the screen
		// finishes with RESULT_OK.
		assertNull(post.previewImage.getDrawable());
		assertFalse(dialog.isShowing());
		assertTrue(post.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
	}

	@Test
	public void withoutPhotoAirNothingIsSentAndTheDialogStays() throws Exception {
		PostSelectActivity post = posted();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Without the target package, the button starts nothing and leaves both the dialog and the
		// screen open.
		assertNull(shadowOf(post).getNextStartedActivity());
		assertTrue(dialog.isShowing());
		assertFalse(post.isFinishing());
	}
}
