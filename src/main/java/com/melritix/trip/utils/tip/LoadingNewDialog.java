/*
 * Adds nothing to LoadingDialog, giving the same non-cancelable spinner under another type.
 */
package com.melritix.trip.utils.tip;

import android.content.Context;

import com.melritix.trip.utils.dialog.LoadingDialog;

/**
 * TTSPlusActitivy 的等待框
 */
public class LoadingNewDialog extends LoadingDialog {

	public LoadingNewDialog(Context context) {
		super(context);
	}
}
