/*
 * Shows the bus trips found for one route and travel date, both read from static fields of
 * StationSearchDetailBean, and lets the user move between dates. init builds the views and starts
 * the first search through GetSearchResultUtil. That utility and GetTimePeriodUtil both report
 * back through refreshUIHandler, which passes every message to handleMsg on the UI thread. The
 * three image buttons go back one day, open a date picker limited to the pre-sale window, or go
 * forward one day. Each of these rewrites currentDateTime and StationSearchDetailBean.searchDate
 * together, clears the list and searches again, and tapping a row opens CreateOrderActivity for
 * that trip.
 */
package com.melritix.trip.mode.busticket;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingRightInAnimationAdapter;
import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.busticket.adapter.SearchPlanListAdapter;
import com.melritix.trip.mode.busticket.bean.ResponseBusTicketSearchBean;
import com.melritix.trip.mode.busticket.bean.StationSearchDetailBean;
import com.melritix.trip.mode.busticket.utils.GetSearchResultUtil;
import com.melritix.trip.mode.busticket.utils.GetTimePeriodUtil;
import com.melritix.trip.mode.order.activity.CreateOrderActivity;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.view.PullToRefreshView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 班车票查询车次列表
 * 
 */
public class BusTicketStationSearchList extends TTSActivity implements
		PullToRefreshView.OnHeaderRefreshListener {

	private ListView contentList;
	private TextView noDataTextView;
	/**
	 * Stays null until the first non-empty search result arrives, which is why notifyAdapter
	 * checks it.
	 */
	private SearchPlanListAdapter adapter = null;
	PullToRefreshView pullview;
	private LinearLayout popLayout;
	private TextView timeText;
	private TextView summaryText;
	/**
	 * The yyyy-MM-dd form used for currentDateTime and for the static search, min and max dates,
	 * so those strings can be parsed and compared.
	 */
	SimpleDateFormat format;
	/**
	 * Display pattern for timeText: month, day and the weekday name.
	 */
	SimpleDateFormat formatToWeekend;
	/**
	 * Shared scratch calendar for date steps; it is re-seeded from currentDateTime before each
	 * step because the MSG_DONE branch resets it to today.
	 */
	private Calendar calendar;
	private ImageView lastDate;
	private ImageView currentDate;
	private ImageView nextDate;
	/**
	 * The date currently shown, as yyyy-MM-dd; every date change also copies it into
	 * StationSearchDetailBean.searchDate.
	 */
	private String currentDateTime;
	private GetSearchResultUtil getSearchListUtil;
	/**
	 * Rows behind the list; after a first page it can be the response's own list rather than a
	 * copy.
	 */
	private List<ResponseBusTicketSearchBean.TicketSearchDetail> adapterData;
	/**
	 * Created without a Looper argument, so it is bound to the thread running init and both
	 * utilities' messages run handleMsg there.
	 */
	private Handler refreshUIHandler;
	private DatePickerDialog dialog;
	private GetTimePeriodUtil timeUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_ticket_search_list);
		init();
	}

	private void init() {
		initTitleBarBack();
		// The title is the start name, "到", then the end name.
		setTitleBarText(StationSearchDetailBean.searchStartName + "到"
				+ StationSearchDetailBean.searchEndName);

		adapterData = new ArrayList<ResponseBusTicketSearchBean.TicketSearchDetail>();
		popLayout = (LinearLayout) findViewById(R.id.linearlayout1);
		popLayout.setVisibility(View.GONE);
		pullview = (PullToRefreshView) findViewById(R.id.pullToRefreshView1);
		pullview.setOnHeaderRefreshListener(this);
		// There is no paging, so pulling up only shows a tip and ends the footer refresh.
		pullview.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				tip("没有更多数据");
				pullview.onFooterRefreshComplete();
			}
		});
		contentList = (ListView) findViewById(R.id.listView1);
		contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent detailIntent = new Intent(BusTicketStationSearchList.this,
						CreateOrderActivity.class);
				// position indexes adapterData directly, which works because the adapter is built
				// from that same list with no header rows.
				detailIntent.putExtra("detail", adapterData
						.get(position));
				detailIntent.putExtra("endCityId",
						StationSearchDetailBean.searchEndId);
				startActivity(detailIntent);
			}
		});
		timeText = (TextView) findViewById(R.id.textView1);
		summaryText = (TextView) findViewById(R.id.textView2);
		format = new SimpleDateFormat("yyyy-MM-dd");
		formatToWeekend = new SimpleDateFormat("MM月dd日  E");
		calendar = Calendar.getInstance();
		currentDateTime = StationSearchDetailBean.searchDate;
		// If searchDate does not parse, timeText is left empty and the error is only printed.
		try {
			timeText
					.setText(formatToWeekend.format(format
							.parse(currentDateTime)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		noDataTextView = (TextView) findViewById(R.id.search_nodata);
		lastDate = (ImageView) findViewById(R.id.button1);
		currentDate = (ImageView) findViewById(R.id.button2);
		nextDate = (ImageView) findViewById(R.id.button3);
		lastDate.setOnClickListener(new click());
		currentDate.setOnClickListener(new click());
		nextDate.setOnClickListener(new click());
		refreshUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleMsg(msg);
			}
		};
		getSearchListUtil = new GetSearchResultUtil(refreshUIHandler, this);
		timeUtil = new GetTimePeriodUtil(refreshUIHandler, this);
		// The first search uses the date passed in through StationSearchDetailBean.
		getSearchListUtil.getSearchPlanList(StationSearchDetailBean.searchStartId,
				StationSearchDetailBean.searchEndId,
				StationSearchDetailBean.searchDate, "", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clears the rows and reloads the same date; the tip appears at once, before the result
		// arrives.
		adapterData.clear();
		notifyAdapter();
		getSearchListUtil.getSearchPlanList(StationSearchDetailBean.searchStartId,
				StationSearchDetailBean.searchEndId,
				StationSearchDetailBean.searchDate, "", "");
		tip("已到首页");
	}

	/**
	 * Tells the shown list that adapterData changed, once an adapter has been built from it.
	 */
	private void notifyAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("NewApi")
	private void handleMsg(Message msg) {
		switch (msg.what) {
		case HandlerCASE.MSG_DIALOG_SHOW:
			showLoadingDialog();
			break;
		case HandlerCASE.MSG_DIALOG_CANL:
			cancelLoadingDialog();
			break;
		case HandlerCASE.MSG_NET_ERROR:
			setErrorDisplay(View.VISIBLE);
			tip("网络出现问题，请检查");
			pullview.onHeaderRefreshComplete();
			break;
		// Search result: if rows already exist the new ones are appended, otherwise the response
		// list is taken as is.
		case HandlerCASE.MSG_DONE_SECOND:
			try {
				if (adapterData.size() > 0) {
					for (ResponseBusTicketSearchBean.TicketSearchDetail bean : getSearchListUtil
							.getResponseBean().getData()) {
						adapterData.add(bean);
					}
					adapter.notifyDataSetChanged();
				} else {
					adapterData = getSearchListUtil.getResponseBean().getData();
				}
				popLayout.setVisibility(View.VISIBLE);
				// The summary reads "当页共N个结果" with N being the row count.
				summaryText.setText("当页共" + adapterData.size() + "个结果");
				if (adapterData.size() > 0) {
					noDataTextView.setVisibility(View.GONE);
					// A new adapter and swing-in animation wrapper are built on every non-empty
					// result instead of notifying the old one.
					adapter = new SearchPlanListAdapter(adapterData, this);
					AnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(
							adapter);
					animationAdapter.setAbsListView(contentList);
					contentList.setAdapter(animationAdapter);
				} else {
					// With no rows the adapter is removed and the no-data text becomes the list's
					// empty view.
					contentList.setAdapter(null);
					findViewById(R.id.search_nodata).setVisibility(View.VISIBLE);
					// nodata
					contentList.setEmptyView(noDataTextView);
				}
				// The arrows are only updated once both pre-sale limits are known. For example,
				// when currentDateTime equals searchMaxDate, before() is false, so the forward
				// arrow is greyed out and unclickable. Likewise, a date equal to searchMinDate
				// disables the back arrow.
				if (!"".equals(StationSearchDetailBean.searchMaxDate)
						&& !"".equals(StationSearchDetailBean.searchMinDate)) {
					try {
						if (format.parse(currentDateTime).before(
								format.parse(StationSearchDetailBean.searchMaxDate))) {
							nextDate.setClickable(true);
							nextDate.setImageResource(R.drawable.bwf_ticket_search_after);
						} else {
							nextDate.setClickable(false);
							nextDate.setImageResource(R.drawable.bwf_ticket_search_after_unclicked);
						}
						if (format.parse(currentDateTime).after(
								format.parse(StationSearchDetailBean.searchMinDate))) {
							lastDate.setClickable(true);
							lastDate.setImageResource(R.drawable.bwf_ticket_search_before);
						} else {
							lastDate.setClickable(false);
							lastDate.setImageResource(R.drawable.bwf_ticket_search_before_unclicked);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// Both refresh indicators are closed, whichever gesture started the load.
				pullview.onHeaderRefreshComplete();
				pullview.onFooterRefreshComplete();
			} catch (Exception e) {
			}
			break;
		case HandlerCASE.MSG_DONE:
			// pre-sale period loaded: remember it and open the date picker
			String minDate = timeUtil.getResponseBean().getDetail().getMinDay();
			String maxDate = timeUtil.getResponseBean().getDetail().getMaxDay();
			// The limits are stored statically so the picker callbacks and the arrow checks in the
			// search branch can read them later.
			StationSearchDetailBean.searchMinDate = minDate;
			StationSearchDetailBean.searchMaxDate = maxDate;
			try {
				// This picker opens on today's date, unlike the one built in click, which opens on
				// currentDateTime.
				calendar = Calendar.getInstance();
				dialog = new DatePickerDialog(this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view,
									int year, int monthOfYear,
									int dayOfMonth) {
								// The callback is acted on only while the picker's view is on
								// screen.
								if (view.isShown()) {
									Calendar calendar = Calendar.getInstance();
									calendar.set(year, monthOfYear, dayOfMonth);
									Date dateMin = null;
									Date dateMax = null;
									try {
										dateMin = format
												.parse(StationSearchDetailBean.searchMinDate);
										dateMax = format
												.parse(StationSearchDetailBean.searchMaxDate);
									} catch (ParseException e) {
										e.printStackTrace();
									}
									Calendar tempCalendar = Calendar
											.getInstance();
									tempCalendar.setTime(calendar.getTime());
									// The picked calendar keeps the current time of day, while
									// dateMin and dateMax are midnight. Picking the min day is
									// therefore after dateMin and passes. Picking the max day puts
									// day minus one before dateMax and passes. Picking the day
									// after max leaves day minus one equal to max at a later hour,
									// which is not before max, so it is rejected. The accepted
									// range is min to max inclusive.
									tempCalendar.add(Calendar.DATE, -1);
									if (tempCalendar.getTime().before(dateMax)
											&& calendar.getTime().after(dateMin)) {
										// An accepted date updates the shared calendar, the label,
										// currentDateTime and searchDate, then clears the rows and
										// searches again.
										BusTicketStationSearchList.this.calendar
												.setTime(calendar.getTime());
										timeText.setText(formatToWeekend.format(
												BusTicketStationSearchList.this.calendar
														.getTime()));
										currentDateTime = format
												.format(BusTicketStationSearchList.this.calendar
														.getTime());
										StationSearchDetailBean.searchDate = format
												.format(BusTicketStationSearchList.this.calendar
														.getTime());
										adapterData.clear();
										notifyAdapter();
										getSearchListUtil
												.getSearchPlanList(
														StationSearchDetailBean.searchStartId,
														StationSearchDetailBean.searchEndId,
														StationSearchDetailBean.searchDate,
														"", "");
									} else {
										tip("时间不在预售期内");
									}
								}
							}
						}, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DATE));
			} catch (Exception e) {
			}
			dialog.show();
			break;
		// Fetching the pre-sale period failed; the message comes from timeUtil's response.
		case HandlerCASE.MSG_FAIL:
			tip(timeUtil.getResponseBean().getMsg());
			break;
		// The search failed; the header refresh is closed so the spinner does not stay open.
		case HandlerCASE.MSG_FAIL_SECOND:
			tip(getSearchListUtil.getResponseBean().getErro());
			pullview.onHeaderRefreshComplete();
			break;
		}
	}

	/**
	 * One listener class serves all three date buttons, each with its own instance, and branches
	 * on the clicked view's id.
	 */
	class click implements View.OnClickListener {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button1:
				// Going back stops when the shown date equals today's date in the same format,
				// independent of the min-date check in handleMsg.
				if (format.format(new Date()).equals(currentDateTime)) {
					tip("已到今天");
				} else {
					adapterData.clear();
					notifyAdapter();
					try {
						// Re-seeding from currentDateTime matters because the MSG_DONE branch may
						// have left calendar on today.
						calendar.setTime(format.parse(currentDateTime));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Calendar handles rollover, so stepping back from the first of a month lands
					// on the last day of the previous month.
					calendar.add(Calendar.DAY_OF_MONTH, -1);
					timeText.setText(formatToWeekend.format(calendar.getTime()));
					currentDateTime = format.format(calendar.getTime());
					StationSearchDetailBean.searchDate = currentDateTime;
					getSearchListUtil.getSearchPlanList(
							StationSearchDetailBean.searchStartId,
							StationSearchDetailBean.searchEndId,
							StationSearchDetailBean.searchDate, "", "");
				}
				break;
			case R.id.button2:
				// When neither limit is known yet, the pre-sale period is fetched first. Its
				// MSG_DONE reply then stores the limits and opens the picker.
				if ("".equals(StationSearchDetailBean.searchMinDate)
						&& "".equals(StationSearchDetailBean.searchMaxDate)) {
					timeUtil.getTime(1);
				} else {
					try {
						calendar.setTime(format.parse(currentDateTime));
						// This picker starts on the shown date and checks the picked day with the
						// same inclusive min-to-max rule as the MSG_DONE picker.
						dialog = new DatePickerDialog(BusTicketStationSearchList.this,
								new DatePickerDialog.OnDateSetListener() {
									@Override
									public void onDateSet(DatePicker view,
											int year, int monthOfYear,
											int dayOfMonth) {
										if (view.isShown()) {
											Calendar calendar = Calendar
													.getInstance();
											calendar.set(year, monthOfYear,
													dayOfMonth);
											Date dateMin = null;
											Date dateMax = null;
											try {
												dateMin = format
														.parse(StationSearchDetailBean.searchMinDate);
												dateMax = format
														.parse(StationSearchDetailBean.searchMaxDate);
											} catch (ParseException e) {
												e.printStackTrace();
											}
											Calendar tempCalendar = Calendar
													.getInstance();
											tempCalendar.setTime(calendar
													.getTime());
											// Shifting the picked day back by one makes the max
											// day pass the before() test even though it keeps the
											// current time of day.
											tempCalendar.add(Calendar.DATE, -1);
											if (tempCalendar.getTime().before(
													dateMax)
													&& calendar.getTime()
															.after(dateMin)) {
												BusTicketStationSearchList.this.calendar
														.setTime(calendar
																.getTime());
												timeText.setText(formatToWeekend
														.format(BusTicketStationSearchList.this.calendar
																.getTime()));
												currentDateTime = format
														.format(BusTicketStationSearchList.this.calendar
																.getTime());
												StationSearchDetailBean.searchDate = format
														.format(BusTicketStationSearchList.this.calendar
																.getTime());
												// Rows are cleared before the new search, so the
												// result lands in the replace branch of the
												// search-result handler.
												adapterData.clear();
												notifyAdapter();
												getSearchListUtil
														.getSearchPlanList(
																StationSearchDetailBean.searchStartId,
																StationSearchDetailBean.searchEndId,
																StationSearchDetailBean.searchDate,
																"", "");
											} else {
												tip("时间不在预售期内");
											}
										}
									}
								}, calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH),
								calendar.get(Calendar.DATE));
						dialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.button3:
				try {
					// No upper bound is checked here; instead handleMsg makes the forward arrow
					// unclickable once currentDateTime reaches searchMaxDate.
					adapterData.clear();
					notifyAdapter();
					calendar.setTime(format.parse(currentDateTime));
					// A step forward from the last day of a month rolls over to the first day of
					// the next.
					calendar.add(Calendar.DAY_OF_MONTH, 1);
					timeText.setText(formatToWeekend.format(calendar.getTime()));
					currentDateTime = format.format(calendar.getTime());
					// The new date is copied to searchDate so header refreshes and later steps use
					// it.
					StationSearchDetailBean.searchDate = currentDateTime;
					getSearchListUtil.getSearchPlanList(
							StationSearchDetailBean.searchStartId,
							StationSearchDetailBean.searchEndId,
							StationSearchDetailBean.searchDate, "", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
}
