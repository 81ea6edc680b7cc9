/*
 * Lets the user drag the comment view. ACTION_DOWN records the view's origin and the touch point.
 * Each ACTION_MOVE shifts the view by the finger's movement and re-lays it out.
 */
package com.renrero.pogoapp;

import android.view.MotionEvent;
import android.view.View;

/**
 * テキストドラッグ入力用リスナ
 */
final class CommentDragTouchListener implements View.OnTouchListener {
	private CommentInputActivity activity;
	
	/**
	 * コンストラクタ
	 * @param activity コメント入力画面Activity
	 */
	CommentDragTouchListener(CommentInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		
		// Raw screen coordinates are used so the reference point does not shift while the view
		// itself moves.
		int currentX = (int) motionEvent.getRawX();
		int currentY = (int) motionEvent.getRawY();
		
		// Touches outside the activity's bound rectangle move nothing but are still consumed.
		if (currentY <= activity.boundBottom && currentY >= activity.boundTop
				&& currentX <= activity.boundRight && currentX >= activity.boundLeft) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				activity.viewLeft = view.getLeft();
				activity.viewTop = view.getTop();
				activity.lastTouchX = currentX;
				activity.lastTouchY = currentY;
				break;
			case MotionEvent.ACTION_MOVE:
				// For example, lastTouchX 100 and currentX 130 give diffX -30, so viewLeft grows
				// by 30 and the view follows the finger right.
				int diffX = activity.lastTouchX - currentX;
				int diffY = activity.lastTouchY - currentY;
				activity.viewLeft -= diffX;
				activity.viewTop -= diffY;
				view.layout(activity.viewLeft,
						    activity.viewTop,
						    activity.viewLeft + view.getWidth(), 
						    activity.viewTop + view.getHeight());
				activity.lastTouchX = currentX;
				activity.lastTouchY = currentY;
				break;
			default:
				break;
			}
		}
		// Returning true in every case keeps the later MOVE events for the gesture coming to this
		// listener.
		return true;
	}
}
