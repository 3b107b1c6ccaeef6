/*
 * Runs the ticket search form: start city, end city and travel date are kept in the static
 * StationSearchDetailBean, where other screens read and write them. The start city comes from a
 * popup of fixed names, and the end city comes from another screen. On creation the fragment asks
 * GetTimePeriodUtil for the pre-sale period. BusTicketHandler stores that period's min and max
 * days, and either fills in a default date (MSG_DONE_SECOND) or opens a date picker limited to the
 * period (MSG_DONE). Search checks the inputs, saves a history row through the host's database and
 * opens the results list.
 */
package com.melritix.trip.mode.busticket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.busticket.bean.StationSearchDetailBean;
import com.melritix.trip.mode.busticket.dao.OnTransDataListener;
import com.melritix.trip.mode.busticket.db.StationHistoryData;
import com.melritix.trip.mode.busticket.utils.GetTimePeriodUtil;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 购票模块首页
 * 
 */
public class BusTicketFragment extends Fragment{
	
	/**
	 * Each call returns a new fragment with no arguments bundle, so all state comes from the
	 * statics and the host.
	 */
	public static BusTicketFragment getInstance(){
		return new BusTicketFragment();
	}
	
	private TextView showStartCity;
	private TextView showEndCity;
	
	private GetTimePeriodUtil timeUtil;
	private Button searchBtn;
	private LinearLayout startCityLin;
	private LinearLayout endCityLin;
	private LinearLayout searchDateLin;
	private Calendar currentCalendar;
	private DatePickerDialog dialog;
	private TextView searchDateTv;
	private SimpleDateFormat dateFormat;
	private BusTicketHandler handler;
	
