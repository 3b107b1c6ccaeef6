/*
 * A Toast with a custom view: makeText_2 builds a LinearLayout holding an icon and then a text
 * view. It keeps both views on the instance, so setIcon and setText can change them after
 * creation.
 */
package com.melritix.trip.utils.tip;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图标的提示：图标在文字左边
 */
public class TipsToast extends Toast {
	private ImageView icon;
	private TextView text;

	public TipsToast(Context context) {
		super(context);
	}

	public static TipsToast makeText_2(Context context, CharSequence msg, int duration) {
		TipsToast toast = new TipsToast(context);
		LinearLayout layout = new LinearLayout(context);
		toast.icon = new ImageView(context);
		toast.text = new TextView(context);
		toast.text.setText(msg);
		layout.addView(toast.icon);
		layout.addView(toast.text);
		toast.setView(layout);
		toast.setDuration(duration);
		return toast;
	}

	/**
	 * Works only on instances from makeText_2; the plain constructor leaves icon and text null.
	 */
	public void setIcon(int resId) {
		icon.setImageResource(resId);
	}

	/**
	 * Overridden because Toast.setText expects the standard toast layout; this version updates the
	 * custom TextView instead.
	 */
	@Override
	public void setText(CharSequence s) {
		text.setText(s);
	}
}
