/*
 * Drives the effect screen through Robolectric and checks the pixels it produces. Helpers start
 * EffectActivity with a photo URI as the intent data, take the preview bitmap out of its ImageView
 * and flatten it into an int array, so tests can compare looks exactly or, with near, roughly by
 * red and blue. The tests cover the preview size for each printer, loading, turning and cropping
 * in BitmapProcessor, the sample size in ImageUtils, the thumbnail pages and selection, handing
 * the choice on to the frame screen, and two pixel effects called directly on arrays.
 */
package com.renrero.pogoapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import welbevel.VEffects.Main;

public class EffectTest extends AppTest {
	/**
	 * Every thumbnail button in page order; the loop below flips to the second page when it
	 * reaches pstThumbButton, so the ids from there on are on that page.
	 */
	static final int[] THUMBS = { R.id.rawThumbButton, R.id.polaThumbButton, R.id.bwThumbButton,
			R.id.sepiaThumbButton, R.id.popThumbButton, R.id.classicThumbButton, R.id.pstThumbButton,
			R.id.rockThumbButton, R.id.blueThumbButton, R.id.redThumbButton, R.id.greenThumbButton };

	static EffectActivity effects(Uri photo) {
		return start(EffectActivity.class, new Intent().setData(photo));
	}

	/**
	 * Assumes the preview ImageView holds a BitmapDrawable; any other drawable makes the cast
	 * throw ClassCastException.
	 */
	static Bitmap preview(Activity activity) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.effect_preview_image)).getDrawable()).getBitmap();
	}

	/**
	 * Row-major copy with a stride equal to the width, so index y * width + x holds pixel (x, y),
	 * and arrays from bitmaps of the same size compare element by element.
	 */
	static int[] pixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	/**
	 * Checks only red and blue, each within 39 of the expected value; green and alpha are ignored,
	 * which is enough to tell the red side of the test pictures from the blue side.
	 */
	static boolean near(int color, int expected) {
		return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
	}

	@Test
	public void photoOpensAt384x512ForGl10And341ForPogo() throws Exception {
		Uri photo = photo("a.jpg", false);
		EffectActivity pogo = effects(photo);
		// Before any thumbnail is focused, the raw label shows 0xFFFFFFFF; the thumbnail test sees
		// it change to 0xFF888888 once other effects have been picked.
		assertEquals(0xFFFFFFFF, ((TextView) pogo.findViewById(R.id.rawText)).getCurrentTextColor());
		// With the default printer the preview is 341 by 512; after switching to GL10 it is 384
		// wide.
		assertEquals(341, preview(pogo).getWidth());
		assertEquals(512, preview(pogo).getHeight());
		usePrinter(R.string.printer_gl10);
		EffectActivity gl10 = effects(photo);
		Bitmap shown = preview(gl10);
		assertEquals(384, shown.getWidth());
		// x = 10 and x = 374 sit ten pixels in from each edge of the 384-wide preview, where the
		// test photo is expected to be red and blue.
		assertTrue(near(shown.getPixel(10, 256), Color.RED));
		assertTrue(near(shown.getPixel(374, 256), Color.BLUE));
	}

	@Test
	public void rotatedPhotoIsTurnedAndPogoCropIsEven() throws Exception {
		usePrinter(R.string.printer_gl10);
		// Built directly, so loadBitmap is checked without the activity; passing true to photo
		// gives the rotated test picture, which has to come back upright.
		BitmapProcessor processor = new BitmapProcessor(shareData(), 384, 512, 0, 1);
		Bitmap turned = processor.loadBitmap(photo("r.jpg", true));
		assertEquals(384, turned.getWidth());
		// After turning, red is expected near the top and blue near the bottom of the centre
		// column x = 192.
		assertTrue(near(turned.getPixel(192, 10), Color.RED));
		assertTrue(near(turned.getPixel(192, 500), Color.BLUE));

		// A 384 wide picture with 21 red columns on the left and 22 on the right loses exactly them.
		Bitmap striped = Bitmap.createBitmap(384, 512, Bitmap.Config.ARGB_8888);
		striped.eraseColor(Color.RED);
		// Columns 21 to 361 inclusive turn blue, 341 of them, matching the crop width, so a cut
		// that is off by one on either side would leave a red column at the crop's edge.
		for (int x = 21; x < 362; x++) {
			for (int y = 0; y < 512; y++) {
				striped.setPixel(x, y, Color.BLUE);
			}
		}
		// PNG is lossless, so the exact colours survive the trip through the file, and the checks
		// below can use assertEquals rather than near.
		java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "s.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			striped.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// With 341 as its fourth argument, loadBitmap returns the picture cut to 341 columns.
		Bitmap cropped = new BitmapProcessor(shareData(), 384, 512, 341, 2).loadBitmap(Uri.fromFile(file));
		assertEquals(341, cropped.getWidth());
		// Columns 0 and 340 of the result must be the first and last columns of the blue band, x =
		// 21 and x = 361 in the source.
		assertEquals(Color.BLUE, cropped.getPixel(0, 256));
		assertEquals(Color.BLUE, cropped.getPixel(340, 256));
	}

	@Test
	public void sampleSizeDividesShortSideByWidthAndLongSideByHeight() throws Exception {
		java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "big.jpg");
		// jpeg(1600, 1200) gives a picture 1600 wide and 1200 tall, so 1200 is the short side
		// divided by the width 384, and 1600 the long side divided by the height 512.
		java.nio.file.Files.write(file.toPath(), jpeg(1600, 1200));
		// max(1200 / 384, 1600 / 512) = 3
		assertEquals(533, ImageUtils.decodeSampledBitmap(shareData(), Uri.fromFile(file), 384, 512).getWidth());
		// With 2000 by 2000, 1200 / 2000 and 1600 / 2000 are both 0, yet the picture comes back at
		// its full 1600 width, so a zero quotient decodes at sample size 1.
		assertEquals(1600, ImageUtils.decodeSampledBitmap(shareData(), Uri.fromFile(file), 2000, 2000).getWidth());
	}

	@Test
	public void eachThumbnailAppliesItsOwnEffectToTheUnfilteredPhoto() throws Exception {
		EffectActivity activity = effects(photo("a.jpg", false));
		Set<String> looks = new HashSet<>();
		int[] firstBw = null;
		// Each pass focuses one thumbnail and records the preview; a Set of the arrays' string
		// forms counts how many distinct looks appear.
		for (int id : THUMBS) {
			if (id == R.id.pstThumbButton) {
				activity.findViewById(R.id.next_effect_button).performClick();
			}
			View thumb = activity.findViewById(id);
			// Focus, not a click, selects an effect here; the assertion also checks that the
			// thumbnail can take focus.
			assertTrue(thumb.requestFocus());
			TextView label = activity.getThumbText(thumb);
			assertEquals(0xFFFFFFFF, label.getCurrentTextColor());
			// effectIndex holds the id of the thumbnail's label TextView, not the button's id; the
			// same label id is what Next stores in the shared data.
			assertEquals(label.getId(), activity.effectIndex);
			int[] look = pixels(preview(activity));
			looks.add(Arrays.toString(look));
			if (id == R.id.bwThumbButton) {
				firstBw = look;
			}
		}
		// All eleven previews differ, so no two thumbnails share an effect.
		assertEquals(THUMBS.length, looks.size());
		// With another thumbnail selected, the raw label shows 0xFF888888 instead of 0xFFFFFFFF.
		assertEquals(0xFF888888, ((TextView) activity.findViewById(R.id.rawText)).getCurrentTextColor());
		// BW again, after ten other effects, looks as it did the first time.
		activity.findViewById(R.id.previous_effect_butoon).performClick();
		// The click above brings back the first page, where the BW thumbnail is, because the loop
		// ended on the second page.
		activity.findViewById(R.id.bwThumbButton).requestFocus();
		// An identical array shows the effect is applied to the unfiltered photo each time, not on
		// top of what the ten earlier effects left.
		assertArrayEquals(firstBw, pixels(preview(activity)));
	}

	@Test
	public void nextAndPreviousSwapTheThumbnailPages() throws Exception {
		EffectActivity activity = effects(photo("a.jpg", false));
		View first = activity.findViewById(R.id.first_effect_list);
		View second = activity.findViewById(R.id.second_effect_list);
		activity.findViewById(R.id.next_effect_button).performClick();
		// Only visibility is swapped, and INVISIBLE rather than GONE keeps each page's layout
		// space.
		assertEquals(View.INVISIBLE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
		activity.findViewById(R.id.previous_effect_butoon).performClick();
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(View.INVISIBLE, second.getVisibility());
	}

	@Test
	public void nextStoresTheChoiceAndOkFromLaterScreensCloses() throws Exception {
		Uri photo = photo("a.jpg", false);
		// A frame is set before the screen opens, so the test can see Next reset the frame type to
		// 0.
		shareData().setFrame(R.drawable.frame_pogo_a);
		EffectActivity activity = effects(photo);
		activity.findViewById(R.id.sepiaThumbButton).requestFocus();
		activity.findViewById(R.id.nextButton).performClick();
		// The stored effect index is the label id sepiaText, matching effectIndex from the
		// thumbnail test.
		assertEquals(R.id.sepiaText, shareData().getEffectIndex());
		assertEquals(photo, shareData().getImageUri());
		assertEquals(0, shareData().getFrameType());
		ShadowActivity.IntentForResult frames = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FrameCategorySelectActivity.class.getName(), frames.intent.getComponent().getClassName());
		// A cancelled frame choice leaves the effect screen open; only RESULT_OK from the frame
		// screen finishes it.
		shadowOf(activity).receiveResult(frames.intent, Activity.RESULT_CANCELED, null);
		assertFalse(activity.isFinishing());
		shadowOf(activity).receiveResult(frames.intent, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());

		EffectActivity back = effects(photo);
		// Back goes straight through onKeyDown and finishes the screen.
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(back.isFinishing());
	}

	@Test
	public void rockLeavesOnlyItsTwoColoursSplitByTheThreshold() {
		int[] pixels = { 0xFF000000, 0xFF7F7F7F, 0xFF808080, 0xFFFFFFFF, 0xFFFF0000, 0xFF00FF00 };
		// Width 6 and height 1 cover the whole array; 0x80 is the threshold, 0xFFFF69B4 the colour
		// for pixels at or above it and 0xFF000000 the colour for those below.
		Main.effectBin(pixels, 6, 1, 0x80, 0xFFFF69B4, 0xFF000000);
		// Greys 0x7F and 0x80 fall on either side, so the threshold value itself counts as bright;
		// pure red goes dark and pure green bright, so green weighs more than red in the measure,
		// and every output is one of the two given colours.
		assertArrayEquals(new int[] { 0xFF000000, 0xFF000000, 0xFFFF69B4, 0xFFFF69B4, 0xFF000000, 0xFFFF69B4 }, pixels);
	}

	@Test
	public void sepiaVariantsTintTheSameGreyDifferently() {
		int[] tints = new int[4];
		for (int variant = 0; variant < 4; variant++) {
			int[] pixel = { 0xFF808080 };
			// Each variant starts from a fresh 0xFF808080 pixel, because effectSepia changes the
			// array in place.
			Main.effectSepia(pixel, 1, 1, variant);
			tints[variant] = pixel[0];
		}
		// Variants 0 and 1 lean towards red, variant 2 towards green and variant 3 towards blue,
		// and a set size of 4 shows that the four results all differ.
		assertTrue(Color.red(tints[0]) > Color.blue(tints[0]));
		assertTrue(Color.red(tints[1]) > Color.green(tints[1]));
		assertTrue(Color.green(tints[2]) > Color.red(tints[2]));
		assertTrue(Color.blue(tints[3]) > Color.red(tints[3]));
		assertEquals(4, new HashSet<>(Arrays.asList(tints[0], tints[1], tints[2], tints[3])).size());
	}
}
