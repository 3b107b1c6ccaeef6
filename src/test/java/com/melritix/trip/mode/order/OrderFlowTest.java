/*
 * Drives the bus-ticket order flow through real activities under Robolectric: picking a run,
 * filling the order form, submitting, paying through the web page, viewing, cancelling and
 * refunding orders. Activities are opened through start or open, which record their controllers so
 * tearDown can destroy them and reset the login and search statics that pickRun sets. next follows
 * the intent an activity launched, checks its target class and opens it with that same intent, so
 * a test can chain one screen to the next. makeOrder and post call the server directly, without
 * the UI, to set up states such as an unpaid, paid or aged order.
 */
package com.melritix.trip.mode.order;

import static com.melritix.trip.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melritix.bayun.R;
import com.melritix.trip.AppTestSupport;
import com.melritix.trip.HomeActivity;
import com.melritix.trip.mode.busticket.BusTicketStationSearchList;
import com.melritix.trip.mode.busticket.bean.ResponseBusTicketSearchBean;
import com.melritix.trip.mode.busticket.bean.StationSearchDetailBean;
import com.melritix.trip.mode.order.activity.ApplyRefundActivity;
import com.melritix.trip.mode.order.activity.CreateOrderActivity;
import com.melritix.trip.mode.order.activity.OrderDetailActivity;
import com.melritix.trip.mode.order.activity.OrderListActivity;
import com.melritix.trip.mode.order.activity.PayOrderAcitivity;
import com.melritix.trip.mode.order.bean.CreateOrderResultBean;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.manager.NetManager;
import com.melritix.trip.widget.ads.WebViewActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    /**
     * Tomorrow as yyyy-MM-dd, fixed once per class load and used as both search date and order
     * date. The server's inPresale only accepts today through nine days ahead, so tomorrow always
     * qualifies.
     */
    private static final String DAY = LocalDate.now().plusDays(1).toString();
    /**
     * Every controller a test opened, in opening order, so tearDown can take each one down and no
     * activity outlives its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test of the class. The order data it serves is static on the server
        // side, so orders made by one test are still there for later tests.
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Statics below are shared by every test in the JVM, so each test must leave them as it
        // found them or the next search or order would run logged in.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        Constants.isLogin = false;
        Constants.userId = "";
        StationSearchDetailBean.searchEndId = StationSearchDetailBean.searchEndName = StationSearchDetailBean.searchDate = "";
    }

    private <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist and its first requests are sent before the controller is returned.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        return start(cls, intent).get();
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // peek rather than get inside the wait, so the intent is not consumed before it is checked
        // below.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity pops the intent, so a later next on the same activity sees only
        // launches made after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitToast(String text) throws Exception {
        // Only the newest toast counts, so an older toast with the same text satisfies this at
        // once unless ShadowToast was reset in between.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Searches 临河 to 包头 for tomorrow and picks the 07:30 run, logged in as userId. */
    private CreateOrderActivity pickRun(String userId) throws Exception {
        // The search screen reads these statics rather than its intent, which is why it is opened
        // with a null intent.
        Constants.isLogin = true;
        Constants.userId = userId;
        StationSearchDetailBean.searchEndId = "101";
        StationSearchDetailBean.searchEndName = "包头";
        StationSearchDetailBean.searchDate = DAY;
        BusTicketStationSearchList search = open(BusTicketStationSearchList.class, null);
        ListView runs = search.findViewById(R.id.listView1);
        // The adapter is set only after the timetable reply arrives.
        waitFor(() -> runs.getAdapter() != null);
        // Position 0 is the 07:30 run: the server lists runs in timetable order, and for 临河 to 包头
        // that is 1001 at 07:30 and then 1002 at 14:00.
        runs.performItemClick(null, 0, 0);
        return next(search, CreateOrderActivity.class);
    }

    @Test
    public void orderFormShowsRunAndTotalWithinTheCountLimit() throws Exception {
        CreateOrderActivity order = pickRun("1003");
        assertEquals(DAY + " 07:30", text(order, R.id.start_time));
        assertEquals("临河", text(order, R.id.start_station));
        assertEquals("包头", text(order, R.id.end_station));
        assertEquals("大型高一", text(order, R.id.kind_car));
        // 96.0 is run 1001's full price. The next step checks 2 × 96.0 = 192.0 as the total.
        assertEquals("￥96.0", text(order, R.id.order_price));
        EditText count = order.findViewById(R.id.num_ticket);
        count.setText("2");
        assertEquals("￥192.0", text(order, R.id.order_sum));
        // Six is over the per-run cap of five, so the form shows the toast, clears the field and
        // resets the total to ￥0.
        count.setText("6");
        assertEquals("同一班次每次最多可购买5张票！", ShadowToast.getTextOfLatestToast());
        assertEquals("", count.getText().toString());
        assertEquals("￥0", text(order, R.id.order_sum));
        order.findViewById(R.id.order_submit).performClick();
        // The empty-count check happens on the click itself, without a server round trip, so no
        // waitFor is needed.
        assertEquals("请输入车票张数", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.order_summary).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Opened straight from an intent holding a hand-built run with price 33.3. In double
        // arithmetic 33.3 × 3 gives 99.89999999999999, so the assert below checks that the form
        // does not show that raw product.
        CreateOrderActivity decimal = open(CreateOrderActivity.class, new Intent().putExtra("endCityId", "101").putExtra("detail",
                new Gson().fromJson("{drvTime:'" + DAY + " 09:30:00',fullPrice:'33.3'}", ResponseBusTicketSearchBean.TicketSearchDetail.class)));
        ((EditText) decimal.findViewById(R.id.num_ticket)).setText("3");
        assertEquals("￥99.9", text(decimal, R.id.order_sum));
    }

    @Test
    public void unpaidOrderLeadsToOrderList() throws Exception {
        // Leaves user 1002 an unpaid order. The server then reports payFlag true for that user,
        // and submitting opens the unpaid-order dialog instead of the payment page.
        makeOrder("1002", 1);
        CreateOrderActivity order = pickRun("1002");
        ((EditText) order.findViewById(R.id.num_ticket)).setText("1");
        order.findViewById(R.id.order_submit).performClick();
        // The dialog appears only after the unpaid-order query is answered.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.body) != null);
        // The second dialog button closes the form and opens the order list.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button2).performClick();
        assertTrue(order.isFinishing());
        next(order, OrderListActivity.class);
    }

    @Test
    public void orderIsPaidOnlyOnceTheServerSaysSo() throws Exception {
        // User 1003 rather than 1002, whose orders other tests leave unpaid. An unpaid order would
        // turn the submit into the dialog seen in unpaidOrderLeadsToOrderList.
        CreateOrderActivity order = pickRun("1003");
        ((EditText) order.findViewById(R.id.num_ticket)).setText("2");
        order.findViewById(R.id.order_submit).performClick();
        PayOrderAcitivity pay = next(order, PayOrderAcitivity.class);
        String orderId = pay.getIntent().getStringExtra("orderId");
        // Two seats at 96.0 each give ￥192.0 once the pay page has loaded the order.
        waitFor(() -> text(pay, R.id.order_sum).equals("￥192.0"));
        // A fresh order starts a ten-minute payment countdown, so by the time the text renders it
        // reads either 10分0秒 or 9分N秒.
        assertTrue(text(pay, R.id.order_time).matches("9分\\d+秒|10分0秒"));
        assertEquals("包头", text(pay, R.id.end_station));

        // Returning from the web page without paying must keep the pay page open.
        returnFromPaymentPage(pay, orderId, false);
        waitToast("支付失败");
        assertFalse(pay.isFinishing());

        // This time the order is marked paid first, so the same return finishes the pay page and
        // opens the detail of the same order.
        returnFromPaymentPage(pay, orderId, true);
        waitToast("支付成功");
        assertTrue(pay.isFinishing());
        assertEquals(orderId, next(pay, OrderDetailActivity.class).getIntent().getStringExtra("orderId"));
    }

    /**
     * Replays the web payment round trip. Submitting opens the WebViewActivity, whose loaded HTML
     * must show the order amount. The order is marked paid on the server only when paid is true.
     * The return URL is then fed to the page's WebViewClient as if the page had navigated there.
     * The client must intercept it and finish the page, after which the pay activity learns the
     * outcome.
     */
    private void returnFromPaymentPage(PayOrderAcitivity pay, String orderId, boolean paid) throws Exception {
        pay.findViewById(R.id.order_submit).performClick();
        WebViewActivity page = next(pay, WebViewActivity.class);
        WebView web = page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("金额：￥192.0"));
        // Must come before the return URL is handled, because that return is what makes the pay
        // page check the order's state.
        if (paid) post("test/markPaid.action", "orderId", orderId);
        // Same shape as the link the server's pay page offers: the return URL plus ?order_id=.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Constants.returnUrl + "?order_id=" + orderId));
        assertTrue(page.isFinishing());
    }

    @Test
    public void unpaidDetailCountsDownAndCancels() throws Exception {
        // The same intent is reused for the detail, the reopened detail and the pay page, so all
        // three show this one order.
        Intent intent = new Intent().putExtra("orderId", makeOrder("1002", 2));
        OrderDetailActivity detail = open(OrderDetailActivity.class, intent);
        waitFor(() -> text(detail, R.id.orderState).equals("待支付"));
        assertEquals("￥192.0", text(detail, R.id.order_price_total));
        // An unpaid order's detail counts down the payment window in minutes and seconds.
        assertTrue(text(detail, R.id.cut).contains("分"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.showbutton).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.refund).getVisibility());
        // The server cancels only orders that are still unpaid and moves them to state 7, which
        // reads 已取消.
        detail.findViewById(R.id.order_cancel).performClick();
        waitToast("订单已取消");
        assertTrue(detail.isFinishing());

        OrderDetailActivity cancelled = open(OrderDetailActivity.class, intent);
        waitFor(() -> text(cancelled, R.id.orderState).equals("已取消"));
        assertEquals(View.GONE, cancelled.findViewById(R.id.cutdown).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.refund).getVisibility());
        // A pay page opened for a cancelled order shows the not-payable dialog instead of a
        // payment form.
        open(PayOrderAcitivity.class, intent);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.body) != null);
        assertEquals("订单已处于非可支付状态，请重新确认订单状况",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.body)).getText().toString());
    }

    @Test
    public void cancelOfAnOrderPaidMeanwhileIsRefusedAndPaidDetailShows() throws Exception {
        String orderId = makeOrder("1002", 2);
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        waitFor(() -> text(detail, R.id.orderState).equals("待支付"));
        // Paid behind the detail's back, after it has already shown 待支付.
        post("test/markPaid.action", "orderId", orderId);
        // The server refuses to cancel a paid order. The app then toasts, stays open and reloads
        // the order as paid.
        detail.findViewById(R.id.order_cancel).performClick();
        waitToast("订单状态已改变，请重新确认！");
        assertFalse(detail.isFinishing());
        assertEquals("已支付", text(detail, R.id.orderState));
        assertEquals(View.GONE, detail.findViewById(R.id.showbutton).getVisibility());
        // The server makes pickup codes with %08d and passwords with %06d, so the lengths are
        // always 8 and 6.
        assertEquals(8, text(detail, R.id.passCode).length());
        assertEquals(6, text(detail, R.id.passWord).length());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.apply_refund).getVisibility());
        detail.findViewById(R.id.notice_refund).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) rules.findViewById(R.id.content)).getText().toString().contains("面额10%"));
    }

    @Test
    public void refundNeedsATickedSeatAndRefundsTheTicked() throws Exception {
        String orderId = makeOrder("1002", 2);
        // Marked paid before the detail opens, so it loads as paid from the start.
        post("test/markPaid.action", "orderId", orderId);
        // The order belongs to 1002, and the server's refund action answers 订单不存在 for any other
        // userId. tearDown resets it afterwards.
        Constants.userId = "1002";
        ActivityController<OrderDetailActivity> controller =
                start(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        OrderDetailActivity detail = controller.get();
        waitFor(() -> text(detail, R.id.orderState).equals("已支付"));
        detail.findViewById(R.id.apply_refund).performClick();
        ApplyRefundActivity refund = next(detail, ApplyRefundActivity.class);
        refund.findViewById(R.id.commit_refund).performClick();
        // With no seat ticked, the commit is refused locally, before any request.
        assertEquals("请选择退票座位号", ShadowToast.getTextOfLatestToast());
        ListView seats = refund.findViewById(R.id.refund_passengers);
        // One row per ticket of the two-seat order.
        assertEquals(2, seats.getAdapter().getCount());
        seats.performItemClick(null, 0, 0);
        seats.performItemClick(null, 1, 1);
        refund.findViewById(R.id.commit_refund).performClick();
        // Both ticket ids match unrefunded tickets, so the server counts 2 successes and 0
        // failures.
        waitToast("成功2张,失败0张!");
        assertTrue(refund.isFinishing());

        // pause/resume makes the detail fetch the order again. With no ticket left unrefunded, the
        // server state is 15, which reads 已退票.
        controller.pause().resume();
        waitFor(() -> text(detail, R.id.orderState).equals("已退票"));
        assertEquals(View.GONE, detail.findViewById(R.id.apply_refund).getVisibility());
        detail.findViewById(R.id.repay).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void runOutPaymentWindowTimesOutOnceAndTheOrderCanStillBeCancelled() throws Exception {
        Intent expired = new Intent().putExtra("orderId", makeOrder("1002", 1));
        // 700 seconds is past the ten-minute window that a fresh order shows (600 s), so the order
        // is already expired when the pages open.
        post("test/age.action", "orderId", expired.getStringExtra("orderId"), "seconds", "700");
        PayOrderAcitivity pay = open(PayOrderAcitivity.class, expired);
        waitFor(() -> text(pay, R.id.order_sum).equals("￥96.0"));
        assertEquals("订单超时", text(pay, R.id.order_time));
        // The countdown thread is never started for an order that has already timed out.
        assertEquals(Thread.State.NEW, ((Thread) pay.cutdown).getState());

        OrderDetailActivity detail = open(OrderDetailActivity.class, expired);
        waitFor(() -> text(detail, R.id.cut).equals("订单超时"));
        // Real time passes and the main looper is drained, so any tick the detail's countdown
        // posted after the timeout has run before the cancel is tried.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.order_cancel).performClick();
        // The server's cancel checks only the unpaid state, not the order's age, so an expired
        // order can still be cancelled.
        waitToast("订单已取消");

        // The window runs out while the pay page is paused: the timeout shows once it resumes.
        Intent late = new Intent().putExtra("orderId", makeOrder("1002", 1));
        // 597 of the 600 seconds are used up, leaving 3 s. That is why the text is first awaited
        // as 1 to 3 seconds.
        post("test/age.action", "orderId", late.getStringExtra("orderId"), "seconds", "597");
        ActivityController<PayOrderAcitivity> paused = start(PayOrderAcitivity.class, late);
        waitFor(() -> text(paused.get(), R.id.order_time).matches("[1-3]秒"));
        paused.pause();
        // Longer than the 3 s left, so the window closes while the page is paused.
        Thread.sleep(3500);
        paused.resume();
        waitFor(() -> text(paused.get(), R.id.order_time).equals("订单超时"));
    }

    @Test
    public void malformedRepliesShowTheNetworkErrorAndCloseLoading() throws Exception {
        // Constants fields are static, so the originals are kept and put back in finally;
        // otherwise every later test would hit the HTML page.
        String[] urls = {Constants.getNumUrl, Constants.getTicketPayId, Constants.getReturnUrl, Constants.cancelOrderUrl};
        String page = Constants.aliWebGetInfo; // answers an HTML page, not JSON
        try {
            CreateOrderActivity order = pickRun("1003");
            ((EditText) order.findViewById(R.id.num_ticket)).setText("1");
            Constants.getNumUrl = page;
            order.findViewById(R.id.order_submit).performClick();
            waitToast(Constants.NET_ERROR);
            waitFor(() -> !order.getLoadingDialog().isShowing());
            // The next failure shows the same toast text, so the old toast is cleared or waitToast
            // would pass at once.
            ShadowToast.reset();
            // Restores the first endpoint so that the submit gets past it and fails at
            // getTicketPayId instead.
            Constants.getNumUrl = urls[0];
            Constants.getTicketPayId = page;
            order.findViewById(R.id.order_submit).performClick();
            waitToast(Constants.NET_ERROR);

            Intent intent = new Intent().putExtra("orderId", makeOrder("1002", 1));
            PayOrderAcitivity pay = open(PayOrderAcitivity.class, intent);
            waitFor(() -> text(pay, R.id.order_sum).length() > 0);
            Constants.getReturnUrl = page;
            pay.findViewById(R.id.order_submit).performClick();
            waitToast("网络异常");

            OrderDetailActivity detail = open(OrderDetailActivity.class, intent);
            waitFor(() -> text(detail, R.id.orderState).equals("待支付"));
            Constants.cancelOrderUrl = page;
            detail.findViewById(R.id.order_cancel).performClick();
            waitToast(Constants.NET_ERROR);
        } finally {
            Constants.getNumUrl = urls[0];
            Constants.getTicketPayId = urls[1];
            Constants.getReturnUrl = urls[2];
            Constants.cancelOrderUrl = urls[3];
        }
    }

    /** Makes an unpaid order of count seats on tomorrow's 07:30 临河-包头 run straight at the server. */
    public static String makeOrder(String userId, int count) throws Exception {
        // Plan 1001 is the 07:30 临河 to 包头 run. arMoney is 96.0 × count as a string, e.g. "192.0"
        // for 2, matching the totals the pages are expected to show. The order id is read from the
        // reply; if the server refuses the order, that id is empty.
        return new Gson().fromJson(post("StationSaveOrder.action", "userId", userId, "planId", "1001", "drvDate", DAY,
                "orderCount", String.valueOf(count), "arMoney", String.valueOf(96.0 * count)),
                CreateOrderResultBean.class).getOrderId();
    }

    /**
     * kv alternates key and value. An odd count throws on kv[i + 1], and Hashtable rejects a null
     * key or value with NullPointerException. A repeated key keeps its last value.
     */
    public static String post(String action, String... kv) throws Exception {
        Hashtable<String, String> form = new Hashtable<>();
        for (int i = 0; i < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        return NetManager.getInstance(RuntimeEnvironment.getApplication()).dopostAsString(Constants.bwfTestUrl + action, form);
    }
}
