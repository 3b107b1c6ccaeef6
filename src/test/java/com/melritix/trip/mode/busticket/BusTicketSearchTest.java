/*
 * Drives the bus ticket search end to end. It covers the 主页 tab's start city popup, the start and
 * end station screens, the date picker and presale window, and the result list with day paging and
 * pull gestures. The tests share static search fields in StationSearchDetailBean and Constants, so
 * resetSearch restores them before each test and URL swaps are undone in finally blocks.
 * Robolectric only records started activities: next() pops their intents and openNext builds them
 * by hand. Every click that starts a screen must therefore be followed by one of these to keep the
 * queue in step.
 */
package com.melritix.trip.mode.busticket;

import static com.melritix.trip.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.AppTestSupport;
import com.melritix.trip.HomeActivity;
import com.melritix.trip.RealTabHostShadows;
import com.melritix.trip.mode.busticket.bean.ResponseBusTicketSearchBean;
import com.melritix.trip.mode.busticket.bean.StationSearchDetailBean;
import com.melritix.trip.mode.busticket.db.StationHistoryData;
import com.melritix.trip.mode.busticket.utils.ClearEditText;
import com.melritix.trip.mode.busticket.utils.SortModel;
import com.melritix.trip.mode.order.activity.CreateOrderActivity;
import com.melritix.trip.mode.user.bean.Constants;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class,
        RealTabHostShadows.NoSdkSandbox.class})
public class BusTicketSearchTest {
    // Evaluated once when the class loads; every expected date is an offset from it.
    private static final LocalDate TODAY = LocalDate.now();

    private ActivityController<HomeActivity> home;
    // The 主页 tab's activity inside the home controller; each openHome replaces it.
    private BusTicketActivity bus;

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    // The start city is fixed, while the end city and all dates are blanked. The tab therefore
    // loads a fresh presale window, and a search has no destination until a test sets one.
    @Before
    public void resetSearch() {
        StationSearchDetailBean.searchStartName = "临河";
        StationSearchDetailBean.searchStartId = "1";
        StationSearchDetailBean.searchEndName = "";
        StationSearchDetailBean.searchEndId = "";
        StationSearchDetailBean.searchDate = "";
        StationSearchDetailBean.searchMinDate = "";
        StationSearchDetailBean.searchMaxDate = "";
    }

