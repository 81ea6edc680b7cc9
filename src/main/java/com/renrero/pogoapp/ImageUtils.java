/*
 * Static image helpers used by the loading and saving code. They sample-decode a URI near a
 * requested size, stretch a bitmap to an exact size and build timestamped names. They also write
 * raw JPEG bytes under the app's external storage folder.
 */
package com.renrero.pogoapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 画像ユーティリティクラス
 */
public final class ImageUtils {
	
	/**
	 * 画像ファイルを読み込む際にサンプリングし、指定サイズに近づける
	 * @param context コンテキスト
	 * @param sourceUri 画像Uri
	 * @param reqWidth 指定する幅
	 * @param reqHeight 指定する高さ
	 */
	public static Bitmap decodeSampledBitmap(Context context, Uri sourceUri, int reqWidth, int reqHeight) {
		// Any exception during either decoding pass returns null.
		Bitmap decodeBitmap = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// オプションを設定して画像はデコードはしないが画像サイズは読み込んで取得する
			opt.inJustDecodeBounds = true;
			// The first pass with inJustDecodeBounds fills only outWidth and outHeight, and the
			// stream is reopened for the real decode because this pass consumed it.
			InputStream is = context.getContentResolver().openInputStream(sourceUri);
			BitmapFactory.decodeStream(is, null, opt);
			
			int sampleSize = 1;
			int shortSideRatio = 0;
			int longSideRatio = 0;
			// The image's shorter side is compared with reqWidth and its longer side with
			// reqHeight, whatever the orientation.
			if (opt.outHeight > opt.outWidth) {
				// 縦長写真の場合
				shortSideRatio = opt.outWidth / reqWidth;
				longSideRatio = opt.outHeight / reqHeight;
			}
			else {
				// 横長写真の場合
				shortSideRatio = opt.outHeight / reqWidth;
				longSideRatio = opt.outWidth / reqHeight;
			}
			// Integer division rounds each ratio down. A 3000×4000 image with a 480×640 request
			// gives 3000/480 = 6 and 4000/640 = 6, so the sample size is 6.
			sampleSize = Math.max(shortSideRatio, longSideRatio);
			// An image smaller than the request gives ratio 0, which is raised to 1 so it decodes
			// at full size.
			if (sampleSize == 0) {
				// ゼロのときは小さすぎるので1にする
				sampleSize = 1;
			}
			
			is.close();
			
			// デコードする
			opt.inJustDecodeBounds = false;
			// Each side is reduced by roughly sampleSize, so the result is near, not exactly, the
			// requested size.
			opt.inSampleSize = sampleSize;
			is = context.getContentResolver().openInputStream(sourceUri);
			decodeBitmap = BitmapFactory.decodeStream(is, null, opt);
			is.close();
		}
		catch (Exception e) {
			decodeBitmap = null;
		}
		return decodeBitmap;
	}
	
	/**
	 * ビットマップをリサイズする
	 * @param baseBitmap ベースとなるビットマップ
	 * @param reqWidth 指定する幅
	 * @param reqHeight 指定する高さ
	 * @return リサイズ後のビットマップ
	 */
	public static Bitmap resizeBitmap(Bitmap baseBitmap, int reqWidth, int reqHeight) {
		// Setting the drawable's bounds stretches the image to exactly reqWidth×reqHeight without
		// keeping its aspect ratio.
		Bitmap resizedBitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resizedBitmap);
		BitmapDrawable frameBitmapDrawable = new BitmapDrawable(baseBitmap);
		frameBitmapDrawable.setBounds(0x0, 0x0, reqWidth, reqHeight);
		frameBitmapDrawable.draw(canvas);
		// The input is recycled, so callers must use only the returned bitmap afterwards.
		baseBitmap.recycle();
		System.gc();
		return resizedBitmap;
	}
	
	/**
	 * タイムスタンプからフォーマット済みの文字列を取得する
	 * @param time タイムスタンプ
	 * @return 日付のフォーマット済み文字列
	 */
	public static String formatTimestamp(long time) {
		Date date = new Date(time);
		// The name has one-second resolution, so two calls within the same second produce the same
		// name.
		SimpleDateFormat formatter = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return formatter.format(date);
	}
	
	/**
	 * JPEG画像を指定のパスに保存する
	 * @param bytes 圧縮されたJPEGデータ
	 * @param activityContext コンテキスト
	 * @param directoryName 保存先フォルダ名
	 */
	public static String saveJpeg(byte[] bytes, Context activityContext, final String directoryName) throws IOException {
		FileOutputStream outStream = null;
		String filePath = null;
		
		// 保存先ファイル名作成
		StringBuilder builder = new StringBuilder();
		// 保存先のフォルダーを作成
		builder.append(Environment.getExternalStorageDirectory().toString());
		// directoryName is appended straight after the app_dir string with no separator added
		// here.
		builder.append("/");
		builder.append(activityContext.getResources().getString(R.string.app_dir));
		builder.append(directoryName);
		filePath = builder.toString();
		
		File file = new File(filePath);
		if (!file.exists()) {
			// ない場合は自動的に作成する
			file.mkdirs();
		}
		
		// タイムスタンプからファイル名を決める
		String jpgFileName = ImageUtils.formatTimestamp(System.currentTimeMillis());
		
		// 保存パスを整える
		builder.append("/").append(jpgFileName).append(".jpg");
		filePath = builder.toString();
		
		// ファイル保存処理をする
		try {
			// Write errors propagate as IOException after the stream is closed in the finally
			// block.
			outStream = new FileOutputStream(filePath);
			outStream.write(bytes);
		}
		finally {
			if (outStream != null) {
				outStream.close();
			}
		}
		
		// The full path of the written JPEG, which callers turn into a file URI.
		return filePath;
	}
}
