/*
 * Drives the camera screen under Robolectric, with camera parameters that each test prepares
 * first. The cases check how the screen picks a 4:3 picture size, sets focus, JPEG quality and
 * flash, masks the preview for Pogo, and makes the shutter wait for focus before taking the
 * picture. After a shot the picture goes to PogoApp/Camera and the effects screen opens; a blocked
 * save shows the error toast and closes the screen instead.
 */
package com.renrero.pogoapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;

import com.renrero.pogoapp.stubs.CameraStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CameraTest extends AppTest {
	/** The camera as the device would have it: its picture sizes and flash modes. */
	static void cameraOffers(String pictureSizes, String flashModes) {
		// The camera is set up and released before the activity opens it, so the asserts rely on
		// these parameters being what the activity's camera then reports.
		Camera camera = Camera.open();
		Camera.Parameters params = camera.getParameters();
		params.set("picture-size-values", pictureSizes);
		// Quality is set to 85, so reading 100 later shows that the screen set it.
		params.set("jpeg-quality", 85);
		// Only null touches the flash list: it removes the list, which gives a camera with no
		// flash.
		if (flashModes == null) {
			params.remove("flash-mode-values");
		}
		camera.setParameters(params);
		camera.release();
	}

	/** Android creates and sizes the preview surface. */
	static Camera.Parameters surfaceShown(CameraActivity activity) {
		SurfaceHolder holder = activity.previewSurface.getHolder();
		// Every registered callback is told that the surface exists and then its size, 480 wide by
		// 640 high.
		for (SurfaceHolder.Callback callback : shadowOf(activity.previewSurface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 640);
		}
		return activity.camera.getParameters();
	}

	@Test
	public void previewIsSetUpWhenItsSurfaceIs() {
		cameraOffers("3264x2448,2048x1536,1600x1200", "auto,on,off");
		CameraActivity activity = start(CameraActivity.class, null);
		Camera.Parameters params = surfaceShown(activity);
		// 3264x2448 is listed first, yet 2048x1536 is expected, so the screen does not simply take
		// the largest size offered.
		assertEquals(2048, params.getPictureSize().width);
		assertEquals(1536, params.getPictureSize().height);
		assertEquals(100, params.getJpegQuality());
		assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, params.getFocusMode());
		assertTrue(shadowOf(activity.camera).isPreviewing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view3).getVisibility());
	}

	@Test
	public void pictureSizeIsTheFirstFourByThreeInRangeElse640x480() {
		// Each case gives the offered sizes and the expected pick. 1280x720 is not 4:3 and
		// 2560x1920 is too large, so 1280x960 wins. 960x720 and 800x600 are too small and
		// 2592x1944 is too large, so both of those lists fall back to 640x480.
		String[][] cases = {
			{ "1280x720,2560x1920,1280x960,1024x768", "1280x960" },
			{ "960x720,800x600", "640x480" },
			{ "2592x1944,1920x1080", "640x480" },
			{ "1024x768,2048x1536", "1024x768" },
		};
		for (String[] c : cases) {
			cameraOffers(c[0], "on,off");
			Camera.Size size = surfaceShown(start(CameraActivity.class, null)).getPictureSize();
			assertEquals(c[0], c[1], size.width + "x" + size.height);
		}
	}

	@Test
	public void fixedFocusCameraKeepsItsFocusModeAndPreviews() {
		cameraOffers("1280x960", "on,off");
		Camera camera = Camera.open();
		Camera.Parameters params = camera.getParameters();
		// fixed is the only focus mode offered, and the screen keeps it.
		params.set("focus-mode-values", "fixed");
		params.setFocusMode("fixed");
		camera.setParameters(params);
		camera.release();
		CameraActivity activity = start(CameraActivity.class, null);
		assertEquals("fixed", surfaceShown(activity).getFocusMode());
		assertTrue(shadowOf(activity.camera).isPreviewing());
	}

	@Test
	public void gl10PreviewIsNotMasked() {
		usePrinter(R.string.printer_gl10);
		cameraOffers("1280x960", "on,off");
		CameraActivity activity = start(CameraActivity.class, null);
		surfaceShown(activity);
		// Under Pogo, the default in the other tests, view1 is visible; GL10 hides it.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.view1).getVisibility());
	}

	@Test
	public void focusButtonFocusesThenTheShutterTakesThePictureAtOnce() throws Exception {
		CameraStandIn.setJpeg(jpeg(640, 480));
		CameraActivity activity = start(CameraActivity.class, null);
		activity.focusButton.performClick();
		assertEquals(R.drawable.focus_button_yoko, shadowOf(activity.focusButton.getBackground()).getCreatedFromResId());
		shadowOf(activity.camera).invokeAutoFocusCallback(true, activity.camera);
		assertEquals(R.drawable.focus_button_focused_yoko, shadowOf(activity.focusButton.getBackground()).getCreatedFromResId());
		activity.shutterButton.performClick();
		// Once focused, the shutter does not ask for focus again and opens the effects screen at
		// once.
		assertFalse(shadowOf(activity.camera).hasRequestedAutoFocus());
		assertEquals(EffectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void flashButtonSwitchesOnAndOff() {
		CameraActivity activity = start(CameraActivity.class, null);
		activity.flashModeButton.performClick();
		assertEquals("on", activity.camera.getParameters().getFlashMode());
		assertEquals(R.drawable.flush_button_on_yoko, shadowOf(activity.flashModeButton.getBackground()).getCreatedFromResId());
		activity.flashModeButton.performClick();
		assertEquals("off", activity.camera.getParameters().getFlashMode());
		assertEquals(R.drawable.flush_button_off_yoko, shadowOf(activity.flashModeButton.getBackground()).getCreatedFromResId());
	}

	@Test
	public void cameraWithoutFlashHidesTheFlashButton() {
		cameraOffers("1280x960", null);
		CameraActivity activity = start(CameraActivity.class, null);
		assertEquals(View.INVISIBLE, activity.flashModeButton.getVisibility());
	}

	@Test
	public void shutterFocusesTakesTheTurnedPictureSavesItAndOpensEffects() throws Exception {
		byte[] picture = jpeg(640, 480);
		CameraStandIn.setJpeg(picture);
		CameraActivity activity = start(CameraActivity.class, null);
		activity.shutterButton.performClick();
		assertTrue(shadowOf(activity.camera).hasRequestedAutoFocus());
		// Without an earlier focus, the shutter only requests focus and nothing opens until the
		// callback arrives; a failed focus still takes the picture.
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(activity.camera).invokeAutoFocusCallback(false, activity.camera);
		// The turn is recorded as a 90 degree rotation parameter, while the saved bytes stay equal
		// to the camera's output.
		assertEquals(90, shadowOf(activity.camera.getParameters()).getRotation());
		Intent effects = shadowOf(activity).getNextStartedActivity();
		assertEquals(EffectActivity.class.getName(), effects.getComponent().getClassName());
		File saved = new File(effects.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "PogoApp/Camera"), saved.getParentFile());
		// The name is IMG_ followed by eight digits, an underscore, six digits and .jpg.
		assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void failedSaveShowsTheErrorAndClosesTheScreen() throws Exception {
		// A file where the Camera folder belongs: the picture cannot be written.
		new File(Environment.getExternalStorageDirectory(), "PogoApp").mkdirs();
		// A plain file named Camera takes the folder's place, so the picture cannot be written.
		new File(Environment.getExternalStorageDirectory(), "PogoApp/Camera").createNewFile();
		CameraStandIn.setJpeg(jpeg(64, 48));
		CameraActivity activity = start(CameraActivity.class, null);
		activity.focusButton.performClick();
		shadowOf(activity.camera).invokeAutoFocusCallback(true, activity.camera);
		activity.shutterButton.performClick();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The toast comes later, so the main looper is idled until it appears.
		waitFor(() -> activity.getString(R.string.SaveErrMessage).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void leavingTheScreenReleasesTheCamera() {
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
		Camera camera = controller.get().camera;
		// Pausing and stopping alone release the camera and finish the screen.
		controller.pause().stop();
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(controller.get().isFinishing());
	}
}
