/*
 * Hosts the main screen as a four-tab TabHost whose tabs each run their own activity, switched
 * from a bottom bar of four LinearLayouts. init builds the tabs, starts a proclamation-list
 * request whose reply comes back through a Handler to refreshUI, runs an update check and copies
 * saved login fields into Constants. The count proNum is compared with the count stored under
 * "proNum" in preferences to show or hide a badge image. Opening the third tab stores the current
 * count, so the badge stays hidden until a larger total arrives. Two back presses within two
 * seconds end the process.
 */
package com.melritix.trip;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.PreferencesUtil;
import com.melritix.bayun.R;
import com.melritix.trip.mode.busticket.BusTicketActivity;
import com.melritix.trip.mode.more.activity.MoreActivity;
import com.melritix.trip.mode.mycenter.activity.MyCenterMainActivity;
import com.melritix.trip.mode.proclamation.activity.ProclamationActivity;
import com.melritix.trip.mode.proclamation.bean.ProStoreToMain;
import com.melritix.trip.mode.proclamation.utils.ProclamationListHttpUtil;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.manager.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/* 
 * 主页
 */
public class HomeActivity extends ActivityGroup implements View.OnClickListener{
	/**
	 * 首页控件
	 */
	private TabHost tabHost;
	/**
	 * init adds these to imageButtons in this order, which must match the order of cls, tags and
	 * the columns of ids, because one index links a button to its tab and background.
	 */
	private LinearLayout btn_tab_info, btn_tab_award, btn_tab_luck, btn_tab_mine;
	Handler handler;
	private ImageView noticeImg;
	ProclamationListHttpUtil proclamation;
	/**
	 * Stays 0 until refreshUI receives a positive total, and keeps its last positive value when a
	 * later reply reports zero.
	 */
	private int proNum = 0;//公告数量
	
