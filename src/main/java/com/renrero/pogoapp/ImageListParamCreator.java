/*
 * Parcelable creator for ImageManager.ImageListParam. It rebuilds one instance from a parcel
 * through the Parcel constructor and allocates typed arrays of the requested size.
 */
package com.renrero.pogoapp;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageListParamCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel source)
	{
		//オブジェクトの生成
		return new ImageManager.ImageListParam(source);
	}

	@Override
	public final Object[] newArray(int size)
	{
		//配列の生成
		return new ImageManager.ImageListParam[size];
	}
}
