/*
 * Checks the splash and home screens. MainActivity shows a progress dialog, and two tasks both
 * lead to HomeActivity; the tests confirm that, whichever runs first, home opens once and the
 * dialog closes. The home screen shows a start notice after a delay, opens the camera, and stores
 * the printer radio choice in the default shared preferences, so a new home screen checks the same
 * button again.
 */
package com.renrero.pogoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTest {
	@Test
	public void splashOpensHomeOnceAndClosesTheProgressDialog() throws Exception {
		MainActivity splash = start(MainActivity.class, null);
		android.app.ProgressDialog dialog = splash.progressDialog;
		assertTrue(dialog.isShowing());
		Thread.sleep(3300); // both timer tasks have posted their work by now
		// idle runs the work that the two tasks posted to the main looper, which starts home and
		// dismisses the dialog.
		idle();
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// A second null shows that the two tasks together open home only once.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void timeoutFirstOpensHomeOnceWithItsTransition() {
		MainActivity splash = start(MainActivity.class, null);
		android.app.ProgressDialog dialog = splash.progressDialog;
		// Running both runnables directly in this order lets the timeout path win, and the
		// redirect that follows must not start home a second time.
		new TimeoutHomeRunnable(new MainHomeTimerTask(splash)).run();
		new HomeRedirectRunnable(new MainSplashTimerTask(splash)).run();
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Home opens with the fade animation as its entering transition.
		assertEquals(R.anim.fade, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void startNoticeShowsAfterItsDelayAndItsButtonClosesIt() {
		start(HomeActivity.class, null);
		// Nothing shows at first; idling the main looper for 500 ms lets the delayed notice
		// appear.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(notice.isShowing());
	}

	@Test
	public void cameraButtonOpensTheCamera() {
		HomeActivity home = start(HomeActivity.class, null);
		home.findViewById(R.id.cameraButton).performClick();
		assertEquals(CameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void printerChoiceIsStoredAndShownAgain() {
		HomeActivity home = start(HomeActivity.class, null);
		// With no stored choice, pogoButton is checked.
		assertTrue(((android.widget.RadioButton) home.findViewById(R.id.pogoButton)).isChecked());
		home.findViewById(R.id.gl10Button).performClick();
		// GL10 is stored as the string "GL10" under the key printer, and a new HomeActivity reads
		// it back and checks gl10Button.
		assertEquals("GL10", PreferenceManager.getDefaultSharedPreferences(home).getString("printer", null));
		home = start(HomeActivity.class, null);
		assertTrue(((android.widget.RadioButton) home.findViewById(R.id.gl10Button)).isChecked());
		home.findViewById(R.id.pogoButton).performClick();
		// Choosing pogoButton again stores the printer_pogo string resource in its place.
		assertEquals(home.getString(R.string.printer_pogo), PreferenceManager.getDefaultSharedPreferences(home).getString("printer", null));
	}
}