	OnTransDataListener transDataListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's XML layout_ attributes are not applied
		// against the container.
		View view = inflater.inflate(R.layout.fragment_busticket, null);
		init(view);
		return view;
	}
    
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void init(View v){
		// This pattern both parses the server's min and max days and formats the chosen date, so
		// the server's strings must match yyyy-MM-dd or parse throws ParseException.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");  
		showStartCity = (TextView) v.findViewById(R.id.textView1);
		showEndCity	= (TextView) v.findViewById(R.id.textView4);
		searchDateTv = (TextView) v.findViewById(R.id.textView2);
		searchBtn = (Button) v.findViewById(R.id.button1);
		startCityLin = (LinearLayout) v.findViewById(R.id.lin1);
		endCityLin = (LinearLayout) v.findViewById(R.id.lin2);
		searchDateLin = (LinearLayout) v.findViewById(R.id.lin3);
		currentCalendar = Calendar.getInstance();
		// The cast requires the host to be a BusTicketActivity, and the handler keeps it only
		// through a WeakReference, so queued messages do not keep a destroyed activity alive.
		handler = new BusTicketHandler((BusTicketActivity)getActivity());
		timeUtil = new GetTimePeriodUtil(handler,getActivity());
		
		searchBtn.setOnClickListener(new click());
		startCityLin.setOnClickListener(new click());
		endCityLin.setOnClickListener(new click());
		searchDateLin.setOnClickListener(new click());
		
		// The pre-sale period is requested as soon as the view is built; the date row requests it
		// with 1 instead when no period is stored.
		timeUtil.getTime(2);
		showStartCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startPop is assigned further down in this same init call, before any tap can
				// reach this listener, so it is not null here.
				startPop.showAsDropDown(showStartCity);
			}
		});
		
		View view = getActivity().getLayoutInflater().inflate(R.layout.popup_startcity, null);
		startPop	= new PopupWindow(view, dp2px(getActivity(), 50), ViewGroup.LayoutParams.WRAP_CONTENT);
		startPop.setBackgroundDrawable(new BitmapDrawable());
		// Being focusable lets the popup take key events such as back while it is shown, and with
		// outside touch off, taps outside it are not passed to it.
		startPop.setFocusable(true);
		startPop.setOutsideTouchable(false);
		startPop.setAnimationStyle(R.style.popwindow_bus_ticket_search_list_anim);
		//向PopupWindow中填充控件
		startList = (ListView) view.findViewById(R.id.startlist);
		mAdapter	= new BaseAdapter(){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled convertView already carries its holder as a tag, so findViewById runs
				// only when a row is first inflated.
				ViewHodler holder = null;
				if(convertView ==null){
					holder = new ViewHodler();
					convertView= LayoutInflater.from(getActivity()).inflate(R.layout.item_startlist, null);
					holder.text= (TextView) convertView.findViewById(R.id.text);
					convertView.setTag(holder);
				}else{
					holder= (ViewHodler) convertView.getTag();
				}
				holder.text.setText(startCityNames[position]);
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return startCityNames[position];
			}

			@Override
			public int getCount() {
				return startCityNames.length;
			}
		};
		startList.setAdapter(mAdapter);
		startList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				showStartCity.setText(startCityNames[position]);
				StationSearchDetailBean.searchStartName = startCityNames[position];
				// The id is the 1-based position in startCityNames, so "五原" at index 2 becomes "3";
				// reordering startCityNames changes the ids.
				StationSearchDetailBean.searchStartId = String.valueOf(position+1);
				// Dismiss is only called while the popup is showing.
				if(startPop.isShowing()){
					startPop.dismiss();
				}
				
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host does not implement OnTransDataListener;
		// the search button later uses it to reach the database.
		transDataListener = (OnTransDataListener)activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The city labels are refreshed from the statics each time, so picks made on the city
		// screens show up when the user returns here.
		showStartCity.setText(StationSearchDetailBean.searchStartName);
		showEndCity.setText(StationSearchDetailBean.searchEndName);
	}
	
	class BusTicketHandler extends Handler {
		WeakReference<BusTicketActivity> mActivity;

		public BusTicketHandler(BusTicketActivity activity) {
			mActivity = new WeakReference<BusTicketActivity>(activity);
		}

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// The activity is read before the null check, and messages that arrive after it has
			// been collected are dropped.
			BusTicketActivity activity  = mActivity.get();
			super.handleMessage(msg);
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case HandlerCASE.MSG_DIALOG_SHOW:
				activity.showLoadingDialog();
				break;
			case HandlerCASE.MSG_DIALOG_CANL:
				activity.cancelLoadingDialog();
				break;
			case HandlerCASE.MSG_DONE:
				// The pre-sale period is stored, then the picker opens on currentCalendar's date.
				String minDate = timeUtil.getResponseBean().getDetail().getMinDay();
				String maxDate = timeUtil.getResponseBean().getDetail().getMaxDay();
				StationSearchDetailBean.searchMinDate = minDate;
				StationSearchDetailBean.searchMaxDate = maxDate;
				try{
					dialog	= new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							Calendar cm = Calendar.getInstance();
							cm.set(year, monthOfYear, dayOfMonth);
							Date minSelectedDate = null,maxSelectedDate = null;
				        	try {
				        		minSelectedDate = dateFormat.parse(StationSearchDetailBean.searchMinDate);
				        		maxSelectedDate = dateFormat.parse(StationSearchDetailBean.searchMaxDate);
							} catch (ParseException e) {
								e.printStackTrace();
							}
				        	Calendar sub = Calendar.getInstance();
				        	sub.setTime(cm.getTime());
					        sub.add(Calendar.DAY_OF_MONTH, -1);
					        // The picked day cm keeps the current time of day, while min and max
					        // parse to midnight. So for a period from day D to day D+N, picking D
					        // passes the after-min test and picking D+N passes because sub is
					        // D+N-1. Picking D+N+1 gives a sub of D+N plus some hours, which is
					        // not before max and is rejected; D-1 fails the min test.
					        if(sub.getTime().before(maxSelectedDate) && cm.getTime().after(minSelectedDate)){
					        	searchDateTv.setText(dateFormat.format(cm.getTime()));
					        	currentCalendar.setTime(cm.getTime());
					        }else{
					        	activity.tip("时间不在预售期内");
					        }
					        
						}
					}, (currentCalendar.get(Calendar.YEAR)), (currentCalendar.get(Calendar.MONTH)),
					(currentCalendar.get(Calendar.DAY_OF_MONTH)));
				}catch(Exception e){
					// If building the picker throws, this break skips dialog.show().
					break;
				}
				
				dialog.show();
				break;
			case HandlerCASE.MSG_NET_ERROR:
				activity.tip("网络出现问题，请检查");
				break;
				
			case HandlerCASE.MSG_FAIL:
				// MSG_FAIL shows the server's own message from the response bean.
				activity.tip(timeUtil.getResponseBean().getMsg());
				break;
				
			case HandlerCASE.MSG_DONE_SECOND:
				String minTime = timeUtil.getResponseBean().getDetail().getMinDay();
				String maxTime = timeUtil.getResponseBean().getDetail().getMaxDay();
				StationSearchDetailBean.searchMinDate = minTime;
				StationSearchDetailBean.searchMaxDate = maxTime;
				try {
					// The default travel date is the day after the minimum; if the minimum does
					// not parse, currentCalendar keeps its old value and that value is shown.
					currentCalendar.setTime(dateFormat.parse(minTime));
					currentCalendar.add(Calendar.DAY_OF_MONTH, 1);
		        } catch (ParseException e) {
		            e.printStackTrace();
		        }
				searchDateTv.setText(dateFormat.format(currentCalendar.getTime()));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * All four clickable views share this listener class and are told apart by view id.
	 */
	class click implements View.OnClickListener{
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button1:
				// Only the end city and the date are checked; the start city label is not.
				if("".equals(showEndCity.getText().toString())){
					((TTSActivity)getActivity()).tip("请输入终点站");
				}else if("".equals(searchDateTv.getText().toString())){
					((TTSActivity)getActivity()).tip("请输入查询日期");
				}else{
					StationSearchDetailBean.searchDate = searchDateTv.getText().toString();
					// The creation time uses hyphens between hour, minute and second, unlike the
					// date-only pattern.
					SimpleDateFormat createTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
					StationHistoryData data = new StationHistoryData();
					data.setCreateTime(createTimeFormat.format(new Date()));
					data.setUserId(Constants.userId);
					data.setStStationName(StationSearchDetailBean.searchStartName);
					data.setStStationId(StationSearchDetailBean.searchStartId);
					data.setEnCityName(StationSearchDetailBean.searchEndName);
					data.setEnCityId(StationSearchDetailBean.searchEndId);
					data.setSearchDate(StationSearchDetailBean.searchDate);
					data.setEnCityProvice(StationSearchDetailBean.searchEndBelong);
					data.setEnCityAbbr(StationSearchDetailBean.searchEndPinYin);
					// The history row is written through the host's TTSDBManager before the
					// results screen opens, and that screen gets its search parameters from
					// StationSearchDetailBean, not from the Intent.
					transDataListener.getDatabase().insertHistoryCity(data);
					Intent i = new Intent(getActivity(),BusTicketStationSearchList.class);
					startActivity(i);
				}
				break;
				
			case R.id.lin1:
				startActivity(new Intent(getActivity(),BusTicketStartChooseActivity.class));
				break;
				
			case R.id.lin2:
				Intent intent = new Intent(getActivity(),BusTicketStartDetailActivity.class);
				StationSearchDetailBean.flag = 2;
				startActivity(intent);
				break;
				
			case R.id.lin3:
				// The period is fetched again only when both stored bounds are empty strings;
				// otherwise the picker opens at once using the stored bounds.
				if("".equals(StationSearchDetailBean.searchMinDate) && "".equals(StationSearchDetailBean.searchMaxDate)){
					timeUtil.getTime(1);
				}else{
					try{
						dialog	= new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view,
									int year, int monthOfYear, int dayOfMonth) {
								Calendar cm = Calendar.getInstance();
								cm.set(year, monthOfYear, dayOfMonth);
								Date minSelectedDate = null,maxSelectedDate = null;
					        	try {
					        		minSelectedDate = dateFormat.parse(StationSearchDetailBean.searchMinDate);
					        		maxSelectedDate = dateFormat.parse(StationSearchDetailBean.searchMaxDate);
								} catch (ParseException e) {
									e.printStackTrace();
								}
					        	Calendar sub = Calendar.getInstance();
					        	sub.setTime(cm.getTime());
						        sub.add(Calendar.DAY_OF_MONTH, -1);
						        if(sub.getTime().before(maxSelectedDate) && cm.getTime().after(minSelectedDate)){
						        	searchDateTv.setText(dateFormat.format(cm.getTime()));
						        	currentCalendar.setTime(cm.getTime());
						        }else{
						        	((TTSActivity)getActivity()).tip("时间不在预售期内");
						        }
						        
							}
						}, (currentCalendar.get(Calendar.YEAR)), (currentCalendar.get(Calendar.MONTH)),
						(currentCalendar.get(Calendar.DAY_OF_MONTH)));
					}catch(Exception e){
						System.out.println(e.toString());
					}
					
					dialog.show();
				}
				break;

			default:
				break;
			}
			
		}
		
	}
	private ListView startList;/***存放城市列表***/
	private BaseAdapter mAdapter;
	private PopupWindow startPop;
	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel, so 50dp at density 2.0 gives
	 * 100.5, which becomes 100 px.
	 */
	public static int dp2px(Context context, float dpValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * getCount, getItem and the click handler all index this array directly, so its order fixes
	 * both what the popup shows and the ids it produces.
	 */
	private String[] startCityNames = { "临河", "陕坝", "五原", "前旗", "中旗","后旗"
			};
	/**
	 * Holds the row's TextView so that getView can reuse it on recycled rows.
	 */
	private class ViewHodler{
		private TextView text;
	}
}
