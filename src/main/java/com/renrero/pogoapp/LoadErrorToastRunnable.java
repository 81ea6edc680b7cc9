package com.renrero.pogoapp;

import android.widget.Toast;

/**
  * メッセージのトースト表示処理
  */
final class LoadErrorToastRunnable implements Runnable {
	private PostSelectRunnable2 owner;
	
	/**
	 * コンストラクタ
	 * @param owner 親クラス
	 */
	LoadErrorToastRunnable(PostSelectRunnable2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// トースト表示
		Toast.makeText(owner.activity.context, owner.activity.message, Toast.LENGTH_LONG).show();
	}
}
