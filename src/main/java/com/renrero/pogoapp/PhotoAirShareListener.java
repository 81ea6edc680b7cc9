/*
 * On a dialog button click, shares the activity's image with one fixed target package. It searches
 * launcher activities for that package. Only if it is found does it send the image URI in an
 * ACTION_SEND intent restricted to that package, then dismiss the dialog, set RESULT_OK, show the
 * preview's clear image and finish the activity. If the package is absent, nothing happens and the
 * dialog stays open.
 */
package com.renrero.pogoapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

final class PhotoAirShareListener implements DialogInterface.OnClickListener
{
	//アクティビティ
	private PostSelectActivity activity;

	//コンストラクタ
	PhotoAirShareListener(PostSelectActivity target)
	{
		//変数の初期化
		this.activity = target;
	}

	//実装メソッド
	public final void onClick(DialogInterface dialog, int which)
	{
		//ここで、ターゲットアプリの存在確認
		Context context = this.activity.getApplicationContext();
		PackageManager packageManager = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Only packages with a launcher activity turn up in this query, and the first match ends
		// the search below.
		List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
		ComponentName cn = null;
		for (ResolveInfo app : apps)
		{
			ActivityInfo ai = app.activityInfo;
			if (ai.packageName.equals("com.kddi.photoair"))
			{
				Log.v("findPackage","found package: " + "com.kddi.photoair");
				cn = new ComponentName(ai.packageName, ai.name);
				break;
			}
		}
		if (cn != null)
		{
			Intent shareintent = new Intent(Intent.ACTION_SEND);
			shareintent.setType("image/jpg");
			shareintent.putExtra(Intent.EXTRA_STREAM, this.activity.imageUri);
			shareintent.setPackage("com.kddi.photoair");
			this.activity.startActivity(shareintent);
			//シェアを開始したら即クローズ
			dialog.dismiss();
			this.activity.setResult(Activity.RESULT_OK);
			//クリアイメージを表示
			this.activity.previewImage.showClearImage();
			//クローズ
			this.activity.finish();
		}
	}
}
