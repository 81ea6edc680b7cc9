/*
 * Binds the camera to the activity's preview surface, configures it and starts the preview as the
 * surface is created and changed. surfaceCreated runs first: in printer mode 2 it sizes three
 * views around the preview, then binds the camera to the holder, and it finishes the activity if
 * any step throws. surfaceChanged then picks a 4:3 picture size within fixed bounds, a preview
 * size, JPEG quality 100 and auto focus where supported. It sets these on the camera and starts
 * the preview. surfaceDestroyed only logs.
 */
package com.renrero.pogoapp;

import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

final class CameraSurfaceCallback implements SurfaceHolder.Callback
{
	//アクティビティ
	private CameraActivity activity;

	//コンストラクタ
	CameraSurfaceCallback(CameraActivity target)
	{
		//変数の初期化
		this.activity = target;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		//ロガー
		Log.d("CameraScreen", "surfaceChanged()");

		//ピクチャーサイズの条件
		final int CAMERA_MIN_WIDTH = 1024;
		final int CAMERA_MIN_HEIGHT = 768;
		final int CAMERA_MAX_WIDTH = 2300;

		// These 640x480 defaults are used unchanged when either supported-size list is null or
		// empty, and the picture size stays 640x480 when no listed size passes the filter below.
		int preview_width = 640;
		int preview_height = 480;
		int pic_width = 640;
		int pic_height = 480;

		Camera.Parameters params = this.activity.camera.getParameters();

		List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
		List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();

		//ピクチャーサイズの中から4:3かつ幅1024～2300、高さ768以上のサイズを選択
		if (null != pictureSizes
		&& null != previewSizes
		&&  0 < pictureSizes.size()
		&&  0 < previewSizes.size())
		{
			Log.d("CameraScreen", "camera param");
			int size = pictureSizes.size();
			for (int i = 0; i < size; ++i)
			{
				Camera.Size pic = pictureSizes.get(i);
				if (pic.width > CAMERA_MAX_WIDTH) continue;
				if (pic.height < CAMERA_MIN_HEIGHT) continue;
				if (pic.width < CAMERA_MIN_WIDTH) continue;
				// Only a ratio strictly between 1.333 and 1.334 passes, that is 4:3. For example
				// 1600x1200 gives 1.3333334 and is kept, while 1280x720 gives about 1.778 and is
				// skipped. The first passing size in list order wins.
				float ratio = (float)pic.width / pic.height;
				if (ratio >= 1.334) continue;
				if (ratio <= 1.333) continue;
				pic_width = pic.width;
				pic_height = pic.height;
				Log.i("CameraScreen", "pic_width  : " + pic.width);
				Log.i("CameraScreen", "pic_height : " + pic.height);
				break;
			}
			// A camera that doesn't list 640x480 previews at the first size that it lists.
			if (!previewSizes.contains(this.activity.camera.new Size(preview_width, preview_height)))
			{
				preview_width = previewSizes.get(0).width;
				preview_height = previewSizes.get(0).height;
			}
		}

		// On devices whose manufacturer string is exactly "samsung" this replaces any preview size
		// chosen above, even when 640x480 is not in the supported list.
		if(android.os.Build.MANUFACTURER.equals("samsung"))
		{
			preview_width = 640;
			preview_height = 480;
		}

		params.setPreviewSize(preview_width, preview_height);
		params.setPictureSize(pic_width, pic_height);

		Log.i("CameraScreen", "JpegQuality =" + params.getJpegQuality());

		// setJpegQuality takes 1 to 100, so this requests the highest quality.
		params.setJpegQuality(100);

		// A camera without auto focus, a fixed-focus one say, keeps its own focus mode.
		List<String> focusModes = params.getSupportedFocusModes();
		if (null != focusModes && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
		{
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		// None of the settings above reach the camera until this call, which has to come before
		// startPreview.
		this.activity.camera.setParameters(params);

		//プレビュー開始
		this.activity.camera.startPreview();
		Log.i("CameraScreen", "Camera preview started");

		//ロガー
		Log.i("CameraScreen", "width  : " + width);
		Log.i("CameraScreen", "height : " + height);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		//ロガー
		Log.d("CameraScreen", "surfaceCreated()");
		//プレビューをディスプレイに表示
		try
		{
			//プリントモードの場合はレイアウト調整
			if (2 == this.activity.printerMode)
			{
				int[] loc = new int[2];
				this.activity.previewSurface.getLocationOnScreen(loc);
				Log.d("CameraScreen", "text x:" + loc[0]);
				Log.d("CameraScreen", "text y:" + loc[1]);
				int previewHeight = this.activity.previewSurface.getMeasuredHeight();
				Log.d("CameraScreen", "preview h:" + previewHeight);
				// Scales a height of 86 on a 768-unit reference to the measured preview height.
				// For example, a previewHeight of 1536 gives a cameraHeight of 172 and a margin of
				// 86.
				float cameraHeight = previewHeight / 768.0f * 86;
				float margin = cameraHeight / 2.0f;
				View view1 = this.activity.findViewById(R.id.view1);
				View view2 = this.activity.findViewById(R.id.view2);
				View view3 = this.activity.findViewById(R.id.view3);
				// view1 and view3 get the display width and a height from the screen top to the
				// preview's top plus the margin. view2 gets the preview height less twice the
				// truncated margin, for example 1536 - 172 = 1364.
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				this.activity.display.getWidth(), loc[1] + (int)margin);
				view1.setLayoutParams(lp1);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				this.activity.display.getWidth(), previewHeight- (int)margin * 2);
				view2.setLayoutParams(lp2);
				view3.setLayoutParams(lp1);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.VISIBLE);
			}

			// surfaceChanged starts the preview later and relies on this binding of the camera to
			// the holder.
			this.activity.camera.setPreviewDisplay(holder);
		}
		catch (Exception e)
		{
			// Any exception in this method, whether from the layout code or from
			// setPreviewDisplay, closes the camera screen.
			e.printStackTrace();
			this.activity.finish();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		//ロガー
		Log.d("CameraScreen", "surfaceDestroyed()");
	}
}
