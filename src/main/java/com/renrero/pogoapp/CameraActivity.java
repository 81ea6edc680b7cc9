package com.renrero.pogoapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import java.util.List;

/**
 * Full-screen camera screen. The camera is opened only in onCreate and released in onStop, which
 * also finishes the activity, so a released camera is never reused by the same instance.
 */
public class CameraActivity extends Activity {
	
	// This defines the Camera object
	Camera camera = null;
	
	String savedImagePath = null;
	String flashMode = Parameters.FLASH_MODE_OFF;
	
	SurfaceView previewSurface;
	private SurfaceHolder surfaceHolder;
	
	ImageButton shutterButton;
	ImageButton flashModeButton;
	ImageButton focusButton;
	Display display;
	
	// This defines whether the picture has been taken or not
	boolean pictureTaken = false;
	
	// This defines the mode of focusing
	String focusMode = null;
	
	// Printer mode: 2 when the Pogo printer is selected, otherwise 1.
	int printerMode = 1;
	
	/**
	 * Created when the activity is constructed on the main thread, so posted work runs on that
	 * thread.
	 */
	Handler handler = new Handler();
	
	Context appContext;
	
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	    Log.i("CameraScreen", "onConfigurationChanged=" + newConfig);
	}
	

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    display = w.getDefaultDisplay();
		
	    Log.d("display", "h:" + display.getHeight());
	    
		// Check Printer mode
		String pogo = getResources().getString(R.string.printer_pogo);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		String printer = sharedPref.getString("printer", pogo);
		// A missing "printer" preference falls back to the Pogo string itself, so mode 2 is also
		// the default.
		if (printer.equals(pogo))
			printerMode = 2;
		
		// This makes the screen always be in full screen mode
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView; Android throws if it is called
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Set the layout file 
		setContentView(R.layout.camera_screen_fl);
		// Get a reference to the SurfaceView object from the layout file
		previewSurface = (SurfaceView)findViewById(R.id.surfaceView1);
		// Get the SurfaceHolder from the SurfaceView
		surfaceHolder = previewSurface.getHolder();
		// Add a callback to the surfaceHolder 
		surfaceHolder.addCallback(surfaceCallback);
		// Set surface type
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Camera Button
		shutterButton = (ImageButton)findViewById(R.id.shutterButton);
		// Add a click listener to the shutter button
		shutterButton.setOnClickListener(shutterClickListener);
		// Get Camera Resource
		camera = Camera.open();
		// Get Camera Parameters
		Camera.Parameters p = camera.getParameters();
		
		// Button for Focus
		focusButton = (ImageButton)findViewById(R.id.focusButton);
		focusButton.setOnClickListener(focusClickListener);
		// Flash Button
		flashModeButton = (ImageButton)findViewById(R.id.flashModeButton);
		// Cameras with no flash report null here. The button is hidden but keeps its layout space,
		// and it gets no click listener.
		if(p.getSupportedFlashModes() == null){
			flashModeButton.setVisibility(View.INVISIBLE);
		}else{
			flashModeButton.setOnClickListener(flashClickListener);
		}
		
		// Captured once from the camera's parameters at creation; later parameter changes do not
		// update it.
		focusMode = p.getFocusMode();
		
		appContext = getApplicationContext();
		
	}

	@Override
	protected void onDestroy() {
		Log.i("CameraScreen", "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		Log.i("CameraScreen", "onStop");
		super.onStop();
		// If we have a Camera Object, stop the preview and
		// release it.
		if(camera != null){
            camera.stopPreview();
            camera.release();
            // Cleared so the null check above skips a second release if onStop runs again.
            camera = null;
        }
		
		// onCreate is the only place the camera is opened, so this instance is finished rather
		// than left running without a camera.
		finish();
	}
	
	// Marks that the picture has been taken
	void setPictureTaken() {
		pictureTaken = true;
	}
	
	/*********************************************************************
	 * 
	 * These are the things to do when the Shutter button is clicked
	 *
	 ********************************************************************/
	private View.OnClickListener shutterClickListener = new CameraCaptureClickListener(this);
	
	/*********************************************************************
	 * 
	 * These are the things to do when the flash toggle is clicked
	 *
	 ********************************************************************/
	
	// Applies the given flash mode if the camera supports it and updates the flash button image
	void setFlashMode(String mode) {
		// The mode is applied only if it appears in the camera's supported list. An unsupported
		// mode, or a null list, changes neither the camera nor the button image.
		Camera.Parameters parameters = camera.getParameters();
		List<String> supportedFlashModes = parameters.getSupportedFlashModes();
		if (supportedFlashModes != null) {
			for (String supported : supportedFlashModes) {
				if (supported.equals(mode)) {
					parameters.setFlashMode(mode);
					camera.setParameters(parameters);
					// This is a reference comparison, so the "on" image appears only when the
					// FLASH_MODE_ON constant itself is passed. Any other mode, including auto,
					// shows the "off" image.
					if (mode == Parameters.FLASH_MODE_ON) {
						flashModeButton.setBackgroundResource(R.drawable.flush_button_on_yoko);
					} else {
						flashModeButton.setBackgroundResource(R.drawable.flush_button_off_yoko);
					}
					return;
				}
			}
		}
	}
	
	private View.OnClickListener flashClickListener = new CameraFlashToggleListener(this);

	/*********************************************************************
	 * 
	 * These are the things to do when the focus button is clicked
	 *
	 ********************************************************************/
	private View.OnClickListener focusClickListener = new CameraFocusClickListener(this);

	
	/*********************************************************************
	 * 
	 * Camera and preview surface callbacks
	 * 
	 ********************************************************************/
	
	private SurfaceHolder.Callback surfaceCallback = new CameraSurfaceCallback(this);
	
	AutoFocusCallback focusCallback = new CameraAutoFocusCaptureCallback(this);
	AutoFocusCallback autoFocusCallback = new CameraAutoFocusOnlyCallback(this);
		
	private Camera.ShutterCallback shutterCallback = new CameraShutterCallback(this);
	
	// This handles the picture once it is taken
	PictureCallback pictureCallback = new CameraPictureCallback(this);
	
}
