/*
 * Opens the author page, BigVInfoActivity, either from the author row of an open article's detail
 * list or directly with an intent carrying from, realname and userid. Each test then polls with
 * await until texts show in the page's XRecyclerView, which listShows lays out fully before
 * searching. The first test signs in the seed user, pages with onLoadMore, subscribes, and checks
 * both the server's user record and the still-open detail page. The others check that like counts
 * survive holder rebinding while scrolling, and that an author without articles shows the empty
 * view.
 */
package com.ixnefen.app.toutiao.activity;

import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.Views.shows;
import static com.ixnefen.app.toutiao.activity.DetailActivityTest.openFromFeed;
import static com.ixnefen.app.toutiao.activity.DetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnefen.app.Served;
import com.ixnefen.app.SignedIn;
import com.ixnefen.app.toutiao.MainFragmentTest;
import com.ixnefen.app.toutiao.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The author page from an open article: profile, articles and their pages, subscribing, an
 * article; an author without articles.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorPageTest {

    /**
     * The rule's server answers the pages' requests and holds the users and request log that the
     * asserts read.
     */
    @Rule
    public final Served served = new Served();

    /**
     * Laying out on every call matters because rows arrive after requests return; without it the
     * list could have no children to search.
     */
    private static boolean listShows(BigVInfoActivity page, String text) {
        XRecyclerView list = page.findViewById(R.id.recyclerView);
        MainFragmentTest.layOutAll(list);
        return shows(list, text);
    }

    @Test
    public void anArticlesAuthorPagePagesSubscribesAndOpensAnArticle() {
        // Subscribing needs a signed-in user, so the seed user is stored before the detail page is
        // opened.
        SignedIn.asSeedUser();
        DetailActivity detail = openFromFeed("科技新闻 13");
        // Waits until the article's titlesub text is in, so the detail list holds its author row
        // before it is searched.
        assertTrue(await(() -> !texts(detail, R.id.titlesub).isEmpty()));
        View title = null;
        XRecyclerView detailList = detail.findViewById(R.id.recyclerview);
        MainFragmentTest.layOutAll(detailList);
        // The loop stops at the first laid-out row that contains an ll_bigv view; that view opens
        // the author page.
        for (int i = 0; i < detailList.getChildCount() && title == null; i++) {
            title = detailList.getChildAt(i).findViewById(R.id.ll_bigv);
        }
        title.performClick();
        // The detail activity started the author page, so its shadow, not the application's, holds
        // the intent.
        Intent open = shadowOf(detail).getNextStartedActivity();
        BigVInfoActivity page = Robolectric.buildActivity(BigVInfoActivity.class, open).setup().get();
        assertTrue(await(() -> listShows(page, "每天一条好视频")));
        // 12 articles, nobody subscribed yet
        assertTrue(listShows(page, "优谈视频君"));
        assertTrue(listShows(page, "0人关注"));
        assertTrue(listShows(page, "12"));
        assertTrue(listShows(page, "科技新闻 13"));
        // This video is only on the second page, so its absence now and presence after onLoadMore
        // shows paging worked.
        assertFalse(listShows(page, "微视频 901"));

        page.onLoadMore();
        assertTrue(await(() -> listShows(page, "微视频 901")));
        // The page request carries the last shown article id, here a904, rather than a page
        // number.
        assertEquals("a904", served.server.requests.stream().filter(call -> "user.getBigVInfo".equals(call.requestMethod))
                .reduce((a, b) -> b).get().param("lastArticleId"));

        XRecyclerView list = page.findViewById(R.id.recyclerView);
        MainFragmentTest.layOutAll(list);
        // The subscribe button is looked up in the list's second laid-out child.
        ImageView subscribe = list.getChildAt(1).findViewById(R.id.subscribeAuthor);
        subscribe.performClick();
        // The seed user is the first entry of the server's users; the wait ends when its
        // subscribedAuthors list holds two entries.
        assertTrue(await(() -> served.server.db.getJSONArray("users").getJSONObject(0).getJSONArray("subscribedAuthors").size() == 2));
        // the detail page hears of it too
        assertTrue(await(() -> {
            MainFragmentTest.layOutAll(detailList);
            for (int i = 0; i < detailList.getChildCount(); i++) {
                ImageView button = detailList.getChildAt(i).findViewById(R.id.subscribe);
                if (button != null) {
                    // The first row with a subscribe button decides: its drawable must have been
                    // created from icon_bigv_cancel.
                    return shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.icon_bigv_cancel;
                }
            }
            return false;
        }));

        MainFragmentTest.layOutAll(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "体育新闻 11")) {
                // Every laid-out row showing that title is clicked.
                list.getChildAt(i).findViewById(R.id.llPlainText).performClick();
            }
        }
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals("from_bigV", article.getStringExtra("from"));
        // The article opened from the author page is marked from_bigV, and 体育新闻 11 has uniquekey
        // a1011.
        assertEquals("a1011", article.getStringExtra("uniquekey"));
    }

    @Test
    public void scrolledRowsShowTheirOwnLikeCounts() {
        // userid 2002 and realname are given directly, so no detail page is needed to reach the
        // author page.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BigVInfoActivity.class)
                .putExtra("from", "detail").putExtra("realname", "优谈视频君").putExtra("userid", "2002");
        BigVInfoActivity page = Robolectric.buildActivity(BigVInfoActivity.class, open).setup().get();
        assertTrue(await(() -> listShows(page, "体育新闻 11")));
        // After each of the 40 drags, only rows showing 体育新闻 11 or 娱乐新闻 9 may show 11 likes and
        // all others an empty count, which catches rebound holders keeping an earlier item's
        // count.
        MainFragmentTest.scrollDownAndBack(page.findViewById(R.id.recyclerView), row -> {
            TextView likes = row.findViewById(R.id.zanNum);
            if (likes != null) {
                assertEquals(shows(row, "体育新闻 11") || shows(row, "娱乐新闻 9") ? "11" : "", likes.getText().toString());
            }
        });
    }

    @Test
    public void anAuthorWithoutArticlesShowsTheEmptyView() {
        // The user with id 1002 has no articles, so the wait ends when the empty view turns
        // visible.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BigVInfoActivity.class)
                .putExtra("from", "detail").putExtra("realname", "小编").putExtra("userid", "1002");
        BigVInfoActivity page = Robolectric.buildActivity(BigVInfoActivity.class, open).setup().get();
        assertTrue(await(() -> page.findViewById(R.id.empty).getVisibility() == View.VISIBLE));
    }
}
