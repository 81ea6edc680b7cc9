/*
 * Only dismisses the dialog; the HomeDelayedRunnable it is given is stored and never consulted.
 */
package com.renrero.pogoapp;

import android.content.DialogInterface;

/**
  * リスナークラス
  */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	private HomeDelayedRunnable owner;
	
	/**
	 * コンストラクタ
	 * @param r 親クラス
	 */
	DismissDialogListener(HomeDelayedRunnable r) {
		this.owner = r;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
