/*
 * Follows the seed user from the home screen through the personal centre to the message centre. It
 * checks the unread count, the three pager pages and the read status stored on the server. list
 * moves the ViewPager to a page and finds that page's fragment by the tag a FragmentPagerAdapter
 * gives it, then returns its RecyclerView. message reads a db message by its one-based id.
 * MainFragment.ALL_UNREADCOUNT carries the unread count that the home screen loads.
 */
package com.ixnefen.app.toutiao.activity;

import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.Views.shows;
import static com.ixnefen.app.toutiao.MainFragmentTest.rowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;

/**
 * The message centre of a user with messages, from the personal centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Rule
    public final Served served = new Served();

    private JSONObject message(int id) {
        // Message ids are one-based and in order, so id n sits at index n - 1; for example, id 4
        // is at index 3.
        return served.server.db.getJSONArray("messages").getJSONObject(id - 1);
    }

    /** The list of that page, which the pager makes once it is shown. */
    private static RecyclerView list(SystemInfoActivity centre, int page) {
        ViewPager pager = centre.findViewById(R.id.system_info_pager);
        // Setting the current item makes the pager create that page and its neighbour. The tag is
        // android:switcher, the pager id and the position. A page not yet made gives a null
        // fragment, and the next line throws.
        pager.setCurrentItem(page);
        Fragment fragment = centre.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
        return fragment.getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void theMessagesAreShownReadAndCleared() {
        SignedIn.asSeedUser();
        StartupActivity home = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // The seed user has four unread messages, and the home screen must load that count before
        // the centre opens.
        assertTrue(await(() -> MainFragment.ALL_UNREADCOUNT == 4));
        home.findViewById(R.id.main_user).performClick();
        PersionCenterActivity centre = Robolectric.buildActivity(PersionCenterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The centre shows the same count in its message label.
        assertEquals("我的消息（4）", ((TextView) centre.findViewById(R.id.persion_message)).getText().toString());

        centre.findViewById(R.id.persion_message).performClick();
        SystemInfoActivity messages = Robolectric.buildActivity(SystemInfoActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        RecyclerView pushes = list(messages, 0);
        // Layout is repeated inside the await, so rows that arrive after the list request are laid
        // out before each check.
        assertTrue(await(() -> {
            MainFragmentTest.layOutAll(pushes);
            return shows(pushes, "科技新闻 13");
        }));

        // 动态, which the pager makes beside the first page, reads the pushes and its own messages,
        // and shows a reply as it was written
        RecyclerView trends = list(messages, 1);
        // Showing the trends page marks message 2 read, and message 1 is read by then as well.
        assertTrue(await(() -> message(2).getIntValue("readStatus") == 1));
        assertEquals(1, message(1).getIntValue("readStatus"));
        assertTrue(await(() -> {
            MainFragmentTest.layOutAll(trends);
            return shows(trends, "C++才好，100%同意");
        }));

        // an unread activity opens its article and becomes read; the other stays unread
        RecyclerView activities = list(messages, 2);
        assertTrue(await(() -> rowShowing(activities, "冬季养生专题") != null && rowShowing(activities, "年货节") != null));
        // circle_point is the unread dot; clicking the row hides it on that row only.
        assertEquals(View.VISIBLE, rowShowing(activities, "冬季养生专题").findViewById(R.id.circle_point).getVisibility());
        rowShowing(activities, "冬季养生专题").findViewById(R.id.item).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals("a1005", detail.getStringExtra("uniquekey"));
        assertEquals("from_systemInfo_active", detail.getStringExtra("from"));
        assertEquals(View.GONE, rowShowing(activities, "冬季养生专题").findViewById(R.id.circle_point).getVisibility());
        assertEquals(View.VISIBLE, rowShowing(activities, "年货节").findViewById(R.id.circle_point).getVisibility());
        // Reading the activity sends SetSystemMsgReadStatus with id 4 and leaves message 3 at 0.
        assertTrue(await(() -> message(4).getIntValue("readStatus") == 1));
        assertEquals("4", served.server.request("todayHeadline.SetSystemMsgReadStatus").param("id"));
        assertEquals(0, message(3).getIntValue("readStatus"));

        // the home's next count: the other activity
        Robolectric.buildActivity(StartupActivity.class).setup();
        // A second home screen asks for the unread count again; waiting for the second
        // GetUnreadCountByMsg call makes sure the count is read after the change.
        assertTrue(await(() -> served.server.requests.stream().filter(call -> "todayHeadline.GetUnreadCountByMsg".equals(call.requestMethod)).count() == 2));
        // Only message 3 is left unread.
        assertTrue(await(() -> MainFragment.ALL_UNREADCOUNT == 1));
    }

    @Test
    public void theMessagesStayWhenThePhoneTurns() {
        SignedIn.asSeedUser();
        PersionCenterActivity centre = Robolectric.buildActivity(PersionCenterActivity.class).setup().get();
        centre.findViewById(R.id.persion_message).performClick();
        ActivityController<SystemInfoActivity> messages = Robolectric.buildActivity(SystemInfoActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
        // Waiting for getSystemMsg makes sure the messages were requested before the activity is
        // rebuilt.
        assertTrue(await(() -> served.server.request("todayHeadline.getSystemMsg") != null));

        // recreate rebuilds the activity and its fragments as a configuration change would; the
        // trends page must still show the reply afterwards.
        messages.recreate();
        RecyclerView trends = list(messages.get(), 1);
        assertTrue(await(() -> {
            MainFragmentTest.layOutAll(trends);
            return shows(trends, "C++才好，100%同意");
        }));
    }
}
