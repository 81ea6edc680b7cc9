/*
 * Shows the owner activity's message as a long toast using that activity's context field.
 */
package com.renrero.pogoapp;

import android.widget.Toast;

/**
  * メッセージのトースト表示処理
  */
final class LoadErrorToastRunnable implements Runnable {
	private LoadErrorPostRunnable owner;
	
	/**
	 * コンストラクタ
	 * @param owner 親クラス
	 */
	LoadErrorToastRunnable(LoadErrorPostRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// トースト表示
		Toast.makeText(owner.activity.context, owner.activity.message, Toast.LENGTH_LONG).show();
	}
}
