/*
 * Drives the home's video tab and the "more videos" page under Robolectric against the Served
 * rule's ApiServer, polling with await until rows arrive from the server. videoTab posts
 * GoToVideoTabEvent, checks the pager moved to page 5 and waits for three video rows. Tests then
 * click play buttons and find the SuperPlayer as the first child of a row's adapter_super_video
 * container. playTwoRows checks that one player moves from the first row to the second. Layout and
 * drag helpers come from MainFragmentTest, whose layOutAll gives every item a laid-out child
 * before rows are searched.
 */
package com.ixnefen.app.toutiao;

import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.toutiao.MainFragmentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.Served;
import com.ixnefen.app.toutiao.activity.DetailActivity;
import com.ixnefen.app.toutiao.activity.VideoMoreActivity;
import com.ixnefen.app.toutiao.eventbus.GoToVideoTabEvent;
import com.ixnefen.app.womantoutiao.StartupActivity;
import com.superplayer.library.SuperPlayer;

import example.server.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The video tab and its inline player, the small window, "more videos", and GoToVideoTabEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * The rule's server answers every request the activities make and keeps the db and request log
     * the asserts read; setUp only copies its reference, so each test builds its own activity.
     */
    @Rule
    public final Served served = new Served();
    private ApiServer server;

    @Before
    public void setUp() {
        server = served.server;
    }

    /** The laid-out video rows (those with a play button) of a list, by title. */
    private static List<View> videoRows(RecyclerView list) {
        // Laying the list out 20000 pixels tall gives every item a child view, so rows below a
        // phone's screen are counted too.
        MainFragmentTest.layOutAll(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows whose layout has a video_play view are kept, so article rows are skipped
            // and index 0 here is the first video row, not the list's first row.
            if (list.getChildAt(i).findViewById(R.id.video_play) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String title(View row) {
        // Video rows carry their title in R.id.title, not in the R.id.text the feed's article rows
        // use.
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /** The home's video tab list, once GoToVideoTabEvent has opened the tab and its rows are in. */
    private static RecyclerView videoTab(StartupActivity activity) {
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("mainFragment");
        ViewPager pager = activity.findViewById(R.id.main_pager);
        // The pager's adapter is set once the home has loaded; posting the event before that would
        // find no page to switch to.
        assertTrue(await(() -> pager.getAdapter() != null));
        EventBus.getDefault().post(new GoToVideoTabEvent());
        // The assert runs straight after the post, so the switch to page 5, the sixth of the
        // home's tabs, must happen while the event is delivered.
        assertEquals(5, pager.getCurrentItem());

        // Both the tab fragment and its rows appear later, the rows only after the server answers,
        // so both are awaited before the list is returned.
        assertTrue(await(() -> tab(home, "微视频") != null && videoRows(tab(home, "微视频").getView().findViewById(R.id.recyclerview)).size() == 3));
        return tab(home, "微视频").getView().findViewById(R.id.recyclerview);
    }

    /** Taps play on the first video row of list, then on the second: the player moves to the second. */
    private static void playTwoRows(RecyclerView list, String secondUrl) {
        View first = videoRows(list).get(0);
        View second = videoRows(list).get(1);
        first.findViewById(R.id.video_play).performClick();
        second.findViewById(R.id.video_play).performClick();
        // The asserts below require that the first row's container is empty again and its
        // adapter_player_control overlay visible, so a single player moved rather than two playing
        // at once.
        SuperPlayer player = (SuperPlayer) ((ViewGroup) second.findViewById(R.id.adapter_super_video)).getChildAt(0);
        assertTrue(player.isPlaying());
        assertEquals(secondUrl, player.getUrl());
        assertEquals(0, ((ViewGroup) first.findViewById(R.id.adapter_super_video)).getChildCount());
        assertEquals(View.VISIBLE, first.findViewById(R.id.adapter_player_control).getVisibility());
    }

    @Test
    public void theVideoTabPlaysARowInlineAndGoesOnInTheSmallWindow() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        RecyclerView list = videoTab(activity);
        // the first recommended video, then the feed's two videos that are not among the recommended
        List<String> titles = new ArrayList<>();
        videoRows(list).forEach(row -> titles.add(title(row)));
        // The expected order is the first recommended video, then the feed's two videos that are
        // not among the recommended ones.
        assertEquals(List.of("微视频 15", "微视频 902", "微视频 901"), titles);

        View row = videoRows(list).get(1);
        row.findViewById(R.id.video_play).performClick();
        SuperPlayer player = (SuperPlayer) ((ViewGroup) row.findViewById(R.id.adapter_super_video)).getChildAt(0);
        assertTrue(player.isPlaying());
        assertTrue(await(() -> {
            // The events array is read while holding the server's monitor, so the scan does not
            // interleave with other code synchronized on the same server.
            synchronized (server) {
                // Each event's "what" is a JSON string that is parsed again; the wait ends once
                // one has button_type "24" and the playing row's video URL.
                return server.db.getJSONArray("events").stream().map(event -> JSONObject.parseObject(((JSONObject) event).getString("what")))
                        .anyMatch(what -> "24".equals(what.getString("button_type")) && "http://video.example/902.mp4".equals(what.getString("article_url")));
            }
        }));

        // scrolled off screen, the row's video goes on in the home's small window
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // At 300 pixels tall, scrolling to position 0 leaves the playing row, the second video
        // row, off screen; the second layout runs the pass that applies the scroll.
        list.layout(0, 0, 480, 300);
        list.scrollToPosition(0);
        list.layout(0, 0, 480, 300);
        ViewGroup smallWindow = activity.findViewById(R.id.main_small_window);
        assertEquals(View.VISIBLE, smallWindow.getVisibility());
        // assertSame proves the row's own player object was moved into the small window, not
        // replaced by a new one.
        assertSame(player, smallWindow.getChildAt(0));
        assertTrue(player.isPlaying());

        // videoRows lays the list out tall again, so the first video row has a view whose more
        // button can be clicked.
        videoRows(list).get(0).findViewById(R.id.more).performClick();
        assertEquals(VideoMoreActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondRowTakesThePlayerOnTheVideoTabAndInMoreVideos() {
        RecyclerView list = videoTab(Robolectric.buildActivity(StartupActivity.class).setup().get());
        // On the video tab the second video row plays the 902 video.
        playTwoRows(list, "http://video.example/902.mp4");

        videoRows(list).get(0).findViewById(R.id.more).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent the tab started is passed to buildActivity, so VideoMoreActivity starts with
        // the extras the more button put in it.
        RecyclerView moreList = Robolectric.buildActivity(VideoMoreActivity.class, more).setup().get().findViewById(R.id.recyclerView);
        assertTrue(await(() -> videoRows(moreList).size() == 4));
        // In more videos the second video row plays the 1014 video.
        playTwoRows(moreList, "http://video.example/1014.mp4");
    }

    @Test
    public void moreVideosPagesAndOpensTheDetail() {
        // Built without an intent, unlike the page opened from the tab.
        VideoMoreActivity activity = Robolectric.buildActivity(VideoMoreActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(await(() -> videoRows(list).size() == 4));
        View row = videoRows(list).get(0);
        row.findViewById(R.id.video_play).performClick();
        SuperPlayer player = (SuperPlayer) ((ViewGroup) row.findViewById(R.id.adapter_super_video)).getChildAt(0);
        assertTrue(player.isPlaying());
        // the next page, asked for by a push up at the end of the list, leaves the player in its row
        MainFragmentTest.drag(list, 400, 100);
        assertTrue(await(() -> videoRows(list).size() == 6));
        // The latest Video.getRecommentList request must ask for page "1"; requests are kept in
        // order, so reduce picks the last one.
        assertEquals("1", server.requests.stream().filter(call -> "Video.getRecommentList".equals(call.requestMethod))
                .reduce((a, b) -> b).get().param("page"));
        // After the new rows are bound, the player still sits in the first video row and the
        // second row's container stays empty.
        assertSame(player, ((ViewGroup) videoRows(list).get(0).findViewById(R.id.adapter_super_video)).getChildAt(0));
        assertEquals(0, ((ViewGroup) videoRows(list).get(1).findViewById(R.id.adapter_super_video)).getChildCount());

        // row is the view captured before paging, so this click also checks that the row kept its
        // listener.
        row.findViewById(R.id.ll_video_bottom).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("from_comment", detail.getStringExtra("from"));
        // substring(4) drops the four-character prefix "微视频 ", so a title such as "微视频 1014" must
        // open uniquekey "a1014".
        assertEquals("a" + title(row).substring(4), detail.getStringExtra("uniquekey"));
    }
}
