/*
 * Lets the user place a draggable text comment over an effect-applied photo, with an optional
 * frame, and then either save the composed image or go on to a posting screen. onCreate reads the
 * printer preference to choose the print width and mode, then loads the photo, effect and frame
 * recorded in the application-wide ShareImageData. Pressing the text button measures where the
 * scaled image sits on screen and stores those bounds; alignmentTextArea keeps the comment inside
 * them. storeTextOverlay converts the comment's screen position into coordinates on a
 * 1024-pixel-high image and writes the comment's settings back to ShareImageData. onStop recycles
 * the bitmaps and onRestart rebuilds any recycled ones, so those two methods must stay paired.
 */
package com.renrero.pogoapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.util.Locale;

public class CommentInputActivity extends Activity implements OnClickListener, OnEditorActionListener 
{	
	private Button sendButton;
	private ImageButton saveButton;
	private Button textInputButton;
	private Button fontButton;
	private ImageView previewImage;
	private ImageView frameImage;
	/**
	 * Stays null unless the frame type is 1 or 2. onStop and onRestart skip all frame work when it
	 * is null.
	 */
	private Bitmap frameBitmap = null;
	private Bitmap previewBitmap;    
	private View textInputView;
	EditText textInputEditor;
	TextView inputTextView; 
	/**
	 * Size of the photo as drawn inside previewImage after the view's scaling, and the margins
	 * around it. They are set only by the text-button branch of onClick, and storeTextOverlay
	 * depends on them.
	 */
	private int imageWidth;
    private int imageHeight;
    int imageOffsetY;
    private int imageOffsetX;
    
    private ShareImageData shareData;

	AlertDialog colorDialog;
	/**
	 * Defaults for the non-Pogo printer. onCreate changes them to 341 and 2 when the Pogo printer
	 * is selected.
	 */
	private int printWidth = 384;
	private int printMode = 1;
	Display display;
	Context appContext;

	/**
	 * Screen-coordinate edges of the visible photo inside previewImage. They stay 0 until the text
	 * button is first pressed.
	 */
	int boundTop;
	int boundBottom;
	int boundLeft;
	int boundRight;  
	
	int lastTouchX;
	int lastTouchY;
	int viewLeft;
	int viewTop;

	Typeface typeface;
	Handler handler = new Handler();

	Rect textRect = new Rect();
	/**
	 * Screen position of previewImage, filled by the text button. storeTextOverlay subtracts it to
	 * get the comment's position relative to the view.
	 */
	int[] screenLocation = new int[2];
	/**
	 * These are indices. fontTypeIndex 1 selects the handwriting font, fontSizeIndex picks from
	 * fontSizes (so 1 gives 25), and colorIndex picks from ColorPalette.colors.
	 */
	int defaultFontType = 0;
	int fontTypeIndex = defaultFontType;
	int defaultFontSizeIndex = 1;
	int fontSizeIndex = defaultFontSizeIndex;
	/**
	 * Passed to TextView.setTextSize(float), which reads them as scaled pixels, and also stored as
	 * the comment's font size.
	 */
	float[] fontSizes = { 15f, 25f, 35f };
	int defaultColorIndex = 10;
	int colorIndex = defaultColorIndex;

	OnTouchListener touchListener = new CommentDragTouchListener(this);
	
