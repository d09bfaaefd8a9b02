/*
 * Drives the personal centre and the screens it opens through Robolectric, with every network call
 * answered by the server the Served rule holds, whose db the tests read and edit directly. The
 * helpers chain the screens as a user would: centre() signs in from stored preferences and follows
 * the home's user button, settingsWithPhoto() hands a picked photo back to the settings screen,
 * comment() posts a reply from an article's detail, and footprint() opens the footprint list.
 * Answers arrive asynchronously, so each test waits with await for the server's data or the
 * laid-out views before asserting.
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

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.Served;
import com.ixnefen.app.SignedIn;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.MainFragmentTest;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.womantoutiao.StartupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The personal centre from the home: the user, a new avatar and name, the footprint, the
 * subscribed authors.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Served
     * rule.
     */
    @Rule
    public final Served served = new Served();

    /**
     * The first entry of the server's users array is the signed-in account, whose realname, avatar
     * and footprints the tests check.
     */
    private JSONObject user() {
        return served.server.db.getJSONArray("users").getJSONObject(0);
    }

    /** The personal centre of the stored user, whom the launcher logs in again. */
    private static PersionCenterActivity centre() {
        // These are the preferences the launcher reads to log in again. commit() writes them
        // synchronously, so they are in place before the home activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("YR_TOKEN", "token-1001").putLong("userid", 1001).putString("email", "13800138000").commit();
        StartupActivity home = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // The launcher sets the success flag in user_info once its login is done, so the user
        // button is clicked only after that.
        assertTrue(await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .getBoolean("success", false)));
        home.findViewById(R.id.main_user).performClick();
        // Robolectric records started activities without launching them, so the home's intent is
        // built into the centre by hand.
        Intent open = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(PersionCenterActivity.class, open).setup().get();
    }

    /** A picture the stand-in serves, picked as a new avatar. */
    private static byte[] photo() throws Exception {
        return Files.readAllBytes(Paths.get("stubs/example/server/files/img.example/article/1009-1.png"));
    }

    /** The user's settings from the centre, with that photo picked as the new avatar. */
    private static UserSettingActivity settingsWithPhoto(PersionCenterActivity centre, byte[] bytes) throws Exception {
        centre.findViewById(R.id.persion_user_setting).performClick();
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        // The permissions are granted before the avatar tap so that the tap goes on to start the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.userImage).performClick();
        // The picker's request is captured and answered by hand, with a path extra pointing at the
        // bytes written just below.
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        // The photo is written into the cache dir from the given bytes, so a test can pass an
        // empty array to make the upload fail.
        File photo = new File(settings.getCacheDir(), "me.png");
        Files.write(photo.toPath(), bytes);
        shadowOf(settings).receiveResult(picker.intent, 4, new Intent().putExtra("path", photo.getPath()));
        return settings;
    }

    @Test
    public void theCentreShowsTheUserAndChangesTheAvatarAndName() throws Exception {
        PersionCenterActivity centre = centre();
        // The centre shows the stored user's current name before anything is changed.
        assertEquals("小优", ((EditText) centre.findViewById(R.id.userName)).getText().toString());

        UserSettingActivity settings = settingsWithPhoto(centre, photo());
        ((EditText) settings.findViewById(R.id.userName)).setText("小优呀");
        settings.findViewById(R.id.tab_bar_user_finish).performClick();
        // The rename is awaited on the server, and the avatar is then asserted at once, so both
        // are expected from the same save.
        assertTrue(await(() -> "小优呀".equals(user().getString("realname"))));
        assertEquals("http://img.example/upload/1.png", user().getString("avatar"));
        // The screen finishes only after the save. By then the preferences also hold the new name
        // and the uploaded avatar URL.
        assertTrue(await(settings::isFinishing));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        assertEquals("小优呀", prefs.getString("realname", null));
        assertEquals("http://img.example/upload/1.png", prefs.getString("avatar", null));
    }

    @Test
    public void aNameTakenByAnotherIsRefusedAndTheNextNameKeepsTheUploadedAvatar() throws Exception {
        UserSettingActivity settings = settingsWithPhoto(centre(), photo());
        ((EditText) settings.findViewById(R.id.userName)).setText("小编");
        // Another user in the db already holds this name, so the save is refused with the toast
        // checked below and the screen stays open.
        settings.findViewById(R.id.tab_bar_user_finish).performClick();
        assertTrue(await(() -> "昵称已被占用".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) settings.findViewById(R.id.userName)).setText("小优呀");
        // The second save succeeds, and the avatar assertion shows that the URL uploaded on the
        // first try still reaches the user.
        settings.findViewById(R.id.tab_bar_user_finish).performClick();
        assertTrue(await(settings::isFinishing));
        assertEquals("小优呀", user().getString("realname"));
        assertEquals("http://img.example/upload/1.png", user().getString("avatar"));
    }

    @Test
    public void anAvatarTheServerRefusesIsReportedAndTheNameStays() throws Exception {
        // An empty file makes the server refuse the upload. The name save then never happens, so
        // realname keeps its old value.
        UserSettingActivity settings = settingsWithPhoto(centre(), new byte[0]);
        ((EditText) settings.findViewById(R.id.userName)).setText("小优呀");
        settings.findViewById(R.id.tab_bar_user_finish).performClick();
        assertTrue(await(() -> "没有文件".equals(ShadowToast.getTextOfLatestToast())));
        // isFinishing is checked once, right after the toast, because after a failure the screen
        // stays open.
        assertFalse(settings.isFinishing());
        assertEquals("小优", user().getString("realname"));
    }

    @Test
    public void theCentreOpensWithoutASkinTheme() {
        // Without the skin entry, system.skinTheme has no theme to answer with, and the centre
        // must still open.
        served.server.db.remove("skin");
        SignedIn.asSeedUser();
        Robolectric.buildActivity(PersionCenterActivity.class).setup();
        // the theme's answer has reached the screen
        assertTrue(await(() -> served.server.request("system.skinTheme") != null
                && ApiClient.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0));
        // Idling the main looper runs the callbacks posted by the finished call. The test fails
        // only if one of them throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The footprint's list, opened from the personal centre. */
    static RecyclerView footprint() {
        // No login is stored here, so callers sign in first. The method is package-private so that
        // PictureViewerTest can reuse it.
        PersionCenterActivity centre = Robolectric.buildActivity(PersionCenterActivity.class).setup().get();
        centre.findViewById(R.id.persion_foot).performClick();
        FootPrintActivity foot = Robolectric.buildActivity(FootPrintActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        return foot.findViewById(R.id.recyclerview);
    }

    /** Sends that comment on "科技新闻 13" through the reply screen that its detail opens. */
    private static void comment(String text) {
        // The title is awaited before the tap so that the reply screen opens for a loaded article.
        DetailActivity commented = openFromFeed("科技新闻 13");
        assertTrue(await(() -> !texts(commented, R.id.titlesub).isEmpty()));
        commented.findViewById(R.id.llLayout).performClick();
        // The reply screen is started for a result, and its intent is built into the activity by
        // hand.
        ReplyCommentActivity reply = Robolectric.buildActivity(ReplyCommentActivity.class,
                shadowOf(commented).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) reply.findViewById(R.id.editContent)).append(text);
        reply.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void aLikeAndACommentLeadTheFootprintDatedToday() {
        SignedIn.asSeedUser();
        DetailActivity liked = openFromFeed("娱乐新闻 12");
        assertTrue(await(() -> !texts(liked, R.id.titlesub).isEmpty()));
        liked.findViewById(R.id.heartClick).performClick();
        // footprints appears on the user only once the like is recorded. The comment then brings
        // the count to 2.
        assertTrue(await(() -> user().getJSONArray("footprints") != null));
        comment("写得好");
        assertTrue(await(() -> user().getJSONArray("footprints").size() == 2));

        RecyclerView list = footprint();
        assertTrue(await(() -> {
            // The list fills asynchronously, so it is laid out on every poll. The newer action,
            // the comment, must come before the like.
            MainFragmentTest.layOutAll(list);
            return list.getChildCount() > 2 && shows(list.getChildAt(1), "科技新闻 13") && shows(list.getChildAt(2), "娱乐新闻 12");
        }));
        // both just now; one date row above the first of the day
        assertTrue(shows(list.getChildAt(1), "刚刚") && shows(list.getChildAt(2), "刚刚"));
        // Today is formatted as month-day, the prefix that the first row's date label must start
        // with.
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.date)).getText().toString().startsWith(today));
        // Only a day's first row shows the date row. The second row, from the same day, hides it.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.llDate).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.llDate).getVisibility());
    }

    /** Whether the footprint, opened anew, shows that text in its first row. */
    private static boolean footprintShows(String text) {
        RecyclerView list = footprint();
        // Returns await's result instead of asserting, laying the list out on each poll until its
        // row 1 shows the text.
        return await(() -> {
            MainFragmentTest.layOutAll(list);
            return list.getChildCount() > 1 && shows(list.getChildAt(1), text);
        });
    }

    @Test
    public void aCommentEndingInTheFaceMarkerShowsItsTextByDayAndByNight() {
        SignedIn.asSeedUser();
        // The comment ends in the face marker emoj##, and the footprint must still show the text
        // before it.
        comment("好文emoj##");
        assertTrue(await(() -> user().getJSONArray("footprints") != null));
        assertTrue(footprintShows("好文"));

        PersionCenterActivity centre = Robolectric.buildActivity(PersionCenterActivity.class).setup().get();
        // Night mode is switched from the settings screen, which sets the configs theme value to
        // 1. The footprint is then opened anew so it is built under that theme.
        centre.findViewById(R.id.persion_setting).performClick();
        Robolectric.buildActivity(SettingActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get()
                .findViewById(R.id.switchNightMode).performClick();
        assertEquals(1, centre.getSharedPreferences("configs", Context.MODE_PRIVATE).getInt("theme", 0));
        assertTrue(footprintShows("好文"));
    }

    @Test
    public void theSubscribedAuthorsAreListedAndFoundByName() {
        SignedIn.asSeedUser();
        PersionCenterActivity centre = Robolectric.buildActivity(PersionCenterActivity.class).setup().get();
        // The subscribed authors load asynchronously into this list, and the search box below
        // filters the same list.
        RecyclerView authors = centre.findViewById(R.id.persion_subscribe);
        assertTrue(await(() -> {
            MainFragmentTest.layOutAll(authors);
            return shows(authors, "优谈科技君");
        }));
        EditText search = centre.findViewById(R.id.persion_search);
        // No subscribed author matches 视频, so the list shows the no-result message. Searching 科技
        // then matches 优谈科技君.
        search.setText("视频");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(await(() -> {
            MainFragmentTest.layOutAll(authors);
            return shows(authors, "没有搜索到相关内容");
        }));
        search.setText("科技");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(await(() -> {
            MainFragmentTest.layOutAll(authors);
            return shows(authors, "搜索到以下内容") && shows(authors, "优谈科技君");
        }));
        MainFragmentTest.layOutAll(authors);
        // Tapping row 1's subscribe item opens BigVInfoActivity, with the author's id passed as
        // the string extra "2001".
        authors.getChildAt(1).findViewById(R.id.item_subscribe).performClick();
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(BigVInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2001", page.getStringExtra("userid"));
    }
}
