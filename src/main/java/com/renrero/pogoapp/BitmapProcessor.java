/*
 * Turns an image URI into a finished picture: it decodes the image, applies a pixel effect,
 * overlays an optional frame and comment bitmap, and stores the result as a JPEG. loadBitmap is
 * the shared entry point for both saveImage and loadPixels. It checks rotation with isRotated90,
 * sample-decodes, rotates when needed, stretches to targetWidth×targetHeight and center-crops to
 * maxWidth. saveImage then runs applyEffect, overlayBitmap and ImageManager.addImage in that
 * order. The size fields set in the constructor are shared by loading and by the effects, so pixel
 * arrays given to applyEffectToPixels must match those configured dimensions. Each intermediate
 * bitmap is recycled as soon as it is replaced.
 */
package com.renrero.pogoapp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import java.io.IOException;

import welbevel.VEffects.Main;

/**
 * ビットマップ処理クラス。エフェクト、フレーム、合成、ファイル保存などビットマップの各種処理を担当。
 */
public final class BitmapProcessor {
	/**
	 * Used for the content resolver, the application context and resources; it must stay valid for
	 * every load and save.
	 */
	private Context context;
	/**
	 * When 2, effects are given maxWidth as the image width; any other value gives them
	 * targetWidth.
	 */
	private int mode;
	private int targetWidth;
	private int targetHeight;
	/**
	 * Never larger than targetWidth once the constructor has run; it is the width kept by the
	 * center crop in loadBitmap.
	 */
	private int maxWidth;
	
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param width 出力ビットマップの幅
	 * @param height 出力ビットマップの高さ
	 * @param maxWidth 切り抜き後の最大幅（0または幅より大きいときは幅と同じ）
	 * @param mode モード（2のときはエフェクトの幅に最大幅を使う）
	 */
	public BitmapProcessor(Context context, int width, int height, int maxWidth, int mode) {
		this.context = context;
		this.targetWidth = width;
		this.targetHeight = height;
		// A maxWidth of 0 or one above width falls back to width. For example, width 640 with
		// maxWidth 480 keeps 480, while maxWidth 0 or 800 gives 640.
		if (maxWidth == 0 || width < maxWidth) {
			this.maxWidth = width;
		}
		else {
			this.maxWidth = maxWidth;
		}
		this.mode = mode;
	}
	
	/**
	 * ビットマップ合成処理
	 * @param baseBitmap 合成元のベースビットマップ
	 * @param topBitmap ベースビットマップにあてがわれるトップビットマップ
	 * @return 合成済みビットマップ
	 */
	private static Bitmap overlayBitmap(Bitmap baseBitmap, Bitmap topBitmap) {
		// Draws topBitmap at the origin directly into baseBitmap and returns the same object. The
		// base must therefore be mutable, and the top should already be resized to the base's size
		// to cover it.
		Canvas canvas = new Canvas(baseBitmap);
		canvas.drawBitmap(topBitmap, 0, 0, null);
		return baseBitmap;
	}
	
