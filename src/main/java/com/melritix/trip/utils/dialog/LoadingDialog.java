/*
 * A dialog in the HintDialog style whose only content is a spinning ProgressBar.
 */
package com.melritix.trip.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.melritix.bayun.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.HintDialog);
		setContentView(new ProgressBar(context));
		// Not cancelable, so back cannot close it; the code that showed it must dismiss it.
		setCancelable(false);
	}
}
