/*
 * Abstract base for the app's screens. onCreate removes the title bar, points context at the
 * activity and opens a TTSDBManager that onDestroy closes, so subclasses must call through to
 * both. It provides a lazily created loading dialog, prompt dialogs built from custom layouts,
 * title-bar helpers that find views by fixed ids in the subclass layout, and Universal Image
 * Loader display options. It also offers toasts, a one-shot coordinate lookup and an error-layout
 * toggle. The two-button and refund dialogs share the dialog field, which each call replaces.
 */
package com.melritix.trip;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melritix.bayun.R;
import com.melritix.trip.mode.busticket.db.TTSDBManager;
import com.melritix.trip.utils.dialog.LoadingDialog;

/* 
 * Activity的基类
 */
public abstract class TTSActivity extends FragmentActivity{
	/**
	 * Set to this activity in onCreate; helpers that build dialogs or fetch services through it
	 * work only after that.
	 */
	public Context context;
	/**
	 * Holds the most recent dialog from ShowDoubleChooseDialog or ShowNoTitleDialog; their close
	 * handlers dismiss whatever this field holds at click time.
	 */
	public Dialog dialog;
	private LoadingDialog loadingDialog;
	private ImageView iv_TitleBarRightBtn;
	private LinearLayout layout_error;
	//纬度
	protected double locationLatitude;
	//经度
	protected double locationLongtitude;
	protected TTSDBManager databaseManager;	//数据库工具类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before a subclass calls setContentView, which Android requires when requesting
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context=TTSActivity.this;
		// Opened here and closed in onDestroy, so it is usable only between those two callbacks.
		databaseManager=new TTSDBManager(context);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }

    public LoadingDialog getLoadingDialog() {
        // Built on first use and then reused, so show and cancel act on the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        return loadingDialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        databaseManager.closeDB();		//关闭数据库
    }

	// 显示加载dialog
	public void showLoadingDialog() {
		getLoadingDialog().show();
	}
	
	// 取消dialog
	public void cancelLoadingDialog() {
		getLoadingDialog().cancel();
	}
	
	//双选提示对话框(取消，确定)
	public void ShowDoubleChooseDialog(String body, String left, String right, View.OnClickListener RightClick ) {
		dialog = new Dialog(context, R.style.HintDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip2, null);
		dialog.setContentView(view);
		TextView dialogbody = (TextView) view.findViewById(R.id.body);
		TextView lefTextView = (TextView) view.findViewById(R.id.dialog_button1);
		TextView rightTextView = (TextView) view.findViewById(R.id.dialog_button2);
		View line =  view.findViewById(R.id.line);
		dialogbody.setText(body);
		// An empty left label hides both the left button and its divider; left must not be null,
		// because equals is called on it.
		if (!left.equals("")) {
			lefTextView.setText(left);
		} else {
			lefTextView.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		rightTextView.setText(right);
		// The right button only runs the caller's listener and does not dismiss; that listener can
		// close it through the dialog field.
		rightTextView.setOnClickListener(RightClick);
		lefTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes only the first, non-repeated back event, so back does not close this
				// dialog that way; other keys and repeats fall through to default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK   //监听到了返回键
						   && event.getRepeatCount() == 0) {      //并且不是重复按下
					return true;
				} else {
					return false;
				}
			}
		});
		if (dialog !=null) {
			dialog.show();
		}
	
	}
	
	
	//单选提示对话框(提示信息，确定)
	public void ShowSingleChooseDialog() {
		// Kept in a local rather than the shared field, so it neither replaces nor is replaced by
		// the other dialogs.
		final Dialog tipDialog = new Dialog(context, R.style.HintDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
		tipDialog.setContentView(view);
		TextView lefTextView = (TextView) view.findViewById(R.id.dialog_button);
		lefTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
		tipDialog.show();
	}
	
	//退款规则dialog
	public void ShowNoTitleDialog(String title, SpannableString content) {
		dialog = new Dialog(context, R.style.HintDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_refund, null);

		dialog.setContentView(view);
		TextView titleTv = (TextView) view.findViewById(R.id.title);
		// A null or empty title hides the title view.
		if (TextUtils.isEmpty(title)) {
			titleTv.setVisibility(View.GONE);
		} else {
			titleTv.setText(title);
		}
		TextView leftTextView = (TextView) view.findViewById(R.id.content);
		leftTextView.setText(content);
		// Needed so clickable spans in the SpannableString content respond to taps.
		leftTextView.setMovementMethod(LinkMovementMethod.getInstance());
		ImageView img = (ImageView) view.findViewById(R.id.close);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	//初始化返回按钮
	public void initTitleBarBack() {
		// 顶部ActionBar的返回键
		LinearLayout iv_TitleBarBack = (LinearLayout) findViewById(R.id.iv_TitleBarBack);
		// The null check lets this run on layouts without a back button; HideTitleBarBack has no
		// such check and needs both title-bar ids in the layout.
		if(iv_TitleBarBack != null)
        {
			iv_TitleBarBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TTSActivity.this.finish();
				}
			});
        }
	}
	
	//隐藏返回按钮
	public void HideTitleBarBack(String Text) {
		LinearLayout v = (LinearLayout) findViewById(R.id.iv_TitleBarBack);
		// INVISIBLE keeps the button's space in the row, and the title is then stretched to full
		// width.
		v.setVisibility(View.INVISIBLE);
		TextView tv_TitleBarText = (TextView) findViewById(R.id.tv_TitleBarText);
		tv_TitleBarText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_TitleBarText.setText(Text);
	}
	
	
	public void setTitleBarRightBtnVisibility(int visibility) {
		// The first call to any of the three right-button setters caches the lookup in the field;
		// the layout must contain that id.
		if (iv_TitleBarRightBtn == null)
			iv_TitleBarRightBtn = (ImageView) findViewById(R.id.iv_TitleBarRightBtn);
		iv_TitleBarRightBtn.setVisibility(visibility);
	}

	public void setTitleBarRightBtnSrc(int resid) {
		if (iv_TitleBarRightBtn == null)
			iv_TitleBarRightBtn = (ImageView) findViewById(R.id.iv_TitleBarRightBtn);
		iv_TitleBarRightBtn.setImageResource(resid);
	}

	public void setTitleBarRightBtnOnClickListener(View.OnClickListener listener) {
		if (iv_TitleBarRightBtn == null)
			iv_TitleBarRightBtn = (ImageView) findViewById(R.id.iv_TitleBarRightBtn);
		iv_TitleBarRightBtn.setOnClickListener(listener);
	}
	
	public void setTitleBarText(String text) {
		TextView tv_TitleBarText = (TextView) findViewById(R.id.tv_TitleBarText);
		if(tv_TitleBarText!=null)
		tv_TitleBarText.setText(text);
	}

	public void setTitleBarTextSmall(String text) {
		TextView tv_TitleBarTextSmall = (TextView) findViewById(R.id.tv_TitleBarTextSmall);
		if(tv_TitleBarTextSmall!=null){
			tv_TitleBarTextSmall.setVisibility(View.VISIBLE);
			tv_TitleBarTextSmall.setText(text);
		}
	}
	
	public String getTitleBarText() {
		TextView tv_TitleBarText = (TextView) findViewById(R.id.tv_TitleBarText);
		if(tv_TitleBarText!=null){
			// Both title getters return an empty string when the layout lacks the view.
			return tv_TitleBarText.getText().toString();
		}else{
			return "";
		}
	}

	public String getTitleBarTextSmall() {
		TextView tv_TitleBarTextSmall = (TextView) findViewById(R.id.tv_TitleBarTextSmall);
		if(tv_TitleBarTextSmall!=null){
			return tv_TitleBarTextSmall.getText().toString();
		}else{
			return "";
		}
	}
	
	/**
	 * @return加载图片配置
	 */
	public  DisplayImageOptions  getDisplayImageOptions() {
		// A new options object is built on each call rather than shared.
		return new DisplayImageOptions.Builder() 
        .showStubImage(R.drawable.img_loading)          //设置图片下载期间显示的图片 
        .showImageOnFail(R.drawable.img_default)  //设置图片加载失败时显示的图片 
        .showImageForEmptyUri(R.drawable.img_default)  //设置图片Uri为空的时候显示的图片
        .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中 
        .cacheOnDisc(true)                          //设置下载的图片是否缓存在磁盘中 
        .build();   
	}
	
	
	public void tip(String failMessage) {
		
		// The concatenation turns a null message into the text "null" instead of throwing.
		Toast.makeText(this, ""+failMessage, Toast.LENGTH_SHORT).show();
	}
	
	public void tipDeveloping () {
		
		Toast.makeText(this, "前方遇到障碍，正在施工.....", Toast.LENGTH_SHORT).show();
	}
	
	// 获取当前位置的经纬度
	protected void getLocation() {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS是否可用
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// With GPS enabled, only the last known GPS fix is read and no updates are requested;
			// with no fix, the coordinate fields keep their previous values, which are 0.0 before
			// any fix.
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location != null) {
				locationLatitude = location.getLatitude();
				locationLongtitude = location.getLongitude();
			}
		} else {
			// The listener only logs what it receives and removes itself after its first callback;
			// it never writes the coordinate fields.
			LocationListener locationListener = new LocationListener() {
				
				// Provider被disable时触发此函数，比如GPS被关闭
				public void onProviderDisabled(String provider) {
				}
		
				// Provider被enable时触发此函数，比如GPS被打开
				public void onProviderEnabled(String provider) {
					
				}
				
				// Provider的转态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}
		
				// 当坐标改变时触发此函数
				public void onLocationChanged(Location location) {
					if (location != null) {
						Log.e("Map", "Location changed : Lat: " + location.getLatitude() + " Lng: " + location.getLongitude());
					}
					// 首个坐标到达后注销本监听，不再占用定位和本页面
					locationManager.removeUpdates(this);
				}
			};
			// 请求网络定位更新
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
		    1000, 0, locationListener);
			// The fields are filled right away from the last known network fix, not from the
			// update just requested, so on a first call they may stay unchanged.
			Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				locationLatitude = location.getLatitude();
				locationLongtitude = location.getLongitude();
			}
		}
	}
	
	//当出现网络错误的时候，调用
	protected void setErrorDisplay(int visibilty) {
		// Looked up once and cached; the layout must contain R.id.error_layout.
		if (layout_error == null) {
			layout_error = (LinearLayout) findViewById(R.id.error_layout);
		}
		layout_error.setVisibility(visibilty);
	}
	
}
