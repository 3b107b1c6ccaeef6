/*
 * Shows the departure bus stations for the user to pick from, plus a list of previously chosen
 * departure stations read from the local database. GetStationDataUtil fetches the station list and
 * reports progress and results through the Handler set up in init, which passes each message to
 * refreshUI. Tapping a row in either list writes that station's name and id into the static fields
 * of StationSearchDetailBean and closes the screen. The caller reads the choice from there.
 */
package com.melritix.trip.mode.busticket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingRightInAnimationAdapter;
import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.busticket.bean.ResponseGetStartBean;
import com.melritix.trip.mode.busticket.bean.StationHistoryStartBean;
import com.melritix.trip.mode.busticket.bean.StationSearchDetailBean;
import com.melritix.trip.mode.busticket.utils.GetStationDataUtil;
import com.melritix.trip.utils.HandlerCASE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 汽车票选择出发客运站
 */
public class BusTicketStartChooseActivity extends TTSActivity {

	private ListView chooseList;
	private ListView historyList;
	List<ResponseGetStartBean.StartStationBean> responseData;
	private GetStationDataUtil getStartUtil;
	private Handler handler;
	private List<Object> historyCityName;
	private TextView historyTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_choose);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		initTitleBarBack();
		setTitleBarText("选择客运站");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				refreshUI(msg);
			}
		};
		chooseList = (ListView) findViewById(R.id.listView1);
		historyList = (ListView) findViewById(R.id.lv_history);
		historyTxt = (TextView) findViewById(R.id.tv_history);

		getStartUtil = new GetStationDataUtil(handler, this);
		initListData();
		initHistoryListData();

	}

	private void initHistoryListData() {
		// The argument 1 selects departure-station history rows; each row is cast to
		// StationHistoryStartBean below.
		historyCityName = databaseManager.selectAllHistoryCityName(1);
		List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		// With no history rows, the history list gets no adapter and its heading is hidden, so
		// only the fetched station list shows.
		if (historyCityName.size() > 0) {
			for (Object bean : historyCityName) {
				HashMap<String, String> item = new HashMap<>();
				item.put("historycity",
						((StationHistoryStartBean) bean).getStStationName());
				dataList.add(item);
			}
			historyList.setOnItemClickListener(new itemClick());
			SimpleAdapter adapter = new SimpleAdapter(this, dataList,
					R.layout.listitem_proclamation,
					new String[] { "historycity" }, new int[] { R.id.textView1 });
			AnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(
					adapter);
			animationAdapter.setAbsListView(historyList);
			historyList.setAdapter(animationAdapter);
			historyList.setOnItemClickListener(new itemClick());
		} else {
			historyList.setAdapter(null);
			historyTxt.setVisibility(View.GONE);
		}

	}

	class itemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long id) {
			// The adapter rows were built from historyCityName in the same order, so the clicked
			// position indexes straight into that list.
			StationSearchDetailBean.searchStartName = ((StationHistoryStartBean) historyCityName
					.get(position)).getStStationName();
			StationSearchDetailBean.searchStartId = ((StationHistoryStartBean) historyCityName
					.get(position)).getStStationId();
			finish();
		}
	}

	/**
	 * 获取出发站信息
	 */
	private void initListData() {
		// The call returns at once; the result arrives later as MSG_DONE or MSG_FAIL in refreshUI.
		getStartUtil.getStartStationData();
	}

	/**
	 * Handler响应
	 * 
	 * @param msg
	 */
	private void refreshUI(Message msg) {
		switch (msg.what) {
		case HandlerCASE.MSG_DIALOG_SHOW:
			showLoadingDialog();
			break;
		case HandlerCASE.MSG_DIALOG_CANL:
			cancelLoadingDialog();
			break;
		case HandlerCASE.MSG_NET_ERROR:
			tip("网络出现问题，请检查");
			break;
		case HandlerCASE.MSG_DONE:
			// 正常获取数据
			responseData = getStartUtil.getResponseStartBean().getDetail()
					.getList();
			// responseData is kept in a field so the click listener below can look up the tapped
			// row by position. Row i shows the name of responseData.get(i).
			List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
			for (ResponseGetStartBean.StartStationBean bean : responseData) {
				HashMap<String, String> item = new HashMap<>();
				item.put("startcity", bean.getName());
				dataList.add(item);
			}
			SimpleAdapter adapter = new SimpleAdapter(this, dataList,
					R.layout.listitem_proclamation,
					new String[] { "startcity" }, new int[] { R.id.textView1 });
			AnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(
					adapter);
			animationAdapter.setAbsListView(chooseList);
			chooseList.setAdapter(animationAdapter);
			chooseList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							StationSearchDetailBean.searchStartName = responseData
									.get(position).getName();
							StationSearchDetailBean.searchStartId = responseData
									.get(position).getId();
							finish();
						}
					});
			break;
		case HandlerCASE.MSG_FAIL:
			// MSG_FAIL shows the message text carried in the response bean rather than a fixed
			// string.
			tip(getStartUtil.getResponseStartBean().getMsg());
			break;
		}

	}

}