	public void onClick(View v) 
	{
		// The overlay is stored before the posting screen opens, so that screen reads the current
		// comment.
		if (v == sendButton)
		{
			storeTextOverlay();
			openPostSelect();
		}
		else if (v == textInputButton)
		{
			Log.d("CommentInputScreen", "top:" + boundTop);
			Log.d("CommentInputScreen", "bottom:" + boundBottom);
			Log.d("CommentInputScreen", "left:" + boundLeft);
			Log.d("CommentInputScreen", "right:" + boundRight);

			previewImage.getDrawingRect(textRect);
			Log.d("CommentInputScreen", "Top = " + textRect.top);
			Log.d("CommentInputScreen", "Bot = " + textRect.bottom);
			Log.d("CommentInputScreen", "Lef = " + textRect.left);
			Log.d("CommentInputScreen", "Rig = " + textRect.right);
			
			float[] imageMatrixValues = new float[9];
			
			Rect bounds = previewImage.getDrawable().getBounds();
			
			previewImage.getImageMatrix().getValues(imageMatrixValues);
			
			// On-screen size is the drawable's size times the matrix scale. For example, a 384x512
			// bitmap at scale 1.5 is drawn at 576x768.
			imageWidth = (int) (bounds.width() * imageMatrixValues[Matrix.MSCALE_X]);
            imageHeight = (int) (bounds.height() * imageMatrixValues[Matrix.MSCALE_Y]);
            Log.d("CommentInputScreen", "MHeight = " + imageHeight);
            Log.d("CommentInputScreen", "MWidth = " + imageWidth);
            
            // Halving the leftover space assumes the photo is centred in the view. In a 720x800
            // view, the 576x768 photo gives offsetX = (720-576)/2 = 72 and offsetY = (800-768)/2 =
            // 16.
            imageOffsetY = (previewImage.getMeasuredHeight() - imageHeight) / 2;
            imageOffsetX = (previewImage.getMeasuredWidth() - imageWidth) / 2;
            Log.d("CommentInputScreen", "Height = " + previewImage.getMeasuredHeight());
            Log.d("CommentInputScreen", "Width = " + previewImage.getMeasuredWidth());
			
			previewImage.getLocationOnScreen(screenLocation);
			Log.d("CommentInputScreen", "LocaX = " + screenLocation[0]);
			Log.d("CommentInputScreen", "LocaY = " + screenLocation[1]);
			// With the view at screen position (0,100), the bounds are top 116, bottom 100+800-16
			// = 884, left 72 and right 648.
			boundBottom = screenLocation[1] + previewImage.getMeasuredHeight() - imageOffsetY;
			boundTop = screenLocation[1] + imageOffsetY;
			boundLeft = screenLocation[0] + imageOffsetX;
			boundRight =  screenLocation[0] + previewImage.getMeasuredWidth() - imageOffsetX;

			// Show text overlay input box.
			textInputView = LayoutInflater.from(CommentInputActivity.this).inflate(R.layout.text_input_dialog, (ViewGroup) findViewById(R.id.text_input_dialog_root));
			textInputEditor = (EditText) textInputView.findViewById(R.id.editText);
			
			// The editor starts from the comment already shown, so a second edit continues from
			// the confirmed text.
			textInputEditor.setText(inputTextView.getText());
			
			AlertDialog.Builder builder = new AlertDialog.Builder(CommentInputActivity.this);
			builder.setView(textInputView)
			.setPositiveButton("OK", new CommentConfirmDialogListener(this))
			.setNegativeButton("Cancel", new CommentCancelListener(this))
			.show();
		}		
		else if (v == fontButton)
		{
			showFontSettingsDialog();
		}
		else if (v == saveButton)
		{
			storeTextOverlay();
			// The image is saved at twice the preview scale: 768x1024 instead of 384x512, and
			// twice the print width.
			BitmapProcessor bp = new BitmapProcessor(getApplicationContext(), 768, 1024, printWidth * 2, printMode);
			Uri fileURI = bp.saveImage(shareData);

			// When saveImage returns null there is no entry to look up, so no path toast is shown
			// and CommentDelayedRunnable runs on a new thread instead.
			if (fileURI == null)
			{
				Thread thread = new Thread(new CommentDelayedRunnable(this));
				thread.start();
			}
			else
			{
				// Looks up the DATA column of the saved media entry so that the toast can show the
				// file's location.
				Cursor c = this.getContentResolver().query(fileURI,
						new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
				c.moveToFirst();
				String saveString = getResources().getString(R.string.SaveMessage);
				// In the Japanese locale the path goes before the message text. In every other
				// locale it goes after.
				if (Locale.JAPAN.equals(Locale.getDefault()))
				{
					saveString = c.getString(0) + " " + saveString;  // Japanese version
				}
				else
				{
					saveString = saveString + " " + c.getString(0);
				}
				c.close();
				Toast.makeText(this, saveString, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void storeTextOverlay()
	{
		shareData = (ShareImageData) getApplication();
		String text = inputTextView.getText().toString();

		// An empty comment only clears the text. The previous bitmap, font and position in
		// ShareImageData are left as they were.
		if (!text.equals(""))
		{
			int pos[] = new int[2];
			inputTextView.getLocationOnScreen(pos);
			Log.d("CommentInputScreen", "text x:" + pos[0]);
			Log.d("CommentInputScreen", "text y:" + pos[1]);
			// Scales screen pixels to a 1024-high image. Example: imageHeight 768 gives a ratio of
			// about 1.333, so text at screen x 200 with screenLocation[0] 0 and imageOffsetX 72
			// maps to (200-0-72)*1.333, which is 170.
			float resizeRatio = 1024.0f / imageHeight;
			int textImageX = (int) ((pos[0] - screenLocation[0] - imageOffsetX) * resizeRatio);
			int textImageY = (int) ((pos[1] - screenLocation[1] - imageOffsetY) * resizeRatio);
			
			// Turning the cache off and on again makes getDrawingCache render the current text and
			// style. The cache is then copied, because it is destroyed two lines later.
			inputTextView.setDrawingCacheEnabled(false);
			inputTextView.setDrawingCacheEnabled(true);
			Bitmap tmp = inputTextView.getDrawingCache();
			Bitmap textBitmap = tmp.copy(Bitmap.Config.ARGB_8888, true);
			inputTextView.setDrawingCacheEnabled(false);
			inputTextView.destroyDrawingCache();
			// The text bitmap is scaled by the same ratio as its position, so it keeps its size
			// relative to the photo.
			textBitmap = ImageUtils.resizeBitmap(textBitmap, (int)(textBitmap.getWidth() * resizeRatio), (int)(textBitmap.getHeight() * resizeRatio));

			shareData.setCommentBitmap(textBitmap);
			
			Log.d("CommentInputScreen", "text pos x:" + textImageX);
			Log.d("CommentInputScreen", "text pos y:" + textImageY);
			shareData.setComment(text);
			shareData.setFontType(fontTypeIndex);

			shareData.setFontSize(fontSizes[fontSizeIndex]);
			shareData.setTextColor(ColorPalette.colors[colorIndex]);

			shareData.setCommentLeft(textImageX);
			shareData.setCommentTop(textImageY);
		}
		else
		{
			shareData.setComment("");
		}	
	}

	/**
	 * Shows the comment in the chosen font type, colour and size, draggable, and keeps it inside
	 * the image. The editor's text becomes the comment only while the text dialog shows (its OK);
	 * after a cancel the confirmed text stays.
	 */
	void updatePreviewWindow()
	{
		if (textInputEditor != null && textInputEditor.isShown())
		{
			inputTextView.setText(textInputEditor.getText().toString());
		}
		// Index 1 loads the handwriting font from assets. Any other index uses the default
		// typeface.
		if (1 == fontTypeIndex)
		{
			inputTextView.setTypeface(Typeface.createFromAsset(getAssets(), "cf-natural-girl-kai.ttf"));
		}
		else
		{
			inputTextView.setTypeface(Typeface.DEFAULT);
		}
		inputTextView.setTextColor(ColorPalette.colors[colorIndex]);
		inputTextView.setTextSize(fontSizes[fontSizeIndex]);
		inputTextView.setVisibility(View.VISIBLE);
		// The drag listener is attached here, so the text becomes draggable only once it has been
		// shown through this method.
		inputTextView.setOnTouchListener(touchListener);
		// Re-clamping is needed because a new font, size or text changes the view's measured size.
		alignmentTextArea();
	}

	/**
	 * Lays the text out again at its current place with its new size, moved back inside
	 * boundLeft..boundRight and boundTop..boundBottom. The place is kept in the layout margins so
	 * that the next layout pass leaves it there.
	 */
	void alignmentTextArea()
	{
		// Measuring with an unspecified spec gives the text's natural size for the new font and
		// size.
		inputTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = inputTextView.getMeasuredWidth();
		int height = inputTextView.getMeasuredHeight();
		// Example: boundLeft 72, boundRight 648, width 200 and a current left of 500 give min(500,
		// 448) = 448, then max(72, 448) = 448. When the text is wider than the bounds, boundLeft
		// wins and the text lines up with the left edge.
		int left = Math.max(boundLeft, Math.min(inputTextView.getLeft(), boundRight - width));
		int top = Math.max(boundTop, Math.min(inputTextView.getTop(), boundBottom - height));
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) inputTextView.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		inputTextView.setLayoutParams(params);
		inputTextView.layout(left, top, left + width, top + height);
	}

	private void openPostSelect()
	{
		Intent intent = new Intent(CommentInputActivity.this, PostSelectActivity.class);
		// Request code 1 matches the branch in onActivityResult that finishes this screen on
		// RESULT_OK.
		startActivityForResult(intent, 1);
	}

	// Shows the list of font settings (color, size, font)
	void showFontSettingsDialog()
	{
		Resources resources = getResources();
		CharSequence[] items = { resources.getString(R.string.FontSettingsItem_Color),
				resources.getString(R.string.FontSettingsItem_Size),
				resources.getString(R.string.FontSettingsItem_Font) };
		new AlertDialog.Builder(this).setTitle(R.string.FontSettingsDialogTitle)
		.setItems(items, new CommentOptionsDialogListener(this))
		.setPositiveButton("OK", new CommentCancelDialogListener(this))
		.setNegativeButton("Cancel", new CommentInputNegativeListener(this))
		.show();
	}

	void showFontTypeDialog()
	{
		Resources resources = getResources();
		// Item order must match fontTypeIndex, where item 1 is the handwriting font that
		// updatePreviewWindow checks for.
		CharSequence[] items = { resources.getString(R.string.FontType_Default),
				resources.getString(R.string.FontType_HandWrite) };
		new AlertDialog.Builder(this).setTitle(R.string.FontDialogTitle)
		.setSingleChoiceItems(items, fontTypeIndex, new FontSelectListener(this))
		.setNegativeButton("Cancel", new CommentInputCancelListener(this))
		.show();
	}

	void showFontSizeDialog()
	{
		Resources resources = getResources();
		// Item order must match the fontSizes array, since the chosen index selects from it.
		CharSequence[] items = { resources.getString(R.string.FontSize_Small),
				resources.getString(R.string.FontSize_Midium),
				resources.getString(R.string.FontSize_Learge) };
		new AlertDialog.Builder(this).setTitle(R.string.FontSizeDialogTitle)
		.setSingleChoiceItems(items, fontSizeIndex, new CommentSizeDialogListener(this))
		.setNegativeButton("Cancel", new CommentCancelListener(this))
		.show();
	}

	void showFontColorDialog()
	{
		View dialogView = LayoutInflater.from(this).inflate(R.layout.font_color_dialog, (ViewGroup) findViewById(R.id.FontColorDialogRoot));
		ListView colorList = (ListView) dialogView.findViewById(R.id.FontColorDialogListView);
		ColorPalette palette = new ColorPalette(this, colorList);
		colorList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		colorList.setAdapter(palette);
		// Preselects the current colour. This relies on the palette's row order matching
		// ColorPalette.colors.
		colorList.setItemChecked(colorIndex, true);
		colorList.setOnItemClickListener(new CommentColorItemClickListener(this));
		// Kept in a field so that code outside this method can reach the dialog after it is shown.
		colorDialog = new AlertDialog.Builder(this).setTitle(R.string.FontColorDialogTitle).setView(dialogView)
		.setNegativeButton("Cancel", new CommentCancelListener(this))
		.create();
		colorDialog.show();
	}
	
	protected void onActivityResult(int reqCode, int resultCode, Intent data) 
	{
	    super.onActivityResult(reqCode, resultCode, data);
        // RESULT_OK from request 1 or request 2 passes OK up to the caller and closes this screen.
        // A cancel from request 2 reopens the posting screen. A cancel from request 1 leaves this
        // screen showing.
        if (reqCode == 2 && resultCode == RESULT_OK)
        {
			setResult(RESULT_OK);
        	finish();
        } else if (reqCode == 2 && resultCode == RESULT_CANCELED)
        {
        	openPostSelect();
        } else if (reqCode == 1 && resultCode == RESULT_OK) 
        {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Log.d("CommentInputScreen", "onCreate");

		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		display = w.getDefaultDisplay();

		Log.d("display", "w:" + display.getWidth());
		Log.d("display", "h:" + display.getHeight());

		try
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.comment_input_screen);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			finish();
		}
		
		String pogo = getResources().getString(R.string.printer_pogo);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		String printer = sharedPref.getString("printer", pogo);
		if (printer.equals(pogo))
		{
			// The Pogo printer narrows the print width from 384 to 341.
			printWidth = 341;
			printMode = 2;
		}

		shareData = (ShareImageData) getApplication();

		// The preview is built at 384x512 with the chosen print width and mode, and the stored
		// effect is applied to it in place.
		BitmapProcessor bp = new BitmapProcessor(this, 384, 512, printWidth, printMode);
		previewBitmap = bp.loadBitmap(shareData.getImageUri());
		bp.applyEffect(shareData.getEffectIndex(), previewBitmap);

		try
		{
			// Type 1 decodes a drawable resource and type 2 decodes a URI. Both are resized to
			// printWidth x 512 so the frame lines up with the preview. Any other type leaves
			// frameBitmap null.
			switch(shareData.getFrameType())
			{
			case 1:
				int frameId = shareData.getFrameResourceId();
				
				frameBitmap = BitmapFactory.decodeResource(getResources(), frameId);
				frameBitmap = ImageUtils.resizeBitmap(frameBitmap, printWidth, 512);
				frameImage = (ImageView) findViewById(R.id.frame_image);
				frameImage.setImageBitmap(frameBitmap);
				break;
			case 2:
				Uri frameUri = shareData.getFrameUri();
				
				frameBitmap = ImageUtils.decodeSampledBitmap(getApplicationContext(), frameUri, printWidth, 512);
				frameBitmap = ImageUtils.resizeBitmap(frameBitmap, printWidth, 512);
				frameImage = (ImageView) findViewById(R.id.frame_image);
				frameImage.setImageBitmap(frameBitmap);
				break;
			};

			previewImage = (ImageView) findViewById(R.id.preview_image);
			previewImage.setImageBitmap(previewBitmap);
			sendButton = (Button) findViewById(R.id.send_button);
			sendButton.setOnClickListener(this);
			textInputButton = (Button) findViewById(R.id.textInputButton);
			textInputButton.setOnClickListener(this);
			fontButton = (Button) findViewById(R.id.fontButton);
			fontButton.setOnClickListener(this);
			saveButton = (ImageButton) findViewById(R.id.saveButton);
			saveButton.setOnClickListener(this);
			inputTextView = (TextView) findViewById(R.id.inputTextView);
			inputTextView.setText("");
			inputTextView.setVisibility(View.INVISIBLE);
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
			finish();
		}

		appContext = getApplicationContext();
	}

	public static final void cleanupView(View view)
	{
		// ImageButton is a subclass of ImageView, so both branches clear the drawable the same way
		// and the view drops its image.
		if (view instanceof ImageButton)
		{
			((ImageButton) view).setImageDrawable(null);
		}
		else
			if (view instanceof ImageView)
			{
				((ImageView) view).setImageDrawable(null);
			}
	}

	@Override
	protected void onDestroy() 
	{
		Log.d("CommentInputScreen", "onDestroy");
		super.onDestroy();
		cleanupView(findViewById(R.id.preview_image));

		System.gc();
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		Log.d("CommentInputScreen", "EditorAction = " + actionId);
		// Returning false lets the editor's default handling of the action run.
		return false;
	}

	public void onLowMemory()
	{
		Log.d("CommentInputScreen", "onLowMemory");
		super.onLowMemory();
	}

	protected void onPause() 
	{
		Log.d("CommentInputScreen", "onPause");
		super.onPause();
	}
	
	protected void onRestart() 
	{
		Log.d("CommentInputScreen", "onRestart");
		super.onRestart();
		// Rebuilds whatever onStop recycled. frameImage was assigned in onCreate whenever
		// frameBitmap is non-null.
		if (previewBitmap.isRecycled())
		{
			BitmapProcessor bp = new BitmapProcessor(this, 384, 512, printWidth, printMode);
			previewBitmap = bp.loadBitmap(shareData.getImageUri());
			bp.applyEffect(shareData.getEffectIndex(), previewBitmap);
			previewImage.setImageBitmap(previewBitmap);
		}
		if (frameBitmap != null)
		{
			
			if (frameBitmap.isRecycled())
			{
				switch(shareData.getFrameType())
				{
				case 1:
					int frameId = shareData.getFrameResourceId();
					
					frameBitmap = BitmapFactory.decodeResource(getResources(), frameId);
					frameBitmap = ImageUtils.resizeBitmap(frameBitmap, printWidth, 512);
					frameImage.setImageBitmap(frameBitmap);
					break;
				case 2:
					Uri frameUri = shareData.getFrameUri();
					frameBitmap = ImageUtils.decodeSampledBitmap(getApplicationContext(), frameUri, printWidth, 512);
					frameBitmap = ImageUtils.resizeBitmap(frameBitmap, printWidth, 512);
					frameImage.setImageBitmap(frameBitmap);
					break;
				};
			}
		}
		
	}

	protected void onResume()
	{
		Log.d("CommentInputScreen", "onResume");
		super.onResume();
	}
	
	protected void onStart() 
	{
		Log.d("CommentInputScreen", "onStart");
		super.onStart();
	}
	
	protected void onStop()
	{
		Log.d("CommentInputScreen", "onStop");
		super.onStop();
		if (frameBitmap != null)
		{
			// Each view is detached from its bitmap before the bitmap is recycled, so the view is
			// not left holding a recycled bitmap.
			frameImage.setImageBitmap(null);
			frameBitmap.recycle();
		}
		previewImage.setImageBitmap(null);
		previewBitmap.recycle();
	}
}
