package com.ixnefen.app.toutiao;

import static com.ixnefen.app.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.Served;
import com.ixnefen.app.Views;
import com.ixnefen.app.toutiao.activity.DetailActivity;
import com.ixnefen.app.toutiao.activity.LoginActivity;
import com.ixnefen.app.toutiao.activity.PersionCenterActivity;
import com.ixnefen.app.toutiao.activity.SearchActivity;
import com.ixnefen.app.toutiao.commentFragment.CommentFragment;
import com.ixnefen.app.toutiao.eventbus.StartOutActivityEvent;
import com.ixnefen.app.womantoutiao.StartupActivity;

import example.server.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * The home from the launcher: channel tabs, the first tab's feed, paging, refresh, opening an article.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Rule
    public final Served served = new Served();
    private ApiServer server;
    private StartupActivity activity;

    @Before
    public void setUp() {
        server = served.server;
        activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
    }

    private Fragment home() {
        return activity.getSupportFragmentManager().findFragmentByTag("mainFragment");
    }

    /** A new start's first tab, once it shows that title. */
    public static CommentFragment feedWith(String title) {
        StartupActivity home = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Fragment main = home.getSupportFragmentManager().findFragmentByTag("mainFragment");
        assertTrue(await(() -> tab(main, "推荐") != null && titles(tab(main, "推荐")).contains(title)));
        return tab(main, "推荐");
    }

    /** The tab fragment of that channel. */
    public static CommentFragment tab(Fragment home, String channel) {
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof CommentFragment && channel.equals(fragment.getArguments().getString("title"))) {
                return (CommentFragment) fragment;
            }
        }
        return null;
    }

    /** Lays the list out tall enough for every item to have a view. */
    public static void layOutAll(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    /** The article titles of the rows laid out in that tab, top to bottom. */
    public static List<String> titles(CommentFragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
        layOutAll(list);
        return IntStream.range(0, list.getChildCount()).mapToObj(list::getChildAt)
                .map(row -> (TextView) row.findViewById(R.id.text)).filter(text -> text != null)
                .map(text -> text.getText().toString()).collect(Collectors.toList());
    }

    /** The laid-out row of that tab whose title is that text, or null. */
    public static View row(CommentFragment tab, String title) {
        titles(tab);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The laid-out row of the list that shows that text, or null. */
    public static View rowShowing(RecyclerView list, String text) {
        layOutAll(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Views.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger on the tab's list, down at fromY, moved in steps, up at toY. */
    public static void drag(CommentFragment tab, int fromY, int toY) {
        drag((RecyclerView) tab.getView().findViewById(R.id.recyclerview), fromY, toY);
    }

    /** A finger on the list, down at fromY, moved in steps, up at toY. */
    public static void drag(RecyclerView list, int fromY, int toY) {
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 6; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 16 * step, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * step / 6, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 112, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * Pulls at the top of the tab's list until the pull asks the server for newer articles: a
     * pull while the last one still loads does nothing.
     */
    public static void pull(CommentFragment tab, ApiServer server) {
        dragUntilAList(tab, server, 100, 400, Duration.ZERO);
    }

    /**
     * Drags the tab's list up, letting each fling settle, until it reaches its end and asks the
     * server for more articles.
     */
    public static void loadMore(CommentFragment tab, ApiServer server) {
        dragUntilAList(tab, server, 400, 50, Duration.ofMillis(500));
    }

    private static void dragUntilAList(CommentFragment tab, ApiServer server, int fromY, int toY, Duration settle) {
        long sent = lists(server);
        assertTrue(await(() -> {
            if (lists(server) > sent) {
                return true;
            }
            drag(tab, fromY, toY);
            shadowOf(Looper.getMainLooper()).idleFor(settle);
            return false;
        }));
    }

    /** The page that the last article list asked for. */
    public static String lastPage(ApiServer server) {
        return server.requests.stream().filter(call -> "todayHeadline.getList".equals(call.requestMethod))
                .reduce((a, b) -> b).get().param("page");
    }

    /** How many article lists the server has answered. */
    public static long lists(ApiServer server) {
        return server.requests.stream().filter(call -> "todayHeadline.getList".equals(call.requestMethod)).count();
    }

    @Test
    public void theFeedPagesRefreshesAndOpensAnArticle() {
        assertTrue(await(() -> tab(home(), "推荐") != null && titles(tab(home(), "推荐")).size() == 10));
        LinearLayout tabRow = home().getView().findViewById(R.id.main_tab_row);
        assertEquals(6, tabRow.getChildCount());
        assertEquals("微视频", ((TextView) tabRow.getChildAt(5)).getText());
        CommentFragment feed = tab(home(), "推荐");
        // the two videos stand in the recommended row, not among the articles
        assertTrue(titles(feed).contains("科技新闻 13"));
        assertFalse(titles(feed).contains("微视频 15"));

        feed.onLoadMore();
        assertTrue(await(() -> titles(feed).size() == 15));
        assertEquals("2", lastPage(server));
        assertEquals("科技新闻 1", titles(feed).get(14));

        // the last page is empty: loading ends and the list stays as it is
        feed.onLoadMore();
        assertTrue(await(() -> lists(server) == 3));
        assertEquals(15, titles(feed).size());

        server.db.getJSONArray("articles").add(new JSONObject().fluentPut("id", 1016).fluentPut("uniquekey", "a1016")
                .fluentPut("tag", "科技").fluentPut("title", "刚发布的新闻").fluentPut("netorg", "优谈科技")
                .fluentPut("authorid", 2001).fluentPut("time", 1786009600));
        pull(feed, server);
        assertTrue(await(() -> titles(feed).size() == 16));
        assertEquals("刚发布的新闻", titles(feed).get(0));

        // scrolled down, the list comes back to its first row when its selected tab is tapped again
        RecyclerView list = feed.getView().findViewById(R.id.recyclerview);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int first = rows.findFirstVisibleItemPosition();
        drag(feed, 400, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(rows.findFirstVisibleItemPosition() > first);
        tabRow.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(first, rows.findFirstVisibleItemPosition());

        row(feed, "刚发布的新闻").findViewById(R.id.llPlainText).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1016", detail.getStringExtra("uniquekey"));
        assertEquals("from_comment", detail.getStringExtra("from"));
    }

    @Test
    public void scrolledFeedRowsShowTheirOwnLikeCounts() {
        assertTrue(await(() -> tab(home(), "推荐") != null && titles(tab(home(), "推荐")).contains("体育新闻 11")));
        scrollDownAndBack(tab(home(), "推荐").getView().findViewById(R.id.recyclerview), row -> {
            TextView likes = row.findViewById(R.id.zanNum);
            if (likes != null && row.findViewById(R.id.text) != null) {
                assertEquals(Views.shows(row, "体育新闻 11") || Views.shows(row, "娱乐新闻 9") ? "11" : "", likes.getText().toString());
            }
        });
    }

    /**
     * Drags the list, laid out at a phone's height, down to its end and back, so that its rows'
     * holders are bound again to other items; each laid-out row is checked after each drag.
     */
    public static void scrollDownAndBack(RecyclerView list, Consumer<View> check) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 640);
        for (int step = 0; step < 40; step++) {
            drag(list, step < 20 ? 400 : 300, step < 20 ? 300 : 400);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            for (int i = 0; i < list.getChildCount(); i++) {
                check.accept(list.getChildAt(i));
            }
        }
    }

    @Test
    public void theHomeKeepsTheStartDataAndOpensItsEntries() {
        assertTrue(await(() -> MainFragment.ushop != null && server.request("todayHeadline.GetUnreadCountByMsg") != null));
        assertEquals("http://m.toutiao.example/yiyuangou/index.html", MainFragment.yiyuangouUrl);
        // no user is stored: "我的" asks for a login first, then goes on to the personal centre
        home().getView().findViewById(R.id.main_user).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginActivity.FORM_LOGIN, login.getStringExtra("from"));
        EventBus.getDefault().post(new StartOutActivityEvent());
        assertEquals(PersionCenterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        home().getView().findViewById(R.id.main_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
