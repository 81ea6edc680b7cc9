/*
 * Receives the captured JPEG bytes and writes them to the "Camera" folder through
 * ImageUtils.saveJpeg. It records the path in activity.savedImagePath and then opens
 * EffectActivity with that file's URI. Null data does nothing. A failed save finishes the activity
 * instead of moving on.
 */
package com.renrero.pogoapp;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * カメラ写真の取得、及び保存や次の画面（エフェクト適用画面）への遷移を行う
 */
final class CameraPictureCallback implements Camera.PictureCallback {
	final CameraActivity activity;
	
	CameraPictureCallback(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Log.i("CameraScreen", "Picture taken");
		if (data != null) {
			Log.i("CameraScreen", "JPEG Picture Taken");
			try {
				Log.i("CameraScreen", "JPEG Picture Save Start");
				// The returned path is stored on the activity before the URI below is built from
				// it.
				activity.savedImagePath = ImageUtils.saveJpeg(data, activity.getApplicationContext(), "Camera");
			}
			catch (IOException e) {
				e.printStackTrace();
				// An IOException also starts a thread running FramePostRunnable, created with this
				// callback, before the activity finishes.
				new Thread(new FramePostRunnable(this)).start();
				activity.finish();
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
				activity.finish();
				return;
			}
			// The file URI becomes the intent data that EffectActivity receives.
			File file = new File(activity.savedImagePath);
			Uri uri = Uri.fromFile(file);
			// エフェクト選択画面へ遷移
			Intent intent = new Intent(activity, EffectActivity.class);
			intent.setData(uri);
			activity.startActivity(intent);
		}
	}
}
