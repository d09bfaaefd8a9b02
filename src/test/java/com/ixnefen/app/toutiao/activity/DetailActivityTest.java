/*
 * Opens the article detail the way the feed does and checks what it loads and how it reacts.
 * openFromFeed builds the feed with the given row through feedWith and runs an optional step that
 * can change the server's data. It then clicks the row and builds DetailActivity from the intent
 * the application was asked to start, so the detail gets the feed's extras. texts and first lay
 * out every row of the detail's RecyclerView before reading it, so the assertions also see rows
 * below the screen. The assertions check the server's db and request log after each action.
 */
package com.ixnefen.app.toutiao.activity;

import static com.ixnefen.app.toutiao.MainFragmentTest.feedWith;
import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.toutiao.MainFragmentTest.layOutAll;
import static com.ixnefen.app.toutiao.MainFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.toutiao.commentFragment.CommentFragment;
import com.ixnefen.app.Served;
import com.ixnefen.app.SignedIn;
import com.ixnefen.app.toutiao.R;

import example.server.ApiServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The article detail, opened from the feed: content, comments, likes, subscribing, a deleted article,
 * the clock of an article's music.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Rule
    public final Served served = new Served();
    /**
     * The same object as served.server, set again before each test.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = served.server;
    }

    /** The detail that a tap on that feed row opens, with the feed's extras. */
    public static DetailActivity openFromFeed(String title) {
        return openFromFeed(title, () -> { });
    }

    /** The same, with something that happens while the feed shows that row. */
    static DetailActivity openFromFeed(String title, Runnable meanwhile) {
        CommentFragment feed = feedWith(title);
        // Runs after the feed exists but before the tap, so db changes affect what the detail
        // loads and not the feed row it is opened from.
        meanwhile.run();
        row(feed, title).findViewById(R.id.llPlainText).performClick();
        // The row click starts the detail through the application context, so the intent is read
        // from the application's shadow rather than an activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /** The texts that the laid-out rows show in views of that id. */
    public static List<String> texts(DetailActivity detail, int id) {
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        // Without laying out all rows, only the rows that fit on screen would be children, and
        // later comments would be missed.
        layOutAll(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // Rows where the id is missing or is not a TextView are skipped. An empty result means
            // no laid-out row holds that id yet.
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The first view of that id in the laid-out rows. */
    static View first(DetailActivity detail, int id) {
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        layOutAll(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns null when no laid-out row holds the id; callers cast and click the result,
            // so a null fails there.
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i).findViewById(id);
            }
        }
        return null;
    }

    @Test
    public void anArticleFromTheFeedShowsItsTitleBodyAdsAndComments() {
        SignedIn.asSeedUser();
        DetailActivity detail = openFromFeed("科技新闻 13");
        // Waiting on 评论 12 means the comment list request has been answered and bound.
        assertTrue(await(() -> texts(detail, R.id.content).contains("评论 12")));
        assertEquals(List.of("科技新闻 13"), texts(detail, R.id.titlesub));
        assertEquals("优谈视频君", texts(detail, R.id.where).get(0));
        WebView body = (WebView) first(detail, R.id.web);
        // The body is loaded into the WebView as HTML data, so the check reads the last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("科技新闻 13：正文。"));
        assertEquals("优谈商城：科技好物", texts(detail, R.id.bottomLabel).get(0));
        // the first page holds the ten newest comments
        assertEquals(10, texts(detail, R.id.content).stream().filter(text -> text.startsWith("评论")).count());
        // The comment list is requested with the article's uniquekey, a1013.
        assertEquals("a1013", server.request("todayHeadline.getCommentList").param("uniquekey"));
    }

    @Test
    public void anArticleWithNothingToRecommendStillShowsItsComments() {
        DetailActivity detail = openFromFeed("科技新闻 13", () -> {
            // Clearing detailAds and removing every other 科技 article leaves nothing to recommend;
            // the comments must still load.
            server.db.getJSONArray("detailAds").clear();
            server.db.getJSONArray("articles").removeIf(a -> "科技".equals(((JSONObject) a).getString("tag"))
                    && !"a1013".equals(((JSONObject) a).getString("uniquekey")));
        });
        assertTrue(await(() -> texts(detail, R.id.content).contains("评论 12")));
    }

    @Test
    public void theMusicClockStopsWhenThePageCloses() {
        row(feedWith("科技新闻 13"), "科技新闻 13").findViewById(R.id.llPlainText).performClick();
        ActivityController<DetailActivity> page = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(await(() -> !texts(page.get(), R.id.titlesub).isEmpty()));
        // the page's script reports that its music plays
        WebView body = (WebView) first(page.get(), R.id.web);
        // Opening the videoplay URL plays the page script's part; the detail's WebViewClient
        // intercepts it and starts the music clock thread.
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "http://m.toutiao.example/videoplay");
        // The clock is found by the simple class name TimeThread among live threads; get() fails
        // if none was started.
        Thread clock = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getSimpleName().equals("TimeThread") && thread.isAlive()).findFirst().get();
        // Taking the page down to destroy must end that thread, and await polls until it is no
        // longer alive.
        page.pause().stop().destroy();
        assertTrue(await(() -> !clock.isAlive()));
    }

    @Test
    public void aLikeCountsOnceAndSubscribingFlipsOnTheServer() {
        SignedIn.asSeedUser();
        DetailActivity detail = openFromFeed("娱乐新闻 12");
        assertTrue(await(() -> !texts(detail, R.id.titlesub).isEmpty()));
        JSONObject article = server.db.getJSONArray("articles").stream().map(JSONObject.class::cast)
                .filter(a -> "a1012".equals(a.getString("uniquekey"))).findFirst().get();

        detail.findViewById(R.id.heartClick).performClick();
        // Waiting for setZan first means the likers check below reads data that request changed.
        assertTrue(await(() -> server.request("todayHeadline.setZan") != null));
        assertTrue(await(() -> article.getJSONArray("likers").size() == 1));
        // opMode and udou are checked against the values this one like is expected to produce.
        assertEquals("1", server.request("todayHeadline.setZan").param("opMode"));
        assertEquals(21, server.db.getJSONArray("users").getJSONObject(0).getIntValue("udou"));

        // the author 2001 is subscribed to in the seed: the first tap unsubscribes, the second subscribes again
        first(detail, R.id.subscribe).performClick();
        // This JSONObject stays in the db, so the awaits below see its subscribedAuthors change in
        // place.
        JSONObject user = server.db.getJSONArray("users").getJSONObject(0);
        assertTrue(await(() -> user.getJSONArray("subscribedAuthors").isEmpty()));
        assertTrue(await(() -> server.request("user.unsubscribeAuthor") != null));
        first(detail, R.id.subscribe).performClick();
        assertTrue(await(() -> user.getJSONArray("subscribedAuthors").size() == 1));
        // authorId is sent as a string.
        assertEquals("2001", server.request("user.subscribeAuthor").param("authorId"));
    }

    @Test
    public void aDeletedArticleSaysSoAndTheDialogCloses() {
        // Marking a1011 deleted before the tap makes the detail's load report a deleted article.
        DetailActivity detail = openFromFeed("体育新闻 11", () -> server.db.getJSONArray("articles").stream()
                .map(JSONObject.class::cast).filter(a -> "a1011".equals(a.getString("uniquekey"))).findFirst().get().put("deleted", 1));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog comes from the materialdialog library, so its views are looked up with that
        // library's R ids.
        assertTrue(((TextView) dialog.findViewById(me.drakeet.materialdialog.R.id.message)).getText().toString().contains("此文章已删除"));
        dialog.findViewById(me.drakeet.materialdialog.R.id.btn_p).performClick();
        // Confirming the dialog finishes the detail, and no comment rows are shown.
        assertTrue(detail.isFinishing());
        assertFalse(texts(detail, R.id.content).contains("评论 1"));
    }

    @Test
    public void aGuestLikingIsSentToTheLoginAndTheAuthorLineOpensTheAuthorPage() {
        DetailActivity detail = openFromFeed("科技新闻 13");
        assertTrue(await(() -> !texts(detail, R.id.titlesub).isEmpty()));
        // No SignedIn call, so the like is made as a guest: it starts LoginActivity with
        // from_detail and sends no setZan.
        detail.findViewById(R.id.heartClick).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("from_detail", login.getStringExtra("from"));
        assertEquals(null, server.request("todayHeadline.setZan"));

        first(detail, R.id.ll_bigv).performClick();
        Intent author = shadowOf(detail).getNextStartedActivity();
        assertEquals(BigVInfoActivity.class.getName(), author.getComponent().getClassName());
        // The author row opens BigVInfoActivity with the author's userid, 2002, and name as
        // extras.
        assertEquals("2002", author.getStringExtra("userid"));
        assertEquals("优谈视频君", author.getStringExtra("realname"));
    }
}
