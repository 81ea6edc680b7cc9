package com.renrero.pogoapp.stubs;

import android.hardware.Camera;

import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the device camera: Robolectric's ShadowCamera, except that taking a picture hands
 * the JPEG callback the picture that the run set with setJpeg, as a camera would hand its
 * capture, and that, as a device does, it refuses a focus mode or preview size that it doesn't
 * list. Declared in src/test/resources/robolectric.properties.
 */
@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {
	private static byte[] jpeg = new byte[0];

	@RealObject
	private Camera camera;

	/** The JPEG that the next takePicture hands on. */
	public static void setJpeg(byte[] data) {
		jpeg = data;
	}

	@Implementation
	protected void setParameters(Camera.Parameters params) {
		List<String> focusModes = params.getSupportedFocusModes();
		List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
		if (focusModes != null && params.getFocusMode() != null && !focusModes.contains(params.getFocusMode())
				|| previewSizes != null && !previewSizes.contains(params.getPreviewSize())) {
			throw new RuntimeException("setParameters failed");
		}
		super.setParameters(params);
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpegCallback) {
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpegCallback != null) {
			jpegCallback.onPictureTaken(jpeg, camera);
		}
	}

	/** Each test starts with a new camera: no picture set, and the camera's own parameters. */
	@Resetter
	public static void reset() {
		jpeg = new byte[0];
		ReflectionHelpers.<Map<?, ?>>getStaticField(ShadowCamera.class, "cameraParameters").clear();
	}
}
