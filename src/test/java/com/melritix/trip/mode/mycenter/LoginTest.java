/*
 * Covers logging in from the 个人中心 tab, a remembered login restored by a new home screen, the order
 * screen's detour to login, and the order list after login. Every screen is built through open()
 * and destroyed in tearDown. tearDown also clears the login fields that Constants keeps
 * statically, so no test inherits another's session. Orders are created on the server through
 * OrderFlowTest's makeOrder and post helpers.
 */
package com.melritix.trip.mode.mycenter;

import static com.melritix.trip.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.melritix.trip.mode.order.OrderFlowTest.makeOrder;
import static com.melritix.trip.mode.order.OrderFlowTest.post;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.AppTestSupport;
import com.melritix.trip.HomeActivity;
import com.melritix.trip.RealTabHostShadows;
import com.melritix.trip.mode.busticket.bean.ResponseBusTicketSearchBean;
import com.melritix.trip.mode.mycenter.activity.MyCenterMainActivity;
import com.melritix.trip.mode.order.activity.CreateOrderActivity;
import com.melritix.trip.mode.order.activity.OrderDetailActivity;
import com.melritix.trip.mode.order.activity.OrderListActivity;
import com.melritix.trip.mode.order.activity.PayOrderAcitivity;
import com.melritix.trip.mode.user.bean.Constants;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class,
        RealTabHostShadows.NoSdkSandbox.class})
public class LoginTest {
    // Controllers built in the current test; tearDown destroys them in order.
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Static login state in Constants would otherwise carry over into the next test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        Constants.isLogin = false;
        Constants.isSave = false;
        Constants.userId = Constants.cardName = Constants.cardNum = Constants.mobile = Constants.memberId = "";
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private MyCenterMainActivity myCenterTab() {
        // A null intent makes Robolectric build HomeActivity with a default intent. The 个人中心
        // button then starts the tab activity under that tag.
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.btn_tab_award).performClick();
        return (MyCenterMainActivity) home.getLocalActivityManager().getActivity("个人中心");
    }

    private static void login(Activity a, String user, String password) {
        ((EditText) a.findViewById(R.id.login_username)).setText(user);
        ((EditText) a.findViewById(R.id.login_password)).setText(password);
        // Submitting starts the login request; callers wait for its outcome.
        a.findViewById(R.id.login_submit).performClick();
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStaysLoggedOut() throws Exception {
        MyCenterMainActivity center = myCenterTab();
        login(center, "zhangsan", "bad");
        // The server's error text shows as a toast, and the login form stays visible.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Constants.isLogin);
        assertEquals(View.VISIBLE, center.findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void rightPasswordLogsInAndShowsUser() throws Exception {
        MyCenterMainActivity center = myCenterTab();
        login(center, "zhangsan", "123456");
        waitFor(() -> Constants.isLogin);
        assertEquals("1001", Constants.userId);
        assertEquals(View.GONE, center.findViewById(R.id.login_layout).getVisibility());
        assertEquals("张三", ((TextView) center.findViewById(R.id.user_name)).getText().toString());
        assertEquals("13800000001", ((TextView) center.findViewById(R.id.user_mobile)).getText().toString());
    }

    @Test
    public void rememberedLoginIsRestoredByNewHome() throws Exception {
        MyCenterMainActivity center = myCenterTab();
        ((CheckBox) center.findViewById(R.id.login_remember)).setChecked(true);
        login(center, "lisi", "654321");
        waitFor(() -> Constants.isLogin);
        // Simulates a restart: activities are destroyed and every login field in Constants is
        // cleared. The list is then emptied so @After doesn't destroy them twice.
        tearDown();
        opened.clear();
        // Constants was just blanked, so the user data seen now can only have been restored by the
        // new home screen from the remembered login.
        MyCenterMainActivity again = myCenterTab();
        assertTrue(Constants.isLogin);
        assertEquals(View.GONE, again.findViewById(R.id.login_layout).getVisibility());
        assertEquals("李四", ((TextView) again.findViewById(R.id.user_name)).getText().toString());
        assertEquals("1002", Constants.userId);
        assertEquals("李四", Constants.cardName);
        assertEquals("150802198505052345", Constants.cardNum);
        assertEquals("13900000002", Constants.mobile);
        assertEquals("5002", Constants.memberId);
    }

    @Test
    public void orderingLoggedOutLeadsToLoginAndBack() throws Exception {
        ResponseBusTicketSearchBean.TicketSearchDetail run = new ResponseBusTicketSearchBean.TicketSearchDetail();
        // A run carrying only a departure time and a price; the end city id travels as a separate
        // extra.
        run.setDrvTime("2030-01-01 07:30:00");
        run.setFullPrice("96.0");
        CreateOrderActivity order = open(CreateOrderActivity.class,
                new Intent().putExtra("detail", run).putExtra("endCityId", "101"));
        order.findViewById(R.id.order_submit).performClick();
        // While logged out, submit opens a dialog whose second button leads to login.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button2).performClick();
        Intent toLogin = shadowOf(order).getNextStartedActivity();
        // The login screen is started with isJump true; after a successful login it finishes,
        // while the order screen stays open.
        assertTrue(toLogin.getBooleanExtra("isJump", false));
        MyCenterMainActivity center = open(MyCenterMainActivity.class, toLogin);
        login(center, "wangwu", "888888");
        waitFor(center::isFinishing);
        assertTrue(Constants.isLogin);
        assertFalse(order.isFinishing());
    }

    @Test
    public void myOrdersListsBothOrdersWithPayButtonOnUnpaidOne() throws Exception {
        // One order is marked paid through the server's test endpoint; the second stays unpaid.
        String paid = makeOrder("1001", 1);
        post("test/markPaid.action", "orderId", paid);
        String unpaid = makeOrder("1001", 1);
        MyCenterMainActivity center = myCenterTab();
        login(center, "zhangsan", "123456");
        waitFor(() -> Constants.isLogin);
        center.findViewById(R.id.my_order).performClick();
        OrderListActivity list = open(OrderListActivity.class, shadowOf(center).getNextStartedActivity());
        ListView listView = list.findViewById(R.id.order_list);
        waitFor(() -> listView.getAdapter() != null);
        ListAdapter adapter = listView.getAdapter();
        // Both orders are listed, with the unpaid one at index 0.
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, listView), second = adapter.getView(1, null, listView);
        assertEquals("待支付", ((TextView) first.findViewById(R.id.textView7)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.gopay).getVisibility());
        assertEquals("已支付", ((TextView) second.findViewById(R.id.textView7)).getText().toString());
        // The paid row keeps the pay button's space but hides it.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.gopay).getVisibility());
        // Each action carries its own order id: pay opens the pay screen for the unpaid order, and
        // tapping the paid row opens its details.
        first.findViewById(R.id.gopay).performClick();
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(PayOrderAcitivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra("orderId"));
        listView.performItemClick(second, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(paid, detail.getStringExtra("orderId"));
    }
}