	/**
	 * 90°回転しているか否か判定する
	 * @param targetUri 画像Uri
	 */
	private boolean isRotated90(Uri targetUri) {
		// Stays false unless an orientation of exactly 90 is found; 180 and 270 are also reported
		// as not rotated.
		boolean isRotated = false;
		ContentResolver contentResolver = context.getContentResolver();
		Cursor rotationCursor = null;
		try {
			// 回転角度を読み込めれば90°回転しているかどうかを正確に知ることができる
			rotationCursor = MediaStore.Images.Media.query(contentResolver, targetUri, new String[] {ImageColumns.ORIENTATION}, null, null);
			if (rotationCursor != null) {
				// Only the first row's single ORIENTATION column is read.
				rotationCursor.moveToFirst();
				int rot = rotationCursor.getInt(0);
				if (rot == 90) {
					isRotated = true;
				}
			}
			else {
				// 回転角度が読み込めない場合はExif情報を利用して90°回転しているかどうかを判定する
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
					try {
						// The URI's path is handed to ExifInterface as a file path, so this
						// fallback only reads plain file URIs.
						ExifInterface exifInterface = new ExifInterface(targetUri.getPath());
						int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
						if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
							isRotated = true;
						}
					}
					catch (IOException e) {
						e.printStackTrace();
						isRotated = false;
					}
				}
			}
		}
		catch (Exception e) {
			// Any other failure is logged and leaves the result false, so the image is loaded
			// unrotated.
			e.printStackTrace();
		}
		finally {
			// The cursor is closed in every case, including when reading it threw.
			try {
				if (rotationCursor != null) {
					rotationCursor.close();
				}
			}
			catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return isRotated;
	}
	
	/**
	 * 画像ファイルを読み込む
	 * @param targetUri ソースURI
	 * @return ターゲットサイズのビットマップ
	 */
	public final Bitmap loadBitmap(Uri targetUri) {
		// Returns null for a null URI, a failed decode or an OutOfMemoryError.
		Bitmap targetBitmap = null;
		
		try {
			if (targetUri != null) {
				// The orientation is read before decoding because the decoded bitmap carries no
				// rotation information.
				boolean isRotated = isRotated90(targetUri);
				
				// 指定サイズよりも大きければ、指定サイズまでサンプリングしながらBitmapのインスタンスを生成する
				targetBitmap = ImageUtils.decodeSampledBitmap(context.getApplicationContext(), targetUri, targetWidth, targetHeight);
				if (targetBitmap != null) {
					Bitmap tempBitmap;
					
					if (isRotated) {
						// 90°回転しているときには回転する
						int tempWidth = targetBitmap.getWidth();
						int tempHeight = targetBitmap.getHeight();
						// Width and height are swapped for the rotated copy.
						tempBitmap = Bitmap.createBitmap(tempHeight, tempWidth, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(tempBitmap);
						// After a 90° turn about the origin, drawing at (0, -h) lands the source
						// exactly inside the new bitmap. A 480×640 source becomes 640×480: source
						// point (x, y) maps to (640 - y, x).
						canvas.rotate(90, 0, 0);
						canvas.drawBitmap(targetBitmap, 0, -tempHeight, null);
						targetBitmap.recycle();
						System.gc();
						targetBitmap = tempBitmap;
					}
					
					// 指定サイズにリサイズする
					targetBitmap = ImageUtils.resizeBitmap(targetBitmap, targetWidth, targetHeight);
					
					// 最大幅を超える部分は左右均等に切り取る
					int orgWidth = targetBitmap.getWidth();
					int orgHeight = targetBitmap.getHeight();
					if (orgWidth > maxWidth) {
						// 指定サイズよりも横幅が大きければ切り抜く必要がある
						tempBitmap = Bitmap.createBitmap(maxWidth, orgHeight, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(tempBitmap);
						// The negative offset trims the overflow evenly. With 640 and 480 the
						// offset is -80, keeping columns 80 to 559; an odd overflow of 161 also
						// gives -80 because integer division truncates.
						canvas.drawBitmap(targetBitmap, -(orgWidth - maxWidth) / 2, 0, null);
						targetBitmap.recycle();
						System.gc();
						targetBitmap = tempBitmap;
					}
				}
			}
		}
		catch (OutOfMemoryError e) {
			// Only OutOfMemoryError is caught here; other exceptions reach the caller.
			e.printStackTrace();
			targetBitmap = null;
		}
		
		return targetBitmap;
	}
	
	/**
	 * 画像を保存
	 * エフェクト処理、フレーム処理、ファイル保存を行う
	 * @param shareImageData ビットマップデータ
	 * @return 保存された画像のUri（失敗時はnull）
	 */
	public final Uri saveImage(ShareImageData shareImageData) {
		// 合成対象のUriとエフェクトのIDを取得する
		Uri targetUri = shareImageData.getImageUri();
		// Matched in applyEffectToPixels against view ids; an unmatched value leaves the pixels
		// unchanged.
		int effectId = shareImageData.getEffectIndex();
		
		// ビットマップを読み込む
		Bitmap loadedBitmap = loadBitmap(targetUri);
		// A picture that can't be read is not saved.
		if (loadedBitmap == null) {
			return null;
		}
		// ARGB_8888の変更可能なビットマップに複製する
		Bitmap mergedBitmap = loadedBitmap.copy(Bitmap.Config.ARGB_8888, true);
		loadedBitmap.recycle();
		System.gc();
		
		// ビットマップにエフェクトをかける
		applyEffect(effectId, mergedBitmap);
		
		// ビットマップにフレームを合成する
		switch (shareImageData.getFrameType()) {
			// The frame is drawn after the effect, so the frame itself is not altered. Type 0 and
			// any unlisted type add no frame.
			case 0:
			default:
				// フレームなし
				break;
			case 1:
				// アプリ内部フレームが適用された時：フレームBitmapのファイルを開き，幅・高さを合わせて合成する
				int target = shareImageData.getFrameResourceId();
				Resources resources = context.getResources();
				// These locals shadow the fields and hold the merged bitmap's real size, which
				// after cropping is maxWidth wide.
				int targetWidth = mergedBitmap.getWidth();
				int targetHeight = mergedBitmap.getHeight();
				Bitmap frameBitmap = BitmapFactory.decodeResource(resources, target);
				frameBitmap = ImageUtils.resizeBitmap(frameBitmap, targetWidth, targetHeight);
				mergedBitmap = overlayBitmap(mergedBitmap, frameBitmap);
				frameBitmap.recycle();
				System.gc();
				break;
			case 2:
				// アプリ外部フレームが適用された時：フレームBitmapのファイルを開き，幅・高さを合わせて合成する
				Uri frameUri = shareImageData.getFrameUri();
				targetWidth = mergedBitmap.getWidth();
				targetHeight = mergedBitmap.getHeight();
				// An external frame is first sample-decoded near the target size, then stretched
				// to it exactly.
				frameBitmap = ImageUtils.decodeSampledBitmap(context, frameUri, targetWidth, targetHeight);
				frameBitmap = ImageUtils.resizeBitmap(frameBitmap, targetWidth, targetHeight);
				mergedBitmap = overlayBitmap(mergedBitmap, frameBitmap);
				frameBitmap.recycle();
				System.gc();
				break;
		}
		
		// コメントが入力されたときはそれも合成する
		String comment = shareImageData.getComment();
		// The comment bitmap is drawn only when the comment text is non-empty and a bitmap exists.
		// Its left and top values are pixel positions in the merged bitmap.
		if (comment != null && !comment.equals("")) {
			Bitmap textBitmap = shareImageData.getCommentBitmap();
			if (textBitmap != null) {
				float leftCoordinate = shareImageData.getCommentLeft();
				float topCoordinate = shareImageData.getCommentTop();
				Canvas canvas = new Canvas(mergedBitmap);
				canvas.drawBitmap(textBitmap, leftCoordinate, topCoordinate, null);
			}
		}
		
		try {
			// タイムスタンプからファイル名を決めて保存する
			long captureTime = System.currentTimeMillis();
			// The same millisecond value names the file and is passed to addImage as the capture
			// time.
			String name = ImageUtils.formatTimestamp(captureTime);
			String filename = name + ".jpg";
			// This one-element array is passed to addImage, and its contents are not read
			// afterwards.
			int[] degree = new int[1];
			targetUri = ImageManager.addImage(context.getContentResolver(), name, captureTime, Environment.getExternalStorageDirectory().toString() + "/" + context.getResources().getString(R.string.app_dir), filename, mergedBitmap, degree);
			mergedBitmap.recycle();
			System.gc();
		}
		catch (Exception e) {
			// Any failure while saving makes the method return null.
			e.printStackTrace();
			targetUri = null;
		}
		
		return targetUri;
	}
	
	/**
	 * ビットマップにエフェクトをかける
	 * @param effectId エフェクトID
	 * @param targetBitmap 対象ビットマップ
	 */
	public final void applyEffect(int effectId, Bitmap targetBitmap) {
		// The bitmap must be exactly the size applyEffectToPixels assumes: width maxWidth in mode
		// 2 or targetWidth otherwise, and height targetHeight. A 480×640 bitmap yields 307200
		// row-major pixels.
		int width = targetBitmap.getWidth();
		int height = targetBitmap.getHeight();
		int[] pixels = new int[width * height];
		targetBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		applyEffectToPixels(effectId, pixels);
		// The effect modifies the array in place, and it is copied back with the same stride and
		// origin it was read with.
		targetBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}
	
	/**
	 * ビットマップのピクセル値にエフェクトをかける
	 * @param effectId エフェクトID
	 * @param pixels 対象ビットマップを1次元配列に変換したピクセル配列
	 */
	public final void applyEffectToPixels(int effectId, int[] pixels) {
		int width;
		// The height is always targetHeight; only the width depends on mode.
		if (mode == 2) {
			width = maxWidth;
		}
		else {
			width = targetWidth;
		}
		// ビットマップにエフェクトをかける
		if (effectId == R.id.polaText) { // POLA
			// The effect is chosen by comparing effectId with view ids in order; an id with no
			// match falls through and leaves the pixels untouched.
			Main.effectPola(pixels, width, targetHeight);
		}
		else if (effectId == R.id.bwText) { // BW
			Main.effectHiConBW(pixels, width, targetHeight);
		}
		else if (effectId == R.id.sepiaText) { // セピア
			// The same sepia routine also serves the blue, red and green effects below; only its
			// last argument differs.
			Main.effectSepia(pixels, width, targetHeight, 0x0);
		}
		else if (effectId == R.id.popText) { // POP
			Main.effectPOP(pixels, width, targetHeight);
		}
		else if (effectId == R.id.classicText) { // TOY
			Main.effectToy(pixels, width, targetHeight);
		}
		else if (effectId == R.id.pstText) { // PST
			Main.effectPST(pixels, width, targetHeight);
		}
		else if (effectId == R.id.rockText) { // Rock
			Main.effectBin(pixels, width, targetHeight, 0x80, 0xFFFF69B4, 0xFF000000);
		}
		else if (effectId == R.id.blueText) { // ブルー
			Main.effectSepia(pixels, width, targetHeight, 0x3);
		}
		else if (effectId == R.id.redText) { // レッド
			Main.effectSepia(pixels, width, targetHeight, 0x1);
		}
		else if (effectId == R.id.greenText) { // グリーン
			Main.effectSepia(pixels, width, targetHeight, 0x2);
		}
		else {
			// エフェクト無し
		}
	}
	
	/**
	 * ピクセル値をBitmapから取得する
	 * @param targetUri 画像Uri
	 * @param targetPixels 出力用ピクセル値配列
	 */
	public final void loadPixels(Uri targetUri, int[] targetPixels) {
		// targetPixels must hold at least width×height ints of the loaded bitmap; the bitmap is
		// recycled once its pixels are copied.
		Bitmap targetBitmap = loadBitmap(targetUri);
		targetBitmap.getPixels(targetPixels, 0, targetBitmap.getWidth(), 0, 0, targetBitmap.getWidth(), targetBitmap.getHeight());
		targetBitmap.recycle();
		System.gc();
	}
}
