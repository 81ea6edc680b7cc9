/*
 * Previews a photo from the launching intent's data URI under a range of colour effects, chosen by
 * moving focus across effect thumbnails, and passes the choice on to frame selection. onCreate
 * reads the photo once into the pixels array at previewWidth x 512 (341 wide for the Pogo printer,
 * otherwise 384). applyEffect filters a fresh copy of that array each time, so every effect starts
 * from the unfiltered photo and writes into the single reusable previewBitmap. Focus changes on
 * every thumbnail go to one shared listener. The next button records the effect index and URI in
 * the application-wide ShareImageData, and any RESULT_OK from the next screen also finishes this
 * one.
 */
package com.renrero.pogoapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EffectActivity extends Activity implements OnClickListener
{
	private ImageButton nextButton;
	private ImageButton polaThumbButton;
	private ImageButton bwThumbButton;
	private ImageButton sepiaThumbButton;
	private ImageButton popThumbButton;
	private ImageButton rawThumbButton;
	private ImageButton rockThumbButton;
	private ImageButton pstThumbButton;
	private ImageButton greenThumbButton;
	private ImageButton classicThumbButton;
	private ImageButton redThumbButton;
	private ImageButton blueThumbButton;

	private Button nextEffectButton;
	private Button previousEffectButton;

	private LinearLayout firstEffectList;
	private LinearLayout secondEffectList;

	private ImageView previewImage;
	private int previewWidth = 384;
	/**
	 * The unfiltered photo, row by row with width previewWidth. onStop drops it and onRestart
	 * reloads it.
	 */
	private int[] pixels;
	private Bitmap previewBitmap = null;
	private BitmapProcessor imageProcessor;

	int effectIndex;
	private Uri mediaUri;

	private OnFocusChangeListener thumbFocusListener = new EffectFocusChangeListener(this);

	/**
	 * Maps each of the eleven effect thumbnails to the id of its label. Any other view gives 0.
	 */
	int getThumbTextId(View thumb)
	{
		if (thumb == polaThumbButton)
		{
			return R.id.polaText;
		}
		else if (thumb == bwThumbButton)
		{
			return R.id.bwText;
		}
		else if (thumb == sepiaThumbButton)
		{
			return R.id.sepiaText;
		}
		else if (thumb == popThumbButton)
		{
			return R.id.popText;
		}
		else if (thumb == classicThumbButton)
		{
			return R.id.classicText;
		}
		else if (thumb == rawThumbButton)
		{
			return R.id.rawText;
		}
		else if (thumb == pstThumbButton)
		{
			return R.id.pstText;
		}
		else if (thumb == rockThumbButton)
		{
			return R.id.rockText;
		}
		else if (thumb == blueThumbButton)
		{
			return R.id.blueText;
		}
		else if (thumb == redThumbButton)
		{
			return R.id.redText;
		}
		else if (thumb == greenThumbButton)
		{
			return R.id.greenText;
		}
		return 0;
	}

	// Returns the label belonging to the given effect thumbnail
	TextView getThumbText(View thumb)
	{
		return (TextView) findViewById(getThumbTextId(thumb));
	}

	void applyEffect(int index)
	{
		// The copy keeps the unfiltered pixels intact, so switching effects never stacks one
		// filter on another.
		int[] pixelsCopy = new int[pixels.length];
		System.arraycopy(pixels, 0, pixelsCopy, 0, pixels.length);
		imageProcessor.applyEffectToPixels(index, pixelsCopy);
		// The stride and width are previewWidth and the height is 512, matching the array length.
		// For the Pogo printer that is 341*512 = 174592 ints.
		previewBitmap.setPixels(pixelsCopy, 0, previewWidth, 0, 0, previewWidth, 512);
		previewImage.setImageBitmap(previewBitmap);
	}

	protected void onActivityResult(int reqCode, int resultCode, Intent data) 
	{
		// Any RESULT_OK finishes this screen, whatever the request code. A cancel keeps it open.
		if (resultCode == RESULT_OK)
		{
			finish();
		}
	}

	public void onClick(View v)
	{
		if (v == nextButton)
		{
			Intent intent = new Intent(EffectActivity.this, FrameCategorySelectActivity.class);
			ShareImageData shareData = (ShareImageData) getApplication();
			// reset() is called first and the two setters after it, so these two values are
			// written last.
			shareData.reset();
			shareData.setEffectIndex(effectIndex);
			shareData.setImageUri(mediaUri);
			startActivityForResult(intent, 1);
		}
		else if (v == nextEffectButton)
		{
			// Each of these buttons shows one half of the thumbnail list and hides the other.
			firstEffectList.setVisibility(View.INVISIBLE);
			secondEffectList.setVisibility(View.VISIBLE);
		}
		else if (v == previousEffectButton)
		{
			firstEffectList.setVisibility(View.VISIBLE);
			secondEffectList.setVisibility(View.INVISIBLE);
		}
	}

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		Log.d("EffectScreen", "onCreate");

		try
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.effect_screen);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			finish();
		}

		String pogo = getResources().getString(R.string.printer_pogo);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		String printer = sharedPref.getString("printer", pogo);
		int printMode = 1;
		if (printer.equals(pogo))
		{
			previewWidth = 341;
			printMode = 2;
		}
		// Sized to hold exactly one previewWidth x 512 bitmap, which both loadPixels and
		// applyEffect expect.
		pixels = new int[previewWidth * 512];
		imageProcessor = new BitmapProcessor(this, 384, 512, previewWidth, printMode);
		try 
		{
			mediaUri = getIntent().getData();
			// Asks the media scanner to index the file at this URI.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri));
			imageProcessor.loadPixels(mediaUri, pixels);
			previewImage = (ImageView) findViewById(R.id.effect_preview_image);
			// Created once and filled by applyEffect. It is replaced only after onStop has
			// recycled it.
			previewBitmap = Bitmap.createBitmap(previewWidth, 512, Bitmap.Config.ARGB_8888);	


			firstEffectList = (LinearLayout) findViewById(R.id.first_effect_list);
			secondEffectList = (LinearLayout) findViewById(R.id.second_effect_list);

			nextButton = (ImageButton) findViewById(R.id.nextButton);
			nextButton.setOnClickListener(this);

			nextEffectButton = (Button) findViewById(R.id.next_effect_button);
			nextEffectButton.setOnClickListener(this);

			previousEffectButton = (Button) findViewById(R.id.previous_effect_butoon);
			previousEffectButton.setOnClickListener(this);

			polaThumbButton = (ImageButton) findViewById(R.id.polaThumbButton);
			polaThumbButton.setOnFocusChangeListener(thumbFocusListener);

			bwThumbButton = (ImageButton) findViewById(R.id.bwThumbButton);
			bwThumbButton.setOnFocusChangeListener(thumbFocusListener);

			sepiaThumbButton = (ImageButton) findViewById(R.id.sepiaThumbButton);
			sepiaThumbButton.setOnFocusChangeListener(thumbFocusListener);

			popThumbButton = (ImageButton) findViewById(R.id.popThumbButton);
			popThumbButton.setOnFocusChangeListener(thumbFocusListener);

			rawThumbButton = (ImageButton) findViewById(R.id.rawThumbButton);
			rawThumbButton.setOnFocusChangeListener(thumbFocusListener);

			redThumbButton = (ImageButton) findViewById(R.id.redThumbButton);
			redThumbButton.setOnFocusChangeListener(thumbFocusListener);

			blueThumbButton = (ImageButton) findViewById(R.id.blueThumbButton);
			blueThumbButton.setOnFocusChangeListener(thumbFocusListener);
			
			greenThumbButton = (ImageButton) findViewById(R.id.greenThumbButton);
			greenThumbButton.setOnFocusChangeListener(thumbFocusListener);

			pstThumbButton = (ImageButton) findViewById(R.id.pstThumbButton);
			pstThumbButton.setOnFocusChangeListener(thumbFocusListener);

			rockThumbButton = (ImageButton) findViewById(R.id.rockThumbButton);
			rockThumbButton.setOnFocusChangeListener(thumbFocusListener);

			classicThumbButton = (ImageButton) findViewById(R.id.classicThumbButton);
			classicThumbButton.setOnFocusChangeListener(thumbFocusListener);

			// The unfiltered photo shows first, as the raw thumbnail takes the focus.
			rawThumbButton.requestFocus();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			finish();
		}
	}

	public static final void cleanupView(View view)
	{
		if (view instanceof ImageButton)
		{
			((ImageButton) view).setImageDrawable(null);
		}
		else if (view instanceof ImageView)
		{
			((ImageView) view).setImageDrawable(null);
		}
	}

	protected void onDestroy() 
	{
		Log.d("EffectScreen", "Call onDestroy!!");
		super.onDestroy();
		// The null check covers an onCreate that failed before the bitmap was created.
		if (previewBitmap != null)
		{
			previewBitmap.recycle();
			previewBitmap = null;
		}
		pixels = null;
		cleanupView(findViewById(R.id.effect_preview_image));
		System.gc();
	}

	// Pressing back finishes this screen.
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key returns true, so keys other than back are reported as handled and get no
		// default processing.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			super.onKeyDown(keyCode, event);
			finish();
		}
		return true;
	}
	
	protected void onPause() 
	{
		Log.d("EffectScreen", "Call onPause!!");
		super.onPause();
	}
	
	protected void onRestart()
	{
		Log.d("EffectScreen", "Call onRestart!!");
		super.onRestart();
		// onStop set pixels to null, so the photo is read again on every restart. The bitmap is
		// recreated and refiltered with the last effectIndex only when it was recycled.
		pixels = new int[previewWidth * 512];
		imageProcessor.loadPixels(mediaUri, pixels);
		if (previewBitmap.isRecycled())
		{
			previewBitmap = Bitmap.createBitmap(previewWidth, 512, Bitmap.Config.ARGB_8888);
			applyEffect(effectIndex);
		}
		previewImage.setImageBitmap(previewBitmap);
	}
	
	protected void onResume()
	{
		Log.d("EffectScreen", "onResume");
		super.onResume();
	}
	
	protected void onStart() 
	{
		Log.d("EffectScreen", "Call onStart!!");
		super.onStart();
	}
	
	protected void onStop() 
	{
		Log.d("EffectScreen", "Call onStop!!");
		super.onStop();
		// The view is detached before recycling so it does not keep a recycled bitmap. Dropping
		// pixels frees the photo until onRestart reloads it.
		previewImage.setImageBitmap(null);
		previewBitmap.recycle();
		pixels = null;
	}
}
