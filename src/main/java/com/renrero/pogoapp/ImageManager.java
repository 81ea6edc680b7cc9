package com.renrero.pogoapp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore.Images;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 画像ファイルの保存とギャラリー（MediaStore）への登録を行う
 */
public final class ImageManager {

	/**
	 * 画像一覧の条件。Parcelで画面間を受け渡す。
	 */
	public static final class ImageListParam implements Parcelable {
		public static final Parcelable.Creator CREATOR = new ImageListParamCreator();

		// 一覧の対象ストレージ
		public StorageTarget location = StorageTarget.ALL;
		public String bucketId;
		public int sort;

		public ImageListParam() {
		}

		// Reads the fields in the order writeToParcel writes them.
		ImageListParam(Parcel in) {
			location = StorageTarget.values()[in.readInt()];
			bucketId = in.readString();
			sort = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeInt(location.ordinal());
			out.writeString(bucketId);
			out.writeInt(sort);
		}

		@Override
		public int describeContents() {
			return 0;
		}
	}

	/**
	 * MediaStoreに登録し、そのUriへJPEGとして書き込む。ファイルは外部ストレージ上の
	 * directoryに置かれる（フォルダはMediaStoreが作成する）。
	 * @param cr コンテントリゾルバ
	 * @param title タイトル
	 * @param dateTaken 撮影日時
	 * @param directory 保存先フォルダ（外部ストレージ内）
	 * @param filename ファイル名
	 * @param source 保存するビットマップ
	 * @param degree 画像の回転角度（先頭の値を記録する）
	 * @return 登録した画像のUri（失敗時はnull）
	 */
	public static Uri addImage(ContentResolver cr, String title, long dateTaken, String directory,
			String filename, Bitmap source, int[] degree) {
		ContentValues values = new ContentValues();
		values.put(Images.Media.TITLE, title);
		values.put(Images.Media.DISPLAY_NAME, filename);
		values.put(Images.Media.DATE_TAKEN, dateTaken);
		values.put(Images.Media.MIME_TYPE, "image/jpeg");
		values.put(Images.Media.ORIENTATION, degree[0]);
		// Since Android 10 the media store places the file itself, from its folder relative to the
		// external storage.
		values.put(Images.Media.RELATIVE_PATH, directory.substring(Environment.getExternalStorageDirectory().toString().length() + 1));
		Uri uri = cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = cr.openOutputStream(uri)) {
			source.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		catch (IOException e) {
			e.printStackTrace();
			cr.delete(uri, null, null);
			return null;
		}
		return uri;
	}
}
