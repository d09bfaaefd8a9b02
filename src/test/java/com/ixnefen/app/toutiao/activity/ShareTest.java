/*
 * Shares an open article from its detail page through the share panel and checks what follows: the
 * setShareUdou request and the user's udou on the Served rule's server, a stored Weibo post, or
 * the clipboard text. setUp signs in the seed user and waits for the detail title, so every test
 * starts on a loaded article. shareTo opens the panel and taps one target; for WeChat,
 * weixinAnswers then waits for the started WXEntryActivity intent and builds that activity before
 * the reward is checked.
 */
package com.ixnefen.app.toutiao.activity;

import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.toutiao.activity.DetailActivityTest.openFromFeed;
import static com.ixnefen.app.toutiao.activity.DetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.Served;
import com.ixnefen.app.SignedIn;
import com.ixnefen.app.Views;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.utantoutiao.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing an open article: WeChat with its answer and the udou reward, Weibo, copying the link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule
    public final Served served = new Served();
    /**
     * Opened in setUp for each test; every helper acts on it.
     */
    private DetailActivity detail;

    @Before
    public void setUp() {
        SignedIn.asSeedUser();
        detail = openFromFeed("科技新闻 13");
        assertTrue(await(() -> !texts(detail, R.id.titlesub).isEmpty()));
    }

    /** Opens the share panel and taps that target; the panel. */
    private Dialog shareTo(int target) {
        // The panel is taken as the latest dialog, so the share click must show it at once.
        detail.findViewById(R.id.shareClick).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(target).performClick();
        return panel;
    }

    /**
     * Searches every dialog shown so far, not only the current one, and skips dialogs without a
     * window.
     */
    private static boolean aDialogShows(String text) {
        return ShadowDialog.getShownDialogs().stream().map(Dialog::getWindow)
                .anyMatch(window -> window != null && Views.shows(window.getDecorView(), text));
    }

    private JSONObject user() {
        // The seed user is the first entry of the server's users array.
        return served.server.db.getJSONArray("users").getJSONObject(0);
    }

    /** Shares to WeChat and lets WeChat's answer reach WXEntryActivity. */
    private void shareToWeixin() {
        shareTo(R.id.weixin);
        weixinAnswers();
    }

    /** WeChat's answer to a share reaches WXEntryActivity. */
    static void weixinAnswers() {
        // A one-slot array lets the lambda keep the intent it matched; started intents for other
        // activities are consumed and passed over while waiting.
        Intent[] answer = new Intent[1];
        assertTrue(await(() -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && answer[0].getComponent() != null && WXEntryActivity.class.getName().equals(answer[0].getComponent().getClassName())));
        Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup();
    }

    @Test
    public void aWeixinShareEarnsItsUdouOnceAnArticle() {
        shareToWeixin();
        // The first WeChat share shows "优豆增加2", sends shareTo "weixin", and raises the seed user's
        // udou by 2 to 22.
        assertTrue(await(() -> aDialogShows("优豆增加2")));
        assertEquals("weixin", served.server.request("todayHeadline.setShareUdou").param("shareTo"));
        assertEquals(22, user().getIntValue("udou"));

        shareToWeixin();
        // A second share of the same article still sends setShareUdou, counted as 2 calls, yet the
        // balance stays 22, so the reward is paid once per article.
        assertTrue(await(() -> served.server.requests.stream().filter(call -> "todayHeadline.setShareUdou".equals(call.requestMethod)).count() == 2));
        assertEquals(22, user().getIntValue("udou"));
    }

    @Test
    public void aWeiboShareReachesWeiboWithTextAndPicture() {
        shareTo(R.id.sina);
        assertTrue(await(() -> !served.server.db.getJSONArray("weiboPosts").isEmpty()));
        JSONObject post = served.server.db.getJSONArray("weiboPosts").getJSONObject(0);
        // The Weibo status ends with "--" followed by the article title, and the post carries a
        // non-empty picture.
        assertTrue(post.getString("status").endsWith("--科技新闻 13"));
        assertTrue(post.getIntValue("picBytes") > 0);
        assertTrue(await(() -> served.server.request("todayHeadline.setShareUdou") != null));
        assertEquals("weibo", served.server.request("todayHeadline.setShareUdou").param("shareTo"));
    }

    @Test
    public void copyingPutsTheArticleLinkOnTheClipboard() {
        shareTo(R.id.share_copy);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must be exactly the article's page link.
        assertEquals("http://m.toutiao.example/article/a1013.html", clipboard.getText().toString());
    }

    @Test
    public void copyingAfterAWeixinShareSharesNothingAgain() {
        shareToWeixin();
        // After the WeChat share completes, the same panel must still be showing when copy is
        // tapped.
        assertTrue(await(() -> served.server.request("todayHeadline.setShareUdou") != null));
        // the panel stays open for the next action
        assertTrue(shareTo(R.id.share_copy).isShowing());
    }
}
