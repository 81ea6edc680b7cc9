package com.renrero.pogoapp.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.renrero.pogoapp.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of starting the app, not a test: Robolectric plays the device. It starts the
 * launcher activity, lets the splash run until the next screen opens, prints that screen's name
 * and writes a PNG of it to target/start-screen.png. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = null;
		for (int waited = 0; next == null && waited < 10000; waited += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(screen, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Showing: " + shown.getClass().getName());

		View root = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
