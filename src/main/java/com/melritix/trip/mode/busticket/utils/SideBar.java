/*
 * Draws a vertical strip of index labels and reports which label is under the finger. setSideBar
 * replaces the labels and redraws, and onDraw divides the height evenly among them and colours the
 * touched one. dispatchTouchEvent maps the touch y to a label index, notifies the listener only
 * when that index changes, and clears the highlight when the touch is released or cancelled.
 */
package com.melritix.trip.mode.busticket.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧字母索引栏：竖排显示字母，触摸某个字母时回调该字母
 */
public class SideBar extends View {
	private List<String> letters = new ArrayList<String>();
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted label, or -1 when none is touched.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSideBar(List<String> letters) {
		this.letters = letters;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.size() == 0) {
			return;
		}
		int width = getWidth();
		// With a height of 500 px and 20 labels, each slot is 25 px, the text size is 15, and
		// label 3's baseline sits at 75 + 20 = 95.
		int singleHeight = getHeight() / letters.size();
		paint.setAntiAlias(true);
		paint.setTextSize(singleHeight * 0.6f);
		for (int i = 0; i < letters.size(); i++) {
			paint.setColor(i == choose ? Color.parseColor("#2A7FD4") : Color.parseColor("#888888"));
			float x = width / 2 - paint.measureText(letters.get(i)) / 2;
			float y = singleHeight * i + singleHeight * 0.8f;
			canvas.drawText(letters.get(i), x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A touch at y 130 in a 500 px view with 20 labels gives index 5; a touch past the bottom
		// gives an index of size or more, which the range check below ignores.
		int c = (int) (event.getY() / getHeight() * letters.size());
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
		} else if (c != choose && c >= 0 && c < letters.size()) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters.get(c));
			}
		}
		invalidate();
		// Returning true claims the whole gesture, so move and release events keep arriving here.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
