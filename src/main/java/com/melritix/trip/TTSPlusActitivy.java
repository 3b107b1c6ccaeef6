/*
 * Extends the base screen with a different loading dialog, toasts with icons and two AlertDialog
 * prompts whose confirm buttons call overridable hooks. Its context and dialog fields hide the
 * base fields of the same names, so the base dialog helpers keep using the base dialog field.
 */
package com.melritix.trip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.melritix.bayun.R;
import com.melritix.trip.utils.tip.LoadingNewDialog;
import com.melritix.trip.utils.tip.TipsToast;

public class TTSPlusActitivy extends TTSActivity {

	public Context context;
	public LoadingNewDialog dialog;
	public TipsToast tipsToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = TTSPlusActitivy.this;
	}

	/**
	 * 显示等待框
	 */
	@Override
	public void showLoadingDialog() {
		// Created on first show and then reused; show is skipped while it is already visible, and
		// cancelLoadingDialog likewise dismisses only a dialog that is showing.
		if (dialog == null) {
			dialog = new LoadingNewDialog(context);
			dialog.show();
		} else {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}
	
	/**
	 * 取消等待框
	 * 
	 */
	@Override
	public void cancelLoadingDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * 显示带图标的提示
	 * 
	 */
	public void tip(int iconId, String msgString){
		//成功、失败、笑脸、警告四张图标
		int []icons = {R.drawable.tips_success,R.drawable.tips_error,R.drawable.tips_smile,R.drawable.tips_warning};

		// One toast object is reused: the first message creates it, and each later call replaces
		// its icon and text.
		if(tipsToast==null){
			tipsToast = TipsToast.makeText_2(context, msgString, Toast.LENGTH_SHORT);
		}
		// Indexes outside 0 to 3 fall back to 2; for example, iconId 5 shows icons[2].
		if(iconId>3 || iconId<0){
			iconId = 2;		//默认笑脸
		}
		tipsToast.setIcon(icons[iconId]);
		tipsToast.setText(msgString);
		tipsToast.show();
	}
    
    //显示InfoDialog
    public void showAlertDialog(String title, String content, String yes, String no) {  
    	new AlertDialog.Builder(this)  
        .setTitle(title)  
        .setMessage(content)
        .setPositiveButton(yes, new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialogInterface, int i) {//点击确定  
            	// The hook runs only from the positive button; the negative button has no listener
            	// and just closes the dialog.
            	AlertDialogYes();
            }   
        })  
        .setNegativeButton(no, null).show();
    }
    
    //点击了确定后执行
    public void AlertDialogYes(){   
        tip("我点击了是");//供子类重写     
    }  
    
    
    
    //获得编辑框的内容,弹出的输入dialog，(没有嵌套)
    public void showAlertDialogWithEditText(String title, String positiontext, String negativetext) {  
    	final EditText editText = new EditText(this);
    	AlertDialog.Builder inputDialog = new AlertDialog.Builder(this); 
    	inputDialog.setTitle(title).setView(editText);
    	inputDialog.setPositiveButton(positiontext, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int which) {
    	    	// The text is read when the button is pressed, so the hook gets whatever the user
    	    	// typed, which may be empty.
    	    	String edit = editText.getText().toString();
    	    	AlertDialogWithEditTextYes(edit);
    	    }
    	}).setNegativeButton(negativetext, null).show();
    }
     
    //点击了确定后执行
    public void AlertDialogWithEditTextYes(String text){   
        // Calls the inherited tip(String), so the input appears in a plain toast.
        tip("输入了"+text);//供子类重写     
    }  
}
