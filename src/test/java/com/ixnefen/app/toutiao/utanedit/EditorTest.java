/*
 * Drives EditorActivity from opening to publishing: newArticle opens it from the personal centre
 * and waits until its channel labels include "科技"; type, pickPicture and importLink fill it as a
 * user would; publish picks a channel and taps go. Results are read from the Served rule's server,
 * through the articles in its db and the requests it recorded, or from a second editor that must
 * bring back a saved draft. Uploads and imports finish asynchronously, so each test waits on the
 * editor's HTML or a message before going on. Channel selection is checked by the text colour of
 * laid-out labels, in both the label row and the channel popup.
 */
package com.ixnefen.app.toutiao.utanedit;

import static com.ixnefen.app.toutiao.MainFragmentTest.feedWith;
import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.Views.shows;
import static com.ixnefen.app.toutiao.activity.DetailActivityTest.openFromFeed;
import static com.ixnefen.app.toutiao.activity.DetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.Served;
import com.ixnefen.app.SignedIn;
import com.ixnefen.app.toutiao.MainFragmentTest;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.activity.DetailActivity;
import com.ixnefen.app.toutiao.activity.PersionCenterActivity;
import com.ixnefen.app.toutiao.utanedit.activity.EditorActivity;
import com.ixnefen.app.toutiao.utanedit.richeditor.RichEditor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The article editor: a new article with a picture from the personal centre, one imported from a
 * link, an edit from the detail page, a draft, an empty title. Its https requests go through the stand-in's TLS tunnel.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Rule
    public final Served served = new Served();

    /** A new article's editor, opened from the personal centre, once its channels have come. */
    private static EditorActivity newArticle() {
        PersionCenterActivity centre = Robolectric.buildActivity(PersionCenterActivity.class).setup().get();
        centre.findViewById(R.id.persion_write).performClick();
        // The centre starts the editor for a result; only that intent is used here.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                shadowOf(centre).getNextStartedActivityForResult().intent).setup().get();
        // Waiting for "科技" among the labels means the channel list has arrived, so a later pick
        // can find its label.
        assertTrue(await(() -> shows(editor.findViewById(R.id.rv_labels), "科技")));
        return editor;
    }

    /** What the user typed, as the editor's page reports it. */
    private static void type(EditorActivity editor, String title, String html) {
        ((EditText) editor.findViewById(R.id.title)).setText(title);
        ((RichEditor) editor.findViewById(R.id.content)).setHtml(html);
    }

    /** Picks the channel among the labels and taps publish. */
    private static void publish(EditorActivity editor, String channel) {
        // If no laid-out label shows the channel, nothing is picked and go is tapped anyway.
        pick(editor.findViewById(R.id.rv_labels), channel);
        editor.findViewById(R.id.go).performClick();
    }

    /** Taps the label among those laid out. */
    private static void pick(RecyclerView labels, String label) {
        // The loop sees only the children present after layOutAll, and every child showing the
        // label gets its name tapped.
        MainFragmentTest.layOutAll(labels);
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (shows(labels.getChildAt(i), label)) {
                labels.getChildAt(i).findViewById(R.id.label_name).performClick();
            }
        }
    }

    /** The labels laid out in the selected colour. */
    private static List<String> highlighted(RecyclerView labels) {
        MainFragmentTest.layOutAll(labels);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < labels.getChildCount(); i++) {
            TextView name = labels.getChildAt(i).findViewById(R.id.label_name);
            // Selection shows only as the text_selected colour, so each name's current text colour
            // is compared with it.
            if (name.getCurrentTextColor() == labels.getResources().getColor(R.color.text_selected)) {
                found.add(name.getText().toString());
            }
        }
        return found;
    }

    /** The channel popup's view, shown by the pull-down. */
    private static View channelPopup(EditorActivity editor) {
        editor.findViewById(R.id.iv_pulldown).performClick();
        // Each call taps the pull-down again and returns the application's latest popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Hands the picked file to the editor as its photo picker does. */
    private static void pickPicture(EditorActivity editor, byte[] bytes) throws Exception {
        editor.findViewById(R.id.action_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        // The file is written to the editor's cache directory, then handed back with result code 8
        // and its path in the "photos" list extra.
        File picture = new File(editor.getCacheDir(), "picked.png");
        Files.write(picture.toPath(), bytes);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture.getPath());
        shadowOf(editor).receiveResult(picker.intent, 8, new Intent().putStringArrayListExtra("photos", photos));
    }

    /** Imports the article behind the link through the editor's link dialog. */
    private static void importLink(EditorActivity editor, String link) {
        editor.findViewById(R.id.action_link_get).performClick();
        // The link dialog is the latest dialog shown after the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_link_address)).setText(link);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    private JSONObject article(String title) {
        // Returns the first stored article with this exact title, or null until one is published.
        return served.server.db.getJSONArray("articles").stream().map(JSONObject.class::cast)
                .filter(a -> title.equals(a.getString("title"))).findFirst().orElse(null);
    }

    @Test
    public void aNewArticleWithAnUploadedPictureIsPublishedToItsChannel() throws Exception {
        SignedIn.asSeedUser();
        EditorActivity editor = newArticle();
        type(editor, "我的第一篇文章", "<p>写点什么</p>");
        // After the real picture bytes are uploaded, the body must hold the hosted upload/1.png
        // address instead of the local file.
        pickPicture(editor, Files.readAllBytes(Paths.get("stubs/example/server/files/img.example/article/1007-1.png")));
        RichEditor body = editor.findViewById(R.id.content);
        assertTrue(await(() -> body.getHtml().contains("http://img.example/upload/1.png")));

        publish(editor, "科技");
        assertTrue(await(() -> article("我的第一篇文章") != null));
        JSONObject published = article("我的第一篇文章");
        // The stored article carries the picked channel as tag, the seed user's id 1001 as author,
        // and the uploaded picture as picurl.
        assertEquals("科技", published.getString("tag"));
        assertEquals(1001, published.getLongValue("authorid"));
        assertEquals("http://img.example/upload/1.png", published.getString("picurl"));

        // The new title must then appear in a feed.
        feedWith("我的第一篇文章");
    }

    @Test
    public void anArticleImportedFromItsLinkIsPublishedWithHostedPictures() {
        SignedIn.asSeedUser();
        EditorActivity editor = newArticle();
        importLink(editor, "http://m.toutiao.example/article/a9999.html");
        // An article the server does not know gives "无法获取该链接的文章", and the link dialog must be
        // closed.
        assertTrue(await(() -> shows(editor.getWindow().getDecorView(), "无法获取该链接的文章")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        importLink(editor, "http://m.toutiao.example/article/a1009.html");
        RichEditor body = editor.findViewById(R.id.content);
        assertTrue(await(() -> body.getHtml().contains("http://img.example/upload/2.png")));
        // The import swaps both pictures for hosted uploads, 1.png then 2.png, keeps the
        // paragraphs between them, and takes the title from the article.
        assertEquals("<p>娱乐新闻 9：正文。</p><img src=\"http://img.example/upload/1.png\"><p>第二张：</p><img src=\"http://img.example/upload/2.png\">",
                body.getHtml());
        assertEquals("娱乐新闻 9", ((EditText) editor.findViewById(R.id.title)).getText().toString());
        publish(editor, "娱乐");
        assertTrue(await(() -> served.server.request("articles.addAppArticle") != null));
        // Matching author 1001 as well as the title excludes the source article of the same title;
        // picurl lists both pictures comma-separated in page order.
        JSONObject published = served.server.db.getJSONArray("articles").stream().map(JSONObject.class::cast)
                .filter(a -> a.getLongValue("authorid") == 1001 && "娱乐新闻 9".equals(a.getString("title"))).findFirst().get();
        assertEquals("娱乐", published.getString("tag"));
        assertEquals("http://img.example/upload/1.png,http://img.example/upload/2.png", published.getString("picurl"));
    }

    @Test
    public void aPictureTheServerRefusesIsReportedWithItsReason() throws Exception {
        SignedIn.asSeedUser();
        EditorActivity editor = newArticle();
        pickPicture(editor, new byte[0]);
        // An empty file is refused, the server's reason "没有文件" is shown, and the dialog must be
        // closed.
        assertTrue(await(() -> shows(editor.getWindow().getDecorView(), "没有文件")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlyTheLastChosenChannelIsHighlighted() {
        SignedIn.asSeedUser();
        EditorActivity editor = newArticle();
        // Choosing in the popup then in the row must leave exactly one highlighted label each
        // time, and the popup reopened after closing must show the row's last choice.
        pick(channelPopup(editor).findViewById(R.id.rv_pop_label), "财经");
        RecyclerView labels = editor.findViewById(R.id.rv_labels);
        assertEquals(Collections.singletonList("财经"), highlighted(labels));
        pick(labels, "娱乐");
        assertEquals(Collections.singletonList("娱乐"), highlighted(labels));
        channelPopup(editor).findViewById(R.id.iv_close).performClick();
        assertEquals(Collections.singletonList("娱乐"), highlighted(channelPopup(editor).findViewById(R.id.rv_pop_label)));
    }

    @Test
    public void anAuthorEditsAnArticleFromItsDetailPage() {
        SignedIn.asAuthor();
        DetailActivity detail = openFromFeed("娱乐新闻 12");
        assertTrue(await(() -> !texts(detail, R.id.titlesub).isEmpty()));
        detail.findViewById(R.id.shareClick).performClick();
        // The share panel offers share_modification to the signed-in author, which starts the
        // editor for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_modification).performClick();
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, open.intent).setup().get();
        EditText title = editor.findViewById(R.id.title);
        assertTrue(await(() -> "娱乐新闻 12".contentEquals(title.getText())));
        // the article's channel is picked a moment later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        title.setText("娱乐新闻 12（更新）");
        editor.findViewById(R.id.go).performClick();
        assertTrue(await(() -> article("娱乐新闻 12（更新）") != null));
        assertTrue(await(editor::isFinishing));
        // The editor's result is passed to the detail page by hand, which must then show the new
        // title.
        shadowOf(detail).receiveResult(open.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(texts(detail, R.id.titlesub).contains("娱乐新闻 12（更新）"));
        // Only the title changed, so the stored context keeps the original body.
        assertEquals("<p>娱乐新闻 12：正文。</p>", article("娱乐新闻 12（更新）").getString("context"));
    }

    @Test
    public void aDraftComesBackAndAnEmptyTitleIsRefused() {
        SignedIn.asSeedUser();
        EditorActivity editor = newArticle();
        type(editor, "", "<p>还没有标题</p>");
        editor.findViewById(R.id.go).performClick();
        // With an empty title the go tap must send no addAppArticle request.
        assertNull(served.server.request("articles.addAppArticle"));

        type(editor, "草稿标题", "<p>还没有写完</p>");
        // Back asks about the unfinished article; the positive button keeps it as a draft and
        // closes the editor.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(editor::isFinishing));

        EditorActivity again = newArticle();
        // A second new editor must reload the draft's title and HTML.
        assertEquals("草稿标题", ((EditText) again.findViewById(R.id.title)).getText().toString());
        assertEquals("<p>还没有写完</p>", ((RichEditor) again.findViewById(R.id.content)).getHtml());
    }
}
