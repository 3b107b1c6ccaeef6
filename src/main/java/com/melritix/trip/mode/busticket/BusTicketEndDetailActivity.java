/*
 * Lets the user pick an arrival city from a list. Messages handled by refreshUIHandler drive a
 * loading dialog, error dialogs, a no-data label and, on MSG_DONE, a list built from endCitiesData
 * that animates in from the right. Tapping a row copies that city's id, name, station map id, stop
 * name and carry station id into static CityTempleBean fields and finishes. The previous screen
 * gets the choice only through those statics, not through an activity result.
 */
package com.melritix.trip.mode.busticket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingRightInAnimationAdapter;
import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.busticket.bean.BusTicketEndBean;
import com.melritix.trip.mode.busticket.bean.CityTempleBean;
import com.melritix.trip.mode.busticket.utils.ClearEditText;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusTicketEndDetailActivity extends TTSActivity{
	
	private List<BusTicketEndBean> endCitiesData;
	private ClearEditText cityEdit;
	private ListView showDataList;
	private Handler refreshUIHandler;
	private TextView noDataTxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_ticket_end_detail);
		init();
	}
	
	private void init(){
		cityEdit = (ClearEditText) findViewById(R.id.editText1);
		showDataList = (ListView) findViewById(R.id.listView1);
		noDataTxt = (TextView) findViewById(R.id.textView1);
		initTitleBarBack();
		setTitleBarText("选择到达城市");
		// The Handler is created on the UI thread during onCreate, so handleEndMessage can change
		// views directly.
		refreshUIHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleEndMessage(msg);
			}
		}; 
		cityEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if("".equals(cityEdit.getText().toString())){
				}else{
					
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
	}
	
	/**
	 * The no-data label is hidden each time the screen comes back to the front, and only an
	 * MSG_NODATA message shows it again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		noDataTxt.setVisibility(View.GONE);
	}
	
	private void handleEndMessage(Message msg){
		switch (msg.what) {
		case HandlerCASE.MSG_DIALOG_SHOW:
			showLoadingDialog();
			break;
			
		case HandlerCASE.MSG_DIALOG_CANL:
			cancelLoadingDialog();
			break;
			
		case HandlerCASE.MSG_NET_ERROR:
			MessageDialog dialog = new MessageDialog(BusTicketEndDetailActivity.this);
			dialog.setTitle("提示");
			dialog.setMessage("您的网络信号有问题，请您检查");
			dialog.setOkVisibility(View.VISIBLE);
			dialog.show();
			break;
			
		case HandlerCASE.MSG_DONE:
			noDataTxt.setVisibility(View.GONE);
			endCitiesData = new ArrayList<BusTicketEndBean>();
			// SimpleAdapter copies each map's "endCity" value into R.id.textView1 of the row
			// layout, so the key given in the from-array must match the key used in map.put.
			List<HashMap<String,String>> dataList = new ArrayList<HashMap<String,String>>();
			for(BusTicketEndBean cityBean : endCitiesData){
				HashMap<String,String> map = new HashMap<String, String>();
				map.put("endCity", cityBean.getCityName());
				dataList.add(map);
			}
			BaseAdapter adapter = new SimpleAdapter(this, dataList
					, R.layout.activity_bus_ticket_start_history_list_item
					, new String[]{"endCity"}, new int[]{R.id.textView1});
			// The SimpleAdapter is wrapped for the swing-in animation, and the wrapper is given
			// the ListView through setAbsListView before it becomes that list's adapter.
			AnimationAdapter arrayAdapter = new SwingRightInAnimationAdapter(adapter);
	        arrayAdapter.setAbsListView(showDataList);
	        showDataList.setAdapter(arrayAdapter);
	        // position indexes endCitiesData directly, which holds because dataList is built from it
	        // in the same order.
	        showDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The choice is handed back only through these static fields; finish() then
					// returns to whichever screen opened this one.
					CityTempleBean.cityEndId = endCitiesData.get(position).getCityId();
					CityTempleBean.cityEndName = endCitiesData.get(position).getCityName();
					CityTempleBean.stationMapId = endCitiesData.get(position).getMapStationId();
					CityTempleBean.showStopName = endCitiesData.get(position).getShowStopName();
					CityTempleBean.cityEndCarryStaId = endCitiesData.get(position).getCarryStaId();
					finish();
				}
			});
			break;
			
		case HandlerCASE.MSG_FAIL:
			MessageDialog failDialog = new MessageDialog(BusTicketEndDetailActivity.this);
			failDialog.setTitle("提示");
			failDialog.setOkVisibility(View.VISIBLE);
			failDialog.show();
			break;
			
		case HandlerCASE.MSG_NODATA:
			noDataTxt.setVisibility(View.VISIBLE);
			break;
			
		// MSG_DONE_SECOND hides the no-data label and leaves the list as it is.
		case HandlerCASE.MSG_DONE_SECOND:
			noDataTxt.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
