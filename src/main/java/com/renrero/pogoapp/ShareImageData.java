/*
 * Holds the state of one photo as it passes between screens, kept on the application object so
 * that every activity reaches the same values. Each screen sets its own part (photo, effect,
 * frame, comment text and placement, font), and reset clears all of it for the next photo.
 */
package com.renrero.pogoapp;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 画面間で受け渡す画像データ。写真、エフェクト、フレーム、コメントを保持する。
 */
public class ShareImageData extends Application {
	private Uri imageUri;
	// エフェクトのID（R.id.*Text）
	private int effectIndex;
	// フレーム種別（0: なし、1: リソース、2: Uri）
	private int frameType;
	/**
	 * Meaningful only while frameType is 1; setting a Uri frame does not clear it.
	 */
	private int frameResourceId;
	/**
	 * Meaningful only while frameType is 2; setting a resource frame leaves any older Uri here.
	 */
	private Uri frameUri;
	private String comment;
	private Bitmap commentBitmap;
	/**
	 * These coordinates are in pixels of the saved picture, not of the screen, as the comment
	 * tests check.
	 */
	private int commentLeft;
	private int commentTop;
	private int fontType;
	private float fontSize;
	private int textColor;

	/**
	 * 新しい写真のために全ての値を初期値に戻す
	 */
	void reset() {
		imageUri = null;
		effectIndex = 0;
		frameType = 0;
		frameResourceId = 0;
		frameUri = null;
		comment = null;
		commentBitmap = null;
		commentLeft = 0;
		commentTop = 0;
		fontType = 0;
		fontSize = 0;
		textColor = 0;
	}

	Uri getImageUri() {
		return imageUri;
	}

	void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	int getEffectIndex() {
		return effectIndex;
	}

	void setEffectIndex(int effectIndex) {
		this.effectIndex = effectIndex;
	}

	int getFrameType() {
		return frameType;
	}

	int getFrameResourceId() {
		return frameResourceId;
	}

	Uri getFrameUri() {
		return frameUri;
	}

	/**
	 * アプリ内のフレームを設定する（0はフレームなし）
	 * @param resId フレームのdrawableリソースID
	 */
	void setFrame(int resId) {
		// A zero id means no frame, so type 0 keeps readers from loading resource 0.
		frameType = (resId == 0) ? 0 : 1;
		frameResourceId = resId;
	}

	/**
	 * 外部の画像をフレームに設定する
	 * @param uri フレーム画像のUri
	 */
	void setFrame(Uri uri) {
		frameType = 2;
		frameUri = uri;
	}

	String getComment() {
		return comment;
	}

	void setComment(String comment) {
		this.comment = comment;
	}

	Bitmap getCommentBitmap() {
		return commentBitmap;
	}

	void setCommentBitmap(Bitmap commentBitmap) {
		this.commentBitmap = commentBitmap;
	}

	int getCommentLeft() {
		return commentLeft;
	}

	void setCommentLeft(int commentLeft) {
		this.commentLeft = commentLeft;
	}

	int getCommentTop() {
		return commentTop;
	}

	void setCommentTop(int commentTop) {
		this.commentTop = commentTop;
	}

	void setFontType(int fontType) {
		this.fontType = fontType;
	}

	void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
