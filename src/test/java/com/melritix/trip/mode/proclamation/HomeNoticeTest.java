/*
 * Tests the home screen's notice badge, notice list and ticker, the update check, the back-press
 * warning and the 更多 tab's texts, all through HomeActivity under Robolectric with the
 * RealTabHostShadows shadows. Every test opens one HomeActivity via openHome, and close destroys
 * it afterwards. Tests that change BayunServer's notices or version code restore them in finally,
 * because that state is static and shared with later tests.
 */
package com.melritix.trip.mode.proclamation;

import static com.melritix.trip.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.stub.BayunServer;
import com.melritix.trip.AppTestSupport;
import com.melritix.trip.HomeActivity;
import com.melritix.trip.RealTabHostShadows;
import com.melritix.trip.mode.busticket.BusTicketActivity;
import com.melritix.trip.mode.proclamation.activity.ProclamationDetailActivity;
import com.melritix.trip.mode.proclamation.bean.ProStoreToMain;
import com.melritix.trip.utils.PreferencesUtil;
import com.melritix.trip.utils.manager.UpdateManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Notices, the update check and the 更多 texts, run from HomeActivity against the server's stand-in (3 notices, ids 1..3). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class,
        RealTabHostShadows.NoSdkSandbox.class})
public class HomeNoticeTest {
    // Set by openHome. Every test must call openHome, since close dereferences this field.
    private ActivityController<HomeActivity> home;

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void close() {
        home.pause().stop().destroy();
    }

    private HomeActivity openHome() {
        // Cleared so that a value left by an earlier test cannot satisfy the ticker test's wait
        // for "3".
        ProStoreToMain.proId = "";
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        return home.get();
    }

    private static Intent nextStarted() {
        // Read from the application rather than one activity, so launches made from tab child
        // activities are seen too. The intent is popped from the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        // Returns "" rather than throwing when the root, the view or its TextView type is missing,
        // so waitFor conditions can run before a dialog or view exists.
        View v = root == null ? null : root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : text(d.getWindow().getDecorView(), id);
    }

    @Test
    public void oneBackPressOnlyWarns() {
        HomeActivity h = openHome();
        // Only the key-down event is sent: this is a single press, so the app only warns and does
        // not finish.
        h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出巴运情", ShadowToast.getTextOfLatestToast());
        assertFalse(h.isFinishing());
    }

    @Test
    public void badgeClearsOnTapAndListOpensNoticeContent() throws Exception {
        HomeActivity h = openHome();
        View badge = h.findViewById(R.id.notice_img);
        // The badge shows while the saved proNum is below the server's three notices. In the
        // ticker test proNum 3 keeps it hidden.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        h.findViewById(R.id.btn_tab_luck).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        // Opening the notice tab stores the current notice count.
        assertEquals(3, PreferencesUtil.getSharedIntData(h, "proNum"));

        ListView list = h.getLocalActivityManager().getActivity("公告").findViewById(R.id.lv_proclamation);
        waitFor(() -> list.getAdapter() != null);
        // The server answers newest first, by descending id: 3, 2, 1.
        String[] titles = {"网上售票系统升级", "临河至包头班次调整", "春运期间购票须知"};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(list.getAdapter().getView(i, null, list), R.id.textView1));
        }
        // Row 1 is notice id 2.
        shadowOf(list).performItemClick(1);
        Intent intent = nextStarted();
        assertEquals("2", intent.getStringExtra("id"));
        ActivityController<ProclamationDetailActivity> detail =
                Robolectric.buildActivity(ProclamationDetailActivity.class, intent).setup();
        View root = detail.get().getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_pro_content).equals("自下周起临河至包头增开14:00班次，欢迎乘客选乘。"));
        assertEquals("临河至包头班次调整", text(root, R.id.tv_pro_title));
        detail.pause().stop().destroy();
    }

    @Test
    public void tickerShowsNewestNoticeAndHidesWithoutNotices() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Already seen all three notices, so the badge must stay hidden while the ticker shows.
        PreferencesUtil.setSharedIntData(app, "proNum", 3);
        List<String[]> saved = new ArrayList<>(BayunServer.notices);
        try {
            HomeActivity h = openHome();
            BusTicketActivity bus = (BusTicketActivity) h.getLocalActivityManager().getActivity("主页");
            View bar = bus.findViewById(R.id.notice_layout);
            // The ticker is ready once the newest notice, id 3, has been stored in
            // ProStoreToMain.proId.
            waitFor(() -> bar.getVisibility() == View.VISIBLE && "3".equals(ProStoreToMain.proId));
            assertEquals(View.GONE, h.findViewById(R.id.notice_img).getVisibility());
            assertEquals("网上售票系统升级", text(bus.getWindow().getDecorView(), R.id.main_notice).trim());
            bus.findViewById(R.id.main_notice).performClick();
            Intent intent = nextStarted();
            assertEquals(ProclamationDetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("3", intent.getStringExtra("id"));

            BayunServer.notices.clear();
            // pause/resume makes the home screen fetch notices again. An empty list hides the bar.
            home.pause().resume();
            waitFor(() -> bar.getVisibility() == View.GONE);
        } finally {
            // notices is final and shared, so it is refilled in place rather than replaced.
            BayunServer.notices.clear();
            BayunServer.notices.addAll(saved);
        }
    }

    @Test
    public void updateDialogOnlyWhenServerVersionIsNewer() throws Exception {
        BayunServer.latestVersionCode = 2;
        try {
            openHome();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the work the positive button posted, so the download intent has been started
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent download = nextStarted();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://api.example:15000/download/bayun.apk", download.getDataString());
            home.pause().stop().destroy();

            BayunServer.latestVersionCode = 1;
            HomeActivity h = openHome();
            // a later check's answer: by then HomeActivity's own check has been answered too
            new UpdateManager(h).checkUpdate(true);
            waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            // Still the dialog from the first home screen: with an equal version code, no new
            // offer was shown.
            assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            BayunServer.latestVersionCode = 1;
        }
    }

    @Test
    public void moreEntriesShowTheServersTexts() throws Exception {
        HomeActivity h = openHome();
        // The 更多 activity belongs to this tab.
        h.findViewById(R.id.btn_tab_mine).performClick();
        View more = h.getLocalActivityManager().getActivity("更多").getWindow().getDecorView();
        more.findViewById(R.id.more_about_us).performClick();
        // The dialog is filled in only after the server's text arrives.
        waitFor(() -> dialogText(R.id.title).equals("关于我们"));
        assertTrue(dialogText(R.id.content).startsWith("本应用提供临河、五原等地汽车站"));
        more.findViewById(R.id.more_declare).performClick();
        waitFor(() -> dialogText(R.id.title).equals("免责声明"));
        assertTrue(dialogText(R.id.content).startsWith("本应用售出的车票以车站实际发车为准"));
    }
}
