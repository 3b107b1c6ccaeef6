/*
 * Checks the tab host screen and one detail screen under Robolectric. The shadows listed in
 * @Config let the tab host really start each tab's activity, so a tab can be fetched from the
 * LocalActivityManager by its tag. The server is started once for the class.
 */
package com.melritix.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.melritix.bayun.R;
import com.melritix.trip.mode.busticket.BusTicketActivity;
import com.melritix.trip.mode.busticket.BusTicketEndDetailActivity;
import com.melritix.trip.mode.more.activity.MoreActivity;
import com.melritix.trip.mode.mycenter.activity.MyCenterMainActivity;
import com.melritix.trip.mode.proclamation.activity.ProclamationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class,
        RealTabHostShadows.NoSdkSandbox.class})
public class HomeActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void startsOnHomeTabAndEachTabButtonOpensAndHighlightsItsActivity() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The 主页 tab is already running straight after setup, before any button is clicked.
        assertTrue(home.getLocalActivityManager().getActivity("主页") instanceof BusTicketActivity);
        int[] buttons = {R.id.btn_tab_info, R.id.btn_tab_award, R.id.btn_tab_luck, R.id.btn_tab_mine};
        String[] tags = {"主页", "个人中心", "公告", "更多"};
        Class<?>[] screens = {BusTicketActivity.class, MyCenterMainActivity.class, ProclamationActivity.class,
                MoreActivity.class};
        // Buttons, tags and screen classes line up by index: clicking button i must start screen i
        // under tag i.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertTrue(screens[i].isInstance(home.getLocalActivityManager().getActivity(tags[i])));
            for (int j = 0; j < buttons.length; j++) {
                View button = home.findViewById(buttons[j]);
                // Only the current tab's button may have a background other than a ColorDrawable;
                // every other button must keep a ColorDrawable.
                assertEquals(i == j, !(button.getBackground() instanceof ColorDrawable));
            }
        }
        // Each test walks its controller down to destroy before it ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void unreachedEndCityScreenOpensWithItsTitle() {
        ActivityController<BusTicketEndDetailActivity> controller =
                Robolectric.buildActivity(BusTicketEndDetailActivity.class).setup();
        assertEquals("选择到达城市", controller.get().getTitleBarText());
        controller.pause().stop().destroy();
    }
}
