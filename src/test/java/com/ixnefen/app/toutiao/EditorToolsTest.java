/*
 * Checks which article tools each kind of user gets and what those tools change in the server's
 * data. An editor hides articles through a feed row's context menu, and hides, shows, recommends
 * and pushes them through the detail screen's share dialog. An author deletes an own article from
 * BigVInfoActivity, and a plain user sees none of the editor's entries. SignedIn picks the user
 * before any screen is built, and every server effect is read back from served.server.db under
 * MainLooper.await, since the requests finish on network threads.
 */
package com.ixnefen.app.toutiao;

import static com.ixnefen.app.toutiao.MainFragmentTest.feedWith;
import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.toutiao.MainFragmentTest.row;
import static com.ixnefen.app.toutiao.MainFragmentTest.titles;
import static com.ixnefen.app.toutiao.activity.DetailActivityTest.openFromFeed;
import static com.ixnefen.app.toutiao.activity.DetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.ixnefen.app.Served;
import com.ixnefen.app.SignedIn;
import com.ixnefen.app.toutiao.activity.BigVInfoActivity;
import com.ixnefen.app.toutiao.activity.DetailActivity;
import com.ixnefen.app.toutiao.commentFragment.CommentFragment;
import com.ixnefen.app.toutiao.dialog.PushDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * An editor's tools on articles: hide from the feed's menu, hide, show, recommend and push from the
 * detail's share dialog; an author deletes an own article from the author page; a plain user has none.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {

    @Rule
    public final Served served = new Served();

    /** The menu that a long press on the row builds. */
    static ContextMenu menuOf(View row) {
        // Calling createContextMenu with a ContextMenuBuilder runs the row's own menu creation
        // without a long-press gesture; items are then fired by id through
        // performIdentifierAction.
        ContextMenuBuilder menu = new ContextMenuBuilder(row.getContext());
        row.createContextMenu(menu);
        return menu;
    }

    private JSONObject article(String uniquekey) {
        // Reads the live articles array of the server's data, so repeated calls see the server's
        // updates; get() throws if no article has that uniquekey.
        return served.server.db.getJSONArray("articles").stream().map(JSONObject.class::cast)
                .filter(a -> uniquekey.equals(a.getString("uniquekey"))).findFirst().get();
    }

    @Test
    public void anEditorHidesAnArticleFromTheFeedMenu() {
        SignedIn.asEditor();
        CommentFragment feed = feedWith("科技新闻 13");
        ContextMenu menu = menuOf(row(feed, "科技新闻 13").findViewById(R.id.llPlainText));
        assertEquals("隐藏", menu.getItem(0).getTitle());
        // The item with id 0 is 隐藏; the row leaves the feed at once, before the server has
        // answered.
        menu.performIdentifierAction(0, 0);
        assertFalse(titles(feed).contains("科技新闻 13"));
        // state is stored as a string, "1" after hiding and "0" after showing; a feed loaded for
        // another title then no longer lists the article.
        assertTrue(await(() -> "1".equals(article("a1013").getString("state"))));
        assertFalse(titles(feedWith("娱乐新闻 12")).contains("科技新闻 13"));
    }

    @Test
    public void anEditorRecommendsAndPushesFromTheShareDialog() {
        SignedIn.asEditor();
        DetailActivity detail = openFromFeed("娱乐新闻 12");
        assertTrue(await(() -> !texts(detail, R.id.titlesub).isEmpty()));
        detail.findViewById(R.id.shareClick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_recommend).performClick();
        assertTrue(await(() -> article("a1012").getIntValue("recommend") == 1));
        // The request carries flag "0" while the stored recommend becomes 1.
        assertEquals("0", served.server.request("articles.recommendArticle").param("flag"));

        detail.findViewById(R.id.shareClick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_push).performClick();
        // The push dialog is picked by type from all shown dialogs, not taken as the latest one.
        Dialog push = ShadowDialog.getShownDialogs().stream().filter(PushDialog.class::isInstance).findFirst().get();
        ((EditText) push.findViewById(R.id.content)).setText("今日要闻");
        push.findViewById(R.id.push).performClick();
        // the seed's four messages, then one for each user
        assertTrue(await(() -> served.server.db.getJSONArray("messages").size() == 4 + served.server.db.getJSONArray("users").size()));
        // Index 4 is the first message after the seed's four, and its uniquekey ties it to a1012.
        JSONObject message = served.server.db.getJSONArray("messages").getJSONObject(4);
        assertEquals("a1012", message.getString("uniquekey"));
        assertEquals("push", message.getString("type"));
    }

    @Test
    public void anEditorHidesAndShowsAnArticleFromTheShareDialog() {
        SignedIn.asEditor();
        DetailActivity detail = openFromFeed("娱乐新闻 12");
        assertTrue(await(() -> !texts(detail, R.id.titlesub).isEmpty()));
        detail.findViewById(R.id.shareClick).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("隐藏", ((TextView) share.findViewById(R.id.tv_share_state)).getText().toString());
        share.findViewById(R.id.share_state).performClick();
        assertTrue(await(() -> "1".equals(article("a1012").getString("state"))));
        // Hiding leaves result code 2 on the detail activity, and showing leaves 3, for the screen
        // that started it.
        assertEquals(2, shadowOf(detail).getResultCode());
        assertFalse(titles(feedWith("科技新闻 13")).contains("娱乐新闻 12"));

        // the dialog opened again offers to show it
        detail.findViewById(R.id.shareClick).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The label now reads 显示, so the same share_state row switches between hiding and showing.
        assertEquals("显示", ((TextView) again.findViewById(R.id.tv_share_state)).getText().toString());
        again.findViewById(R.id.share_state).performClick();
        assertTrue(await(() -> "0".equals(article("a1012").getString("state"))));
        assertEquals(3, shadowOf(detail).getResultCode());
    }

    @Test
    public void aPlainUserHasNeitherTheMenuNorTheEditorRows() {
        SignedIn.asSeedUser();
        CommentFragment feed = feedWith("科技新闻 13");
        // hasVisibleItems is false for the plain user's row, and the share dialog's share_admin is
        // GONE.
        assertFalse(menuOf(row(feed, "科技新闻 13").findViewById(R.id.llPlainText)).hasVisibleItems());
        DetailActivity detail = openFromFeed("娱乐新闻 12");
        assertTrue(await(() -> !texts(detail, R.id.titlesub).isEmpty()));
        detail.findViewById(R.id.shareClick).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.share_admin).getVisibility());
    }

    @Test
    public void anAuthorDeletesAnOwnArticleFromTheAuthorPage() {
        SignedIn.asAuthor();
        // userid goes in as the string "2001", matching the user that asAuthor signs in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigVInfoActivity.class)
                .putExtra("from", "detail").putExtra("realname", "优谈科技君").putExtra("userid", "2001");
        BigVInfoActivity page = Robolectric.buildActivity(BigVInfoActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        View[] row = new View[1];
        // The one-element array carries the found row out of the lambda; the list fills from the
        // server, so the row is awaited.
        assertTrue(await(() -> (row[0] = rowOf(list, "娱乐新闻 12")) != null));
        ContextMenu menu = menuOf(row[0].findViewById(R.id.llPlainText));
        // For the author, the delete entry sits at index 1 with id 1.
        assertEquals("删除", menu.getItem(1).getTitle());
        menu.performIdentifierAction(1, 0);
        assertTrue(await(() -> article("a1012").getIntValue("deleted") == 1));
        // the row goes once the removal's animation has run
        assertTrue(await(() -> {
            // await's own idle only runs tasks already due, so each poll also advances the looper
            // clock by 100 ms to let the animation finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rowOf(list, "娱乐新闻 12") == null;
        }));
        // Another of the author's articles stays, so only the deleted one left the list.
        assertNotNull(rowOf(list, "体育新闻 8"));
    }

    /**
     * Unlike ChannelsTest's item, returns null when no laid-out row shows the title, which is what
     * the awaits above poll for.
     */
    private static View rowOf(RecyclerView list, String title) {
        MainFragmentTest.layOutAll(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
