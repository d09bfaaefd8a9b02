/*
 * Opens the feed of the home's first tab and checks its info-flow ad rows and its
 * ConvenientBanner: where their clicks lead, how the banner turns, what a hidden ad sends to the
 * server and that it stays hidden. It also checks that the feed still loads more when the ad
 * request fails. Opened screens are read from the application's started-activity queue with
 * nextScreen, and requests from ApiServer's recorded calls.
 */
package com.ixnefen.app.toutiao;

import static com.ixnefen.app.toutiao.MainFragmentTest.feedWith;
import static com.ixnefen.app.toutiao.MainFragmentTest.loadMore;
import static com.ixnefen.app.toutiao.MainFragmentTest.pull;
import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.toutiao.MainFragmentTest.row;
import static com.ixnefen.app.toutiao.MainFragmentTest.tab;
import static com.ixnefen.app.toutiao.MainFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ixnefen.app.Served;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.toutiao.activity.BrowerActivity;
import com.ixnefen.app.toutiao.activity.DetailActivity;
import com.ixnefen.app.toutiao.commentFragment.CommentFragment;
import com.ixnefen.app.womantoutiao.StartupActivity;

import example.server.ApiServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The feed's info-flow ads and sticky banner, from the home's first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdsTest {

    @Rule
    public final Served served = new Served();
    private ApiServer server;

    /**
     * The Served rule has started the server before this runs; the fixed Android id differs from
     * the one ChannelsTest sets.
     */
    @Before
    public void setUp() {
        server = served.server;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    private static CommentFragment feed() {
        // The feed is taken once it shows this article row, which the first test opens as a1003.
        return feedWith("优谈专题：冬季养生");
    }

    private static Intent nextScreen() {
        // Each call removes the oldest started intent, so calls must follow the order of the
        // clicks; it returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ConvenientBanner<?> banner(View view) {
        // Searches depth-first, children in order; the first banner found wins, and null means the
        // tree has none.
        if (view instanceof ConvenientBanner) {
            return (ConvenientBanner<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ConvenientBanner<?> banner = banner(((ViewGroup) view).getChildAt(i));
                if (banner != null) {
                    return banner;
                }
            }
        }
        return null;
    }

    @Test
    public void theAdRowsAndTheBannerOpenTheirScreens() {
        CommentFragment feed = feed();
        row(feed, "优谈商城：年货节开场").findViewById(R.id.llPlainText).performClick();
        // The ad row opens BrowerActivity with the ad's page in the broweractivity_webview_url
        // extra, while an article row opens DetailActivity with its uniquekey.
        Intent browser = nextScreen();
        assertEquals(BrowerActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://m.toutiao.example/ad/501.html", browser.getStringExtra("broweractivity_webview_url"));
        row(feed, "优谈专题：冬季养生").findViewById(R.id.llPlainText).performClick();
        Intent detail = nextScreen();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1003", detail.getStringExtra("uniquekey"));

        ConvenientBanner<?> banner = banner(feed.getView());
        assertTrue(await(() -> banner.isShown()));
        // The banner's first child is its ViewPager and its second the dot row, one dot for each
        // of the two pages.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // it turns every three seconds and loops back to the first page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time move page 0 to 1; three more wrap page 1 back to 0.
        assertEquals(1, pages.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, pages.getCurrentItem());

        // Page 0 opens a browser page and page 1 opens article a1005, each through its own started
        // intent.
        pages.getChildAt(0).performClick();
        assertEquals("http://m.toutiao.example/activity/601.html", nextScreen().getStringExtra("broweractivity_webview_url"));
        pages.getChildAt(1).performClick();
        Intent sticky = nextScreen();
        assertEquals(DetailActivity.class.getName(), sticky.getComponent().getClassName());
        assertEquals("a1005", sticky.getStringExtra("uniquekey"));
    }

    @Test
    public void aHiddenAdGoesAtOnceAndDoesNotComeBack() {
        CommentFragment feed = feed();
        row(feed, "优谈商城：年货节开场").findViewById(R.id.closeAdsBtn).performClick();
        // The row goes at once, before the server has answered.
        assertFalse(titles(feed).contains("优谈商城：年货节开场"));
        assertTrue(await(() -> server.request("adv.setDisableAdv") != null));
        assertEquals("501", server.request("adv.setDisableAdv").param("adId"));
        // The server gets the ad's id 501, and the device id from DefaultHeader as deviceToken.
        assertEquals(DefaultHeader.getInstance().getDeviceId(), server.request("adv.setDisableAdv").param("deviceToken"));

        // Neither a pull to refresh nor a newly opened feed brings the ad back.
        pull(feed, server);
        assertFalse(titles(feed).contains("优谈商城：年货节开场"));

        CommentFragment again = feed();
        assertFalse(titles(again).contains("优谈商城：年货节开场"));
    }

    @Test
    public void withoutItsAdsTheFeedLoadsWhenPulledUp() {
        // The replaced handler answers every adv.getInfoFlow call with an ApiError of status -1.
        server.put("adv.getInfoFlow", call -> {
            throw new ApiServer.ApiError(-1, "广告服务维护中");
        });
        StartupActivity home = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // The feed is reached through the fragment tagged mainFragment, and the await also waits
        // until the failing ad request has been made.
        Fragment main = home.getSupportFragmentManager().findFragmentByTag("mainFragment");
        assertTrue(await(() -> tab(main, "推荐") != null && server.request("adv.getInfoFlow") != null));
        CommentFragment feed = tab(main, "推荐");
        // After the ad failure, a load-more still brings 科技新闻 13 into the feed.
        loadMore(feed, server);
        assertTrue(await(() -> titles(feed).contains("科技新闻 13")));
    }
}
