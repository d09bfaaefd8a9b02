/*
 * Opens the in-app browser from a feed ad after a stored user's silent login, then acts as the
 * WebView would. setUp stores a token in the user_info preferences, waits for user.autoLogin,
 * clicks the ad row and builds BrowerActivity from the intent it started. The tests call the
 * WebViewClient, the JavaScript interface and the chrome client that the activity installed on the
 * WebView. They then check the loaded URL and cookie, the share dialog's post to the server,
 * started activities, file-chooser results and the downloaded file.
 */
package com.ixnefen.app.toutiao.activity;

import static com.ixnefen.app.toutiao.MainFragmentTest.feedWith;
import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.toutiao.MainFragmentTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.toutiao.commentFragment.CommentFragment;
import com.ixnefen.app.Served;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.utils.webview.MyWebChromeClient;
import com.ixnefen.app.toutiao.utils.webview.ParseJavaScriptInterface;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The in-app browser, opened from a feed ad after a stored user's silent login; its URL hooks are
 * driven through the WebViewClient it installs, as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    @Rule
    public final Served served = new Served();
    /**
     * Set in setUp for each test, so every test starts from a freshly opened ad page.
     */
    private BrowerActivity browser;
    private WebView web;
    private WebViewClient client;

    @Before
    public void setUp() {
        // commit writes the values before returning, so they are stored before feedWith builds
        // StartupActivity and the silent login reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("YR_TOKEN", "token-1001").putLong("userid", 1001).putString("email", "13800138000").commit();
        CommentFragment feed = feedWith("优谈商城：年货节开场");
        // Waiting for user.autoLogin ensures the login has reached the server before the ad is
        // opened.
        assertTrue(await(() -> served.server.request("user.autoLogin") != null));
        row(feed, "优谈商城：年货节开场").findViewById(R.id.llPlainText).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        browser = Robolectric.buildActivity(BrowerActivity.class, open).setup().get();
        web = browser.findViewById(R.id.webView);
        // The shadow returns the client the activity installed, so calling it directly stands in
        // for the WebView's own navigation callbacks.
        client = shadowOf(web).getWebViewClient();
    }

    @Test
    public void anAdOpensItsPageWithTheLoginCookie() {
        // Only the start of the URL is checked, so anything appended after the ad page's path
        // still passes.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://m.toutiao.example/ad/501.html"));
        // The token stored in setUp must reach the ad host's cookies.
        assertTrue(CookieManager.getInstance().getCookie("m.toutiao.example").contains("YR_TOKEN=token-1001"));
    }

    @Test
    public void theSharePageLinkSharesWhatThePageDeclares() {
        // what the share-parser script reports from the page's meta tags
        ((ParseJavaScriptInterface) shadowOf(web).getJavascriptInterface("ParseJavaScriptInterface"))
                .parseHeader("年货节", "好物五折", "http://img.example/ad/501.png", "http://m.toutiao.example/ad/501.html");
        // Idling runs whatever parseHeader posted to the main looper, so the declared image is
        // known before the share link is handled.
        shadowOf(Looper.getMainLooper()).idle();
        // The share link opens a dialog; clicking its sina entry must post to the server a weibo
        // entry whose url is the image the page declared.
        client.shouldOverrideUrlLoading(web, "toutiao://share");
        ShadowDialog.getLatestDialog().findViewById(R.id.sina).performClick();
        assertTrue(await(() -> !served.server.db.getJSONArray("weiboPosts").isEmpty()));
        JSONObject post = served.server.db.getJSONArray("weiboPosts").getJSONObject(0);
        assertEquals("http://img.example/ad/501.png", post.getString("url"));
    }

    @Test
    public void thePagesFileInputGetsThePickedPictureAndNothingWhenCancelled() {
        // what the WebView calls for the page's <input type="file">
        MyWebChromeClient chrome = (MyWebChromeClient) shadowOf(web).getWebChromeClient();
        List<Uri> given = new ArrayList<>();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // given::add serves as the chooser callback, so each result is appended: the picked
        // picture first, then null after the cancelled pick.
        chrome.openFileChooser(given::add, "image/*");
        Intent chooser = shadowOf(browser).getNextStartedActivityForResult().intent;
        // receiveResult delivers the result to the browser's onActivityResult as if the picker had
        // returned.
        shadowOf(browser).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        chrome.openFileChooser(given::add, "image/*");
        shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(picture, null), given);
    }

    @Test
    public void anArticleLinkOpensTheDetailAndAnApkLinkDownloads() throws Exception {
        // An article link must open the detail page with uniquekey a1005, marked from_detail.
        client.shouldOverrideUrlLoading(web, "http://m.toutiao.example/a/utantoparticleida1005");
        Intent detail = shadowOf(browser).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1005", detail.getStringExtra("uniquekey"));
        assertEquals("from_detail", detail.getStringExtra("from"));

        client.shouldOverrideUrlLoading(web, "http://m.toutiao.example/app/utantoutiao-1.6.7.apk");
        // Same place the download is expected: the external cache directory when present, else the
        // internal cache.
        File dir = browser.getExternalCacheDir() != null ? browser.getExternalCacheDir() : browser.getCacheDir();
        File apk = new File(dir, "utantoutiao-1.6.7.apk");
        // This local "served" holds the file's bytes and hides the rule field of the same name
        // inside this method.
        byte[] served = Files.readAllBytes(Paths.get("stubs/example/server/files/m.toutiao.example/app/utantoutiao-1.6.7.apk"));
        // Waiting until the file reaches the served length keeps a partly written download from
        // being compared byte by byte.
        assertTrue(await(() -> apk.length() == served.length));
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }
}