    /** Starts HomeActivity and waits until the 主页 tab shows the presale default date. */
    private void openHome() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        bus = (BusTicketActivity) home.get().getLocalActivityManager().getActivity("主页");
        // textView2 shows the travel date and fills only after the presale default arrives, which
        // marks the tab as ready.
        waitFor(() -> text(bus, R.id.textView2).length() > 0);
    }

    /** Back on the 主页 tab after another screen closed. */
    private void returnHome() {
        // Pausing and resuming the home controller lets the tab pick up search fields that another
        // screen or the test changed; tests assert on the tab only after this.
        home.pause().resume();
    }

    private static Intent next() {
        // Removes and returns the oldest intent started through the application, or null when none
        // is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> ActivityController<T> openNext(Class<T> cls) {
        Intent intent = next();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the same intent passes its extras on to the new screen.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static ListView popupCities() {
        // The latest popup window is the start city list opened from textView1.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.startlist);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String letter(ListView list, int i) {
        return ((SortModel) list.getItemAtPosition(i)).getSortLetters();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void touch(View v, int action, float y) {
        // Down time 0, the current event time, x fixed at 10 and meta state 0; only the action and
        // y vary between calls.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    private static void pickDate(LocalDate day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0 and LocalDate months at 1, hence the minus one. The
        // positive button fires the date listener, and the idle flushes anything it posted.
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickEndAndReturn(String name, String id) {
        // Writes the end city the way the end station screen would, then resumes the tab so it
        // shows.
        StationSearchDetailBean.searchEndName = name;
        StationSearchDetailBean.searchEndId = id;
        returnHome();
    }

    @Test
    public void startCityPopupAndStartStationScreenWithHistory() throws Exception {
        // A preset end city lets the later search click go through and save a history entry.
        StationSearchDetailBean.searchEndName = "包头";
        StationSearchDetailBean.searchEndId = "101";
        openHome();
        click(bus, R.id.textView1);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(6, popupCities().getCount());
        // Position 2 of the popup must select the city with id 3 and close the popup.
        popupCities().performItemClick(null, 2, 2);
        assertEquals("五原", text(bus, R.id.textView1));
        assertEquals("3", StationSearchDetailBean.searchStartId);
        assertFalse(pop.isShowing());

        click(bus, R.id.lin1);
        // With no saved search the history header is hidden. The station list fills
        // asynchronously, hence the wait.
        ActivityController<BusTicketStartChooseActivity> empty = openNext(BusTicketStartChooseActivity.class);
        assertEquals(View.GONE, empty.get().findViewById(R.id.tv_history).getVisibility());
        waitFor(() -> ((ListView) empty.get().findViewById(R.id.listView1)).getAdapter() != null);
        empty.pause().stop().destroy();

        click(bus, R.id.button1); // saves 五原 -> 包头 to the history
        // Discards the result screen's intent so the next openNext sees the start station screen.
        next();
        click(bus, R.id.lin1);
        ActivityController<BusTicketStartChooseActivity> choose = openNext(BusTicketStartChooseActivity.class);
        BusTicketStartChooseActivity a = choose.get();
        ListView stations = a.findViewById(R.id.listView1);
        waitFor(() -> stations.getAdapter() != null);
        assertEquals(6, stations.getCount());
        ListView history = a.findViewById(R.id.lv_history);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_history).getVisibility());
        assertEquals("五原", ((HashMap<?, ?>) history.getItemAtPosition(0)).get("historycity"));
        // Tapping row 1 sets the start city and finishes the screen; the tab shows the change only
        // after returnHome.
        stations.performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        returnHome();
        assertEquals("陕坝", text(bus, R.id.textView1));
        assertEquals("2", StationSearchDetailBean.searchStartId);
        choose.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void endStationSortedFilteredAndRemembered() throws Exception {
        openHome();
        click(bus, R.id.lin2);
        ActivityController<BusTicketStartDetailActivity> c = openNext(BusTicketStartDetailActivity.class);
        BusTicketStartDetailActivity a = c.get();
        ListView list = a.findViewById(R.id.country_lvcountry);
        waitFor(() -> list.getAdapter() != null);
        // Twelve end cities, sorted so their sort letters never decrease.
        assertEquals(12, list.getCount());
        for (int i = 1; i < list.getCount(); i++) {
            assertTrue(letter(list, i - 1).compareTo(letter(list, i)) <= 0);
        }
        View sideBar = a.findViewById(R.id.sidrbar);
        // A y just above the sidebar's bottom lands on the last letter. The list then scrolls so
        // the last visible row is the city under that letter.
        touch(sideBar, MotionEvent.ACTION_DOWN, sideBar.getHeight() - 1); // Y, the last letter
        touch(sideBar, MotionEvent.ACTION_UP, sideBar.getHeight() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("银川", ((SortModel) list.getItemAtPosition(list.getLastVisiblePosition())).getName());

        ClearEditText filter = a.findViewById(R.id.filter_edit);
        // The filter matches pinyin initials as well as Chinese prefixes.
        filter.setText("bj");
        assertEquals(1, list.getCount());
        assertEquals("北京", ((SortModel) list.getItemAtPosition(0)).getName());
        filter.setText("呼和");
        assertEquals("呼和浩特", ((SortModel) list.getItemAtPosition(0)).getName());
        filter.setText("银");
        // With "银" typed, the single remaining row is tapped; its id, province and pinyin are
        // written to the shared fields.
        list.performItemClick(null, 0, 0);
        assertTrue(a.isFinishing());
        assertEquals("106", StationSearchDetailBean.searchEndId);
        assertEquals("宁夏", StationSearchDetailBean.searchEndBelong);
        assertEquals("YC", StationSearchDetailBean.searchEndPinYin);
        c.pause().stop().destroy();
        returnHome();
        assertEquals("银川", text(bus, R.id.textView4));

        click(bus, R.id.button1); // saves the search
        next();
        click(bus, R.id.lin2);
        ActivityController<BusTicketStartDetailActivity> again = openNext(BusTicketStartDetailActivity.class);
        ListView list2 = again.get().findViewById(R.id.country_lvcountry);
        waitFor(() -> list2.getAdapter() != null);
        // After a search, a 历史记录 section heads the list and holds the saved end city.
        assertEquals("历史记录", letter(list2, 0));
        assertEquals("银川", ((SortModel) list2.getItemAtPosition(0)).getName());
        again.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void dateDefaultsToPresaleStartPlusOneAndRefusesDaysOutsideTheWindow() throws Exception {
        openHome();
        // The default date is one day after today.
        assertEquals(TODAY.plusDays(1).toString(), text(bus, R.id.textView2));
        click(bus, R.id.lin3);
        // Today+10 lies outside the window, so a toast shows and the old date stays; today+9,
        // tried next, is the last day accepted.
        pickDate(TODAY.plusDays(10));
        assertEquals("时间不在预售期内", ShadowToast.getTextOfLatestToast());
        assertEquals(TODAY.plusDays(1).toString(), text(bus, R.id.textView2));
        click(bus, R.id.lin3);
        pickDate(TODAY.plusDays(9));
        assertEquals(TODAY.plusDays(9).toString(), text(bus, R.id.textView2));
        home.pause().stop().destroy();
    }

    @Test
    public void searchSavesHistoryAndListsRunsOfEachRoute() throws Exception {
        openHome();
        click(bus, R.id.button1);
        // Without an end city the search is refused with a toast, and no screen is started.
        assertEquals("请输入终点站", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next());

        pickEndAndReturn("包头", "101");
        click(bus, R.id.button1);
        // Exactly one history row, holding this search's end city and date.
        List<StationHistoryData> saved = bus.getDatabase().selectAllHistoryData();
        assertEquals(1, saved.size());
        assertEquals("包头", saved.get(0).getEnCityName());
        assertEquals(TODAY.plusDays(1).toString(), saved.get(0).getSearchDate());
        ActivityController<BusTicketStationSearchList> c = openNext(BusTicketStationSearchList.class);
        BusTicketStationSearchList a = c.get();
        // textView2 holds the result count text and stays empty until the search returns.
        waitFor(() -> text(a, R.id.textView2).length() > 0);
        assertEquals("临河到包头", a.getTitleBarText());
        assertEquals("当页共2个结果", text(a, R.id.textView2));
        ListView list = a.findViewById(R.id.listView1);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.textView1)).getText().toString().endsWith("07:30"));
        assertEquals("￥96.0", ((TextView) row.findViewById(R.id.textView4)).getText().toString());
        // Row 1 opens the order screen with that run's detail serialized in the intent.
        list.performItemClick(null, 1, 1);
        Intent order = next();
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1002", ((ResponseBusTicketSearchBean.TicketSearchDetail)
                order.getSerializableExtra("detail")).getSchId());
        c.pause().stop().destroy();

        // Another start city on the same route returns one run; an unknown end id further down
        // returns none and shows the no-data view.
        click(bus, R.id.textView1);
        popupCities().performItemClick(null, 2, 2); // 五原
        click(bus, R.id.button1);
        ActivityController<BusTicketStationSearchList> c2 = openNext(BusTicketStationSearchList.class);
        waitFor(() -> text(c2.get(), R.id.textView2).length() > 0);
        assertEquals("当页共1个结果", text(c2.get(), R.id.textView2));
        c2.pause().stop().destroy();

        pickEndAndReturn("北京", "108");
        click(bus, R.id.button1);
        ActivityController<BusTicketStationSearchList> c3 = openNext(BusTicketStationSearchList.class);
        waitFor(() -> text(c3.get(), R.id.textView2).length() > 0);
        assertEquals("当页共0个结果", text(c3.get(), R.id.textView2));
        assertEquals(View.VISIBLE, c3.get().findViewById(R.id.search_nodata).getVisibility());
        c3.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void resultListMovesByDayWithinThePresaleWindowAndRefreshesOnPull() throws Exception {
        openHome();
        pickEndAndReturn("包头", "101");
        click(bus, R.id.button1);
        ActivityController<BusTicketStationSearchList> c = openNext(BusTicketStationSearchList.class);
        BusTicketStationSearchList a = c.get();
        ListView list = a.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null);

        // The list opens on today+1, so one step back reaches today, after which the back button
        // is disabled.
        click(a, R.id.button1); // previous day: today
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(TODAY.toString(), StationSearchDetailBean.searchDate);
        assertFalse(a.findViewById(R.id.button1).isClickable());
        // performClick ignores the clickable flag and calls the listener anyway, so this exercises
        // the screen's own today check.
        click(a, R.id.button1);
        assertEquals("已到今天", ShadowToast.getTextOfLatestToast());

        click(a, R.id.button2); // the date picker, to the window's last day
        // Jumping to today+9 disables the next-day button and enables the previous-day button
        // again.
        pickDate(TODAY.plusDays(9));
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(TODAY.plusDays(9).toString(), StationSearchDetailBean.searchDate);
        assertFalse(a.findViewById(R.id.button3).isClickable());
        assertTrue(a.findViewById(R.id.button1).isClickable());

        View pull = a.findViewById(R.id.pullToRefreshView1);
        // A drag from y 20 to 200 moves 180 px down with the list at its top, so the header
        // listener runs; the screen answers with its first-page toast and reloads.
        touch(pull, MotionEvent.ACTION_DOWN, 20);
        touch(pull, MotionEvent.ACTION_MOVE, 200);
        touch(pull, MotionEvent.ACTION_UP, 200);
        assertEquals("已到首页", ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The reverse drag, with both rows fully shown, counts as a pull up and reaches the footer
        // listener, which finds no further page.
        touch(pull, MotionEvent.ACTION_DOWN, 200);
        touch(pull, MotionEvent.ACTION_MOVE, 20);
        touch(pull, MotionEvent.ACTION_UP, 20);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void resultRowsOutliveACancelledPickerAndGoWhenTheNextSearchFails() throws Exception {
        openHome();
        pickEndAndReturn("包头", "101");
        click(bus, R.id.button1);
        ActivityController<BusTicketStationSearchList> c = openNext(BusTicketStationSearchList.class);
        BusTicketStationSearchList a = c.get();
        ListView list = a.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null);

        // While the presale window is known the picker opens at once. Cancelling it must keep the
        // rows, and tapping row 1 still opens run 1002.
        click(a, R.id.button2); // presale window known: the picker opens at once
        DatePickerDialog known = (DatePickerDialog) ShadowDialog.getLatestDialog();
        known.cancel();
        list.performItemClick(null, 1, 1);
        assertEquals("1002", ((ResponseBusTicketSearchBean.TicketSearchDetail) next().getSerializableExtra("detail")).getSchId());
        // Blank window dates make the next button2 click fetch the window first, so the test waits
        // for a dialog other than the first one.
        StationSearchDetailBean.searchMinDate = StationSearchDetailBean.searchMaxDate = "";
        click(a, R.id.button2); // the window is fetched first
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog() != known);
        ShadowDialog.getLatestDialog().cancel();
        list.performItemClick(null, 0, 0);
        assertEquals("1001", ((ResponseBusTicketSearchBean.TicketSearchDetail) next().getSerializableExtra("detail")).getSchId());

        // Port 1 on the loopback address refuses the connection, so a search sent there fails.
        String url = Constants.getTicketSearchUrl, down = "http://127.0.0.1:1/publicservice/querySch.action";
        Constants.getTicketSearchUrl = down;
        try {
            click(a, R.id.button3); // next day: the search fails and the error view shows
            waitFor(() -> Constants.NET_ERROR.equals(ShadowToast.getTextOfLatestToast()));
            Constants.getTicketSearchUrl = url;
            click(a, R.id.button1); // back a day: found, the error view stays
            waitFor(() -> list.getCount() == 2);
            Constants.getTicketSearchUrl = down;
            // Clearing old toasts lets the next wait see only the new error toast.
            ShadowToast.reset();
            click(a, R.id.button3); // the search fails again: no stale rows are left to tap
            waitFor(() -> Constants.NET_ERROR.equals(ShadowToast.getTextOfLatestToast()));
            // A failed search must leave no rows, so earlier runs can no longer be ordered.
            assertEquals(0, list.getCount());
        } finally {
            // Restored in finally because Constants is static and later tests read it.
            Constants.getTicketSearchUrl = url;
        }
        c.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void endStationScreenShowsErrorWhenServerUnreachable() throws Exception {
        String url = Constants.getEndStationUrl;
        // Points the end-station fetch at a refusing port. The screen must show its error layout,
        // and typing a filter while it has no list shows a toast.
        Constants.getEndStationUrl = "http://127.0.0.1:1/publicservice/endStation.action";
        try {
            ActivityController<BusTicketStartDetailActivity> c =
                    Robolectric.buildActivity(BusTicketStartDetailActivity.class).setup();
            View error = c.get().findViewById(R.id.error_layout);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            ((ClearEditText) c.get().findViewById(R.id.filter_edit)).setText("b");
            assertEquals("当前无法获取城市列表，请稍后重试", ShadowToast.getTextOfLatestToast());
            c.pause().stop().destroy();
        } finally {
            Constants.getEndStationUrl = url;
        }
    }
}
