/*
 * Hosts the bus-ticket home screen: onCreate puts a new BusTicketFragment into the content area,
 * then inflates the layout and sets up a scrolling notice bar. Each onResume asks
 * ProclamationListHttpUtil for list "1". The replies come back through the Handler built in
 * initView, and refreshUI then shows the first entry's title or hides the bar. The activity is
 * also the fragment's OnTransDataListener, giving it the start city, the end city field and the
 * inherited database manager.
 */
package com.melritix.trip.mode.busticket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.busticket.bean.CityTempleBean;
import com.melritix.trip.mode.busticket.dao.OnTransDataListener;
import com.melritix.trip.mode.busticket.db.TTSDBManager;
import com.melritix.trip.mode.proclamation.activity.ProclamationDetailActivity;
import com.melritix.trip.mode.proclamation.bean.ProStoreToMain;
import com.melritix.trip.mode.proclamation.utils.ProclamationListHttpUtil;
import com.melritix.trip.utils.HandlerCASE;

public class BusTicketActivity extends TTSActivity implements View.OnClickListener,OnTransDataListener{
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化内容
        replaceFragment(BusTicketFragment.getInstance());
        // This runs after the fragment transaction is committed, but commit only schedules it, so
        // R.id.content_frame exists by the time the replace executes.
        setContentView(R.layout.activity_busticket);
        initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// initView creates proclamation during onCreate, so it exists by the first onResume, and
		// the notice list is fetched again every time the screen comes back.
		proclamation.doGetProclamationList("1");
	}
	
	
	private String startCityFotResult;
	private String endCityFotResult;
	private TextView noticeText;
	private LinearLayout noticeLayout;
	private ProclamationListHttpUtil proclamation;
	private Handler handler;
	private int flag;

	private void initView(){
		//初始化控件
		startCityFotResult = CityTempleBean.cityStartName;
		noticeText = (TextView) findViewById(R.id.main_notice);
        noticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
        
        //设置滚动文字可滚动
        noticeText.setSelected(true); 
        noticeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusTicketActivity.this, ProclamationDetailActivity.class);
				intent.putExtra("id", ProStoreToMain.proId);
				startActivity(intent);
			}
		});
        
        // The Handler is built on the UI thread, so handleMessage and refreshUI run there and may
        // touch the notice views.
        handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				refreshUI(msg);
			}
		};
        proclamation = new ProclamationListHttpUtil(getApplicationContext(), handler);
	}
	
	
	/**   
	 * 使用Fragment替换内容部分
	 * @param fragment    
	 */ 
	private void replaceFragment(Fragment fragment){
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
		
	}

	@Override
	public String transStartCity() {
		return startCityFotResult;
	}

	@Override
	public String transEndCity() {
		return endCityFotResult;
	}

	@Override
	public TTSDBManager getDatabase() {
		return databaseManager;
	}
	
	/**
	 * 更新公告信息
	 */
	public void refreshUI(Message msg) {
		// Only MSG_DONE changes the notice bar; every other message leaves it as it was.
		switch (msg.what) {
		case HandlerCASE.MSG_DONE:
			if(proclamation.getProListBean().getDetail().getList().size() > 0){
				ProStoreToMain.proTitle = proclamation.getProListBean().getDetail().getList().get(0).getTitle();
				noticeLayout.setVisibility(View.VISIBLE);
				noticeText.setText(ProStoreToMain.proTitle+"                ");
			}else{
				noticeLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
