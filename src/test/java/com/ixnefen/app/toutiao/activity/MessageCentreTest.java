package com.ixnefen.app.toutiao.activity;

import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.Served;
import com.ixnefen.app.SignedIn;
import com.ixnefen.app.toutiao.MainFragment;
import com.ixnefen.app.toutiao.MainFragmentTest;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.womantoutiao.StartupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message centre of a user with messages, from the personal centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Rule
    public final Served served = new Served();

    private JSONObject message(int id) {
        return served.server.db.getJSONArray("messages").getJSONObject(id - 1);
    }

    /** The list of that page, which the pager makes once it is shown. */
    private static RecyclerView list(SystemInfoActivity centre, int page) {
        ViewPager pager = centre.findViewById(R.id.system_info_pager);
        pager.setCurrentItem(page);
        Fragment fragment = centre.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
        return fragment.getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void theMessagesAreShownReadAndCleared() {
        SignedIn.asSeedUser();
        StartupActivity home = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertTrue(await(() -> MainFragment.ALL_UNREADCOUNT == 4));
        home.findViewById(R.id.main_user).performClick();
        PersionCenterActivity centre = Robolectric.buildActivity(PersionCenterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("我的消息（4）", ((TextView) centre.findViewById(R.id.persion_message)).getText().toString());

        centre.findViewById(R.id.persion_message).performClick();
        SystemInfoActivity messages = Robolectric.buildActivity(SystemInfoActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        RecyclerView pushes = list(messages, 0);
        assertTrue(await(() -> {
            MainFragmentTest.layOutAll(pushes);
            return shows(pushes, "科技新闻 13");
        }));

        // an activity opens its article
        RecyclerView activities = list(messages, 2);
        assertTrue(await(() -> {
            MainFragmentTest.layOutAll(activities);
            return shows(activities, "冬季养生专题") && shows(activities, "年货节");
        }));
        MainFragmentTest.layOutAll(activities);
        for (int i = 0; i < activities.getChildCount(); i++) {
            if (shows(activities.getChildAt(i), "冬季养生专题")) {
                activities.getChildAt(i).findViewById(R.id.item).performClick();
            }
        }
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals("a1005", detail.getStringExtra("uniquekey"));
        assertEquals("from_systemInfo_active", detail.getStringExtra("from"));

        // 动态, which the pager makes beside the first page, clears them all, and the home starts
        // counting from zero
        RecyclerView trends = list(messages, 1);
        assertTrue(await(() -> message(1).getIntValue("readStatus") == 1 && message(3).getIntValue("readStatus") == 1));
        assertTrue(await(() -> {
            MainFragmentTest.layOutAll(trends);
            return shows(trends, "说得对");
        }));
        Robolectric.buildActivity(StartupActivity.class).setup();
        assertTrue(await(() -> served.server.requests.stream().filter(call -> "todayHeadline.GetUnreadCountByMsg".equals(call.requestMethod)).count() == 2));
        assertTrue(await(() -> MainFragment.ALL_UNREADCOUNT == 0));
    }
}
