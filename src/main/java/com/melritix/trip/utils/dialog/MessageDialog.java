/*
 * An AlertDialog with an OK button whose visibility is applied each time the dialog starts.
 */
package com.melritix.trip.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：标题、内容和一个关闭它的确定按钮
 */
public class MessageDialog extends AlertDialog {
	/**
	 * Defaults to 0, which is View.VISIBLE, so the button shows unless a caller hides it.
	 */
	private int okVisibility;

	public MessageDialog(Context context) {
		super(context);
		// A null listener still closes the dialog when the button is pressed.
		setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
	}

	public void setOkVisibility(int visibility) {
		okVisibility = visibility;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Applied in onStart because the button exists only once the dialog is built; a change
		// made while showing takes effect on the next start.
		getButton(BUTTON_POSITIVE).setVisibility(okVisibility);
	}
}