	private Class<?>[] cls;
	private final List<HashMap<String, Object>> cps = new ArrayList<HashMap<String, Object>>();
	private final ArrayList<LinearLayout> imageButtons = new ArrayList<LinearLayout>();
	private final String[] tags = new String[] { "主页", "个人中心", "公告", "更多" };
	/**
	 * Row 0 holds the selected background for each tab index and row 1 the unselected one; onClick
	 * reads column pi for button pi.
	 */
	private final int[][] ids = new int[][] {{R.drawable.bwf_footer_btn_pressed, R.drawable.bwf_footer_btn_pressed, R.drawable.bwf_footer_btn_pressed, R.drawable.bwf_footer_btn_pressed},
			                                 {R.color.transparent, R.color.transparent, R.color.transparent, R.color.transparent}
	};
	/** 按两次退出：上次按返回键的时间 */
	private long exitTime = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉title
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 点亮屏幕
		setContentView(R.layout.activity_home);
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Example: proNum 5 with a saved count of 3 shows the badge, and a saved count of 5 hides
		// it.
		if (proNum > PreferencesUtil.getSharedIntData(getApplicationContext(), "proNum")) {
			noticeImg.setVisibility(View.VISIBLE);
		} else {
			noticeImg.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		cls = new Class<?>[] {BusTicketActivity.class, MyCenterMainActivity.class, 
				ProclamationActivity.class, MoreActivity.class};
		btn_tab_info = (LinearLayout) super.findViewById(R.id.btn_tab_info);
		btn_tab_award = (LinearLayout) super.findViewById(R.id.btn_tab_award);
		btn_tab_luck = (LinearLayout) super.findViewById(R.id.btn_tab_luck);
		btn_tab_mine = (LinearLayout) super.findViewById(R.id.btn_tab_mine);
		noticeImg = (ImageView) super.findViewById(R.id.notice_img);
		noticeImg.setVisibility(View.GONE);
		btn_tab_info.setClickable(true);
		btn_tab_award.setClickable(true);
		btn_tab_luck.setClickable(true);
		btn_tab_mine.setClickable(true);
		btn_tab_info.setOnClickListener(this);
		btn_tab_award.setOnClickListener(this);
		btn_tab_luck.setOnClickListener(this);
		btn_tab_mine.setOnClickListener(this);
		imageButtons.add(btn_tab_info);
		imageButtons.add(btn_tab_award);
		imageButtons.add(btn_tab_luck);
		imageButtons.add(btn_tab_mine);
		// Created on the main thread during onCreate, so it is bound to the main looper and
		// refreshUI runs where it may change views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				refreshUI(msg);
			}
		};
		//请求公告
		proclamation = new ProclamationListHttpUtil(getApplicationContext(), handler);
		proclamation.doGetProclamationList("1");
		tabHost = (TabHost) findViewById(R.id.tab_BinHaiBureau);
		// 建立Tab标签列表
		tabHost.setup(getLocalActivityManager());
		for (int i = 0; i < tags.length; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tags[i])
					.setIndicator(getIndicator(0, tags[i]))
					.setContent(new Intent(this, cls[i]));
			tabHost.addTab(tabSpec);
		}
		tabHost.setCurrentTab(0);
		// Going through onClick gives the first button the selected background and the other
		// buttons the unselected one.
		onClick(btn_tab_info);
		
		UpdateManager um = new UpdateManager(this);
		/** 检测更新 */
		um.checkUpdate(false);

		// Only when "isSave" is true are the stored fields copied and the user marked as logged
		// in; otherwise Constants is left as it is.
		if(PreferencesUtil.getSharedBooleanData(getApplicationContext(), "isSave")) {
			//获取持久化的用户信息
			Constants.userId = PreferencesUtil.getSharedStringData(getApplicationContext(), "userId");
			Constants.cardName = PreferencesUtil.getSharedStringData(getApplicationContext(), "cardName");
			Constants.cardNum = PreferencesUtil.getSharedStringData(getApplicationContext(), "cardNum");
			Constants.mobile = PreferencesUtil.getSharedStringData(getApplicationContext(), "mobile");
			Constants.memberId = PreferencesUtil.getSharedStringData(getApplicationContext(), "memberId");
			Constants.isLogin = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tab_info:
			tabHost.setCurrentTab(0);
			break;
		case R.id.btn_tab_award:
			tabHost.setCurrentTab(1);
			break;
		case R.id.btn_tab_luck:
			tabHost.setCurrentTab(2);
			noticeImg.setVisibility(View.GONE);
			// Marks the current total as seen, so the badge stays hidden until a reply reports a
			// larger total.
			PreferencesUtil.setSharedIntData(getApplicationContext(), "proNum", proNum);
			break;
		case R.id.btn_tab_mine:
			tabHost.setCurrentTab(3);
			break;
		default:
			break;
		}
		// 高亮当前选中的标签
		for (int pi = 0; pi < imageButtons.size(); pi++) {
			// Compares view ids, so a view that is not one of the four buttons leaves every button
			// unselected.
			if (v.getId() == imageButtons.get(pi).getId()) {
				imageButtons.get(pi).setBackgroundResource(ids[0][pi]);
			} else {
				imageButtons.get(pi).setBackgroundResource(ids[1][pi]);
			}
		}

	}

	/**
	 * Both arguments are ignored; every tab gets a fresh copy of the same indicator layout.
	 */
	private View getIndicator(int imgID, String textID) {
		return LayoutInflater.from(this).inflate(R.layout.indicator_tab_home, null);
		
	}
	
	/**
	 * 按两次退出
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms with exitTime 0 gives a gap over 2000, so the toast
			// shows and exitTime becomes 10000; a press at 11500 gives a gap of 1500 and the app
			// exits. The key is consumed in both cases.
			if ((System.currentTimeMillis()-exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出巴运情", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 处理公告列表请求的结果
	 */
	public void refreshUI(Message msg) {
		switch (msg.what) {
		case HandlerCASE.MSG_DONE:
			// The total must be a decimal integer string, since Integer.parseInt throws
			// NumberFormatException otherwise; with a positive total, the title and id of the
			// first list entry go into the static ProStoreToMain fields.
			if (Integer.parseInt(proclamation.getProListBean().getTotal()) > 0) {
				proNum = Integer.parseInt(proclamation.getProListBean().getTotal());
				ProStoreToMain.proTitle = proclamation.getProListBean()
						.getDetail().getList().get(0).getTitle();
				ProStoreToMain.proId = proclamation.getProListBean()
						.getDetail().getList().get(0).getId();
			} else {
				// With a zero total only the title is cleared; proId and proNum keep the values
				// from earlier replies.
				ProStoreToMain.proTitle = "";
			}
			if (proNum > PreferencesUtil.getSharedIntData(getApplicationContext(), "proNum")) {
				noticeImg.setVisibility(View.VISIBLE);
			} else {
				noticeImg.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
}
