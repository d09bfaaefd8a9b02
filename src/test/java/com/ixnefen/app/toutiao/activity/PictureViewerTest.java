/*
 * Opens the picture viewer from an article the way the page's script reports a tap, then checks
 * paging, saving, the move on to the next article with pictures, and sharing. openViewer stores
 * the detail page and its started-for-result request in fields, so a test can hand the viewer's
 * result back to that detail. HeapImagePipeline is installed inside each test that needs it and
 * uninstalled after every test.
 */
package com.ixnefen.app.toutiao.activity;

import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.toutiao.activity.DetailActivityTest.openFromFeed;
import static com.ixnefen.app.toutiao.activity.DetailActivityTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.HeapImagePipeline;
import com.ixnefen.app.Served;
import com.ixnefen.app.SignedIn;
import com.ixnefen.app.Views;
import com.ixnefen.app.toutiao.MainFragmentTest;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.utils.FileUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * From an open article's picture: the viewer at that picture, swiping, saving, the next article,
 * sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {

    @Rule
    public final Served served = new Served();

    @After
    public void tearDown() {
        HeapImagePipeline.uninstall();
    }

    /**
     * Both fields are set by openViewer. They let a test feed the viewer's result back into the
     * detail with receiveResult.
     */
    private DetailActivity detail;
    private ShadowActivity.IntentForResult started;

    /** The viewer at the first picture of 娱乐新闻 9, opened from its detail page. */
    private EnlargePictureActivity openViewer() {
        return openViewer(openFromFeed("娱乐新闻 9"));
    }

    /** The viewer at the first picture of the article that the detail page shows. */
    private EnlargePictureActivity openViewer(DetailActivity page) {
        detail = page;
        assertTrue(await(() -> !texts(detail, R.id.titlesub).isEmpty()));
        // a tap on the article's first picture, as the page's script reports it
        WebView body = (WebView) DetailActivityTest.first(detail, R.id.web);
        // The WebView client's URL hook is called with the showproductimage scheme, and
        // currentIndex=0 opens the viewer at the first picture.
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body,
                "showproductimage://?imageUrls=x&currentIndex=0");
        started = shadowOf(detail).getNextStartedActivityForResult();
        return Robolectric.buildActivity(EnlargePictureActivity.class, started.intent).setup().get();
    }

    @Test
    public void theViewerSwipesSavesAndGoesOnToTheNextArticle() throws Exception {
        HeapImagePipeline.install();
        // Mounted external storage lets the save write into the folder that FileUtils.getPicFile
        // names.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EnlargePictureActivity viewer = openViewer();
        ViewPager pages = viewer.findViewById(R.id.viewpager);
        TextView counter = viewer.findViewById(R.id.current_position);
        assertEquals(0, pages.getCurrentItem());
        assertEquals("1", counter.getText().toString());
        // The counter shows the 1-based position and the size label the total: the first of two
        // pictures reads 1 and /2.
        assertEquals("/2", ((TextView) viewer.findViewById(R.id.viewpager_size)).getText().toString());

        pages.setCurrentItem(1);
        assertEquals("2", counter.getText().toString());
        // a long press saves the picture with the bytes the server sent
        pages.getChildAt(1).performLongClick();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File folder = new File(FileUtils.getPicFile(viewer));
        // The save finishes asynchronously, so the wait is for exactly one non-empty file in the
        // folder.
        assertTrue(await(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/example/server/files/img.example/article/1009-2.png")),
                Files.readAllBytes(folder.listFiles()[0].toPath()));

        // past the last picture: the next article with pictures (科技新闻 7), whose detail opens on back
        pages.setCurrentItem(2);
        // Index 2 is one past the two pictures. The viewer then loads the next article's pictures,
        // which shows as a size label of /1.
        assertTrue(await(() -> "/1".contentEquals(((TextView) viewer.findViewById(R.id.viewpager_size)).getText())));
        viewer.findViewById(R.id.enlarge_back).performClick();
        // Robolectric delivers no results by itself, so the viewer's result code and intent are
        // passed to the detail by hand. The detail then starts the next article's detail.
        shadowOf(detail).receiveResult(started.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("a1007", next.getStringExtra("uniquekey"));
        DetailActivity nextDetail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        assertTrue(await(() -> texts(nextDetail, R.id.titlesub).contains("科技新闻 7")));
    }

    @Test
    public void fromTheAuthorsPageTheViewerGoesOnThroughEveryArticleOfTheLastBatch() {
        HeapImagePipeline.install();
        DetailActivity article = openFromFeed("娱乐新闻 9");
        assertTrue(await(() -> !texts(article, R.id.titlesub).isEmpty()));
        DetailActivityTest.first(article, R.id.ll_bigv).performClick();
        BigVInfoActivity author = Robolectric.buildActivity(BigVInfoActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        RecyclerView list = author.findViewById(R.id.recyclerView);
        assertTrue(await(() -> MainFragmentTest.rowShowing(list, "娱乐新闻 9") != null));
        MainFragmentTest.rowShowing(list, "娱乐新闻 9").findViewById(R.id.llTextAndImage).performClick();
        EnlargePictureActivity viewer = openViewer(Robolectric.buildActivity(DetailActivity.class, shadowOf(author).getNextStartedActivity()).setup().get());
        // past each article's last picture the next one with pictures: the author's first page
        // ends with 微视频 904, the last batch holds 902 and 901
        ViewPager pages = viewer.findViewById(R.id.viewpager);
        // Each pass moves to the adapter's last page, which swaps in the next article's pictures.
        // A new adapter marks the swap, and the newest getContent request must name the expected
        // key.
        for (String next : new String[] {"a1007", "a904", "a902", "a901"}) {
            PagerAdapter shown = pages.getAdapter();
            pages.setCurrentItem(shown.getCount() - 1);
            assertTrue(next, await(() -> pages.getAdapter() != shown));
            // reduce((a, b) -> b) keeps the last matching request, which is the newest getContent
            // call.
            assertEquals(next, served.server.requests.stream().filter(call -> "todayHeadline.getContent".equals(call.requestMethod))
                    .reduce((a, b) -> b).get().param("uniquekey"));
        }
        // No article follows a901, and moving to page 1 then finishes the viewer.
        pages.setCurrentItem(1);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aWeixinShareOfAPictureRewardsItsArticleOnceAndKeepsTheFootprint() {
        HeapImagePipeline.install();
        SignedIn.asSeedUser();
        EnlargePictureActivity viewer = openViewer();
        viewer.findViewById(R.id.enlarge_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin).performClick();
        ShareTest.weixinAnswers();
        // the viewer and the detail below it both ask; only the article earns its reward
        assertTrue(await(() -> served.server.requests.stream().filter(call -> "todayHeadline.setShareUdou".equals(call.requestMethod)).count() == 2));
        JSONObject user = served.server.db.getJSONArray("users").getJSONObject(0);
        // A udou of 22 with a1009 listed once in sharedArticles shows that the reward was counted
        // for only one of the two requests.
        assertEquals(22, user.getIntValue("udou"));
        assertEquals(Arrays.asList("a1009"), user.getJSONArray("sharedArticles"));

        // The shared article must also appear in the footprint opened from the centre.
        RecyclerView list = PersonalCentreTest.footprint();
        assertTrue(await(() -> {
            MainFragmentTest.layOutAll(list);
            return Views.shows(list, "娱乐新闻 9");
        }));
    }
}
