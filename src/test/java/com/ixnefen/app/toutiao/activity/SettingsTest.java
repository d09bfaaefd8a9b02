/*
 * Exercises the settings screen opened from the personal centre by building each activity with
 * Robolectric, changing one control, then checking the effect in the "configs" or "user_info"
 * preferences, the feed's adapter, the next article's HTML, or the records and requests held by
 * the Served rule's server. The settings helper is the single way in: it clicks the centre's
 * setting item and builds SettingActivity from the intent that click started, so it needs a centre
 * that has been set up. Effects that finish off the test thread are waited for with await, while
 * work posted to the main looper is run by idling it before preferences are read.
 */
package com.ixnefen.app.toutiao.activity;

import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.toutiao.MainFragmentTest.feedWith;
import static com.ixnefen.app.toutiao.MainFragmentTest.lastPage;
import static com.ixnefen.app.toutiao.MainFragmentTest.loadMore;
import static com.ixnefen.app.toutiao.MainFragmentTest.tab;
import static com.ixnefen.app.toutiao.MainFragmentTest.titles;
import static com.ixnefen.app.toutiao.activity.DetailActivityTest.openFromFeed;
import static com.ixnefen.app.toutiao.activity.DetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.ixnefen.app.Served;
import com.ixnefen.app.SignedIn;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.commentFragment.CommentFragment;
import com.ixnefen.app.womantoutiao.StartupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings from the personal centre: night mode, text size, push, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Gives each test its server; the tests read its db for stored records and its requests for
     * what the app sent.
     */
    @Rule
    public final Served served = new Served();

    /**
     * Takes the centre's next started activity, so an earlier unread start on the same centre
     * would be built here instead of the settings screen.
     */
    private static SettingActivity settings(PersionCenterActivity centre) {
        centre.findViewById(R.id.persion_setting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
    }

    @Test
    public void nightModeRethemesTheFeedAndTheTextSizeReachesTheNextArticle() {
        SignedIn.asSeedUser();
        // StartupActivity hosts the main fragment under the tag "mainFragment", and the await
        // holds until the "推荐" tab exists and has titles, because the feed loads asynchronously.
        StartupActivity home = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Fragment main = home.getSupportFragmentManager().findFragmentByTag("mainFragment");
        assertTrue(await(() -> tab(main, "推荐") != null && !titles(tab(main, "推荐")).isEmpty()));
        RecyclerView feed = tab(main, "推荐").getView().findViewById(R.id.recyclerview);
        // Keeping the current adapter lets the test detect the rethemed feed as a different
        // adapter instance replacing this one.
        RecyclerView.Adapter before = feed.getAdapter();

        SettingActivity settings = settings(Robolectric.buildActivity(PersionCenterActivity.class).setup().get());
        ((CheckBox) settings.findViewById(R.id.switchNightMode)).setChecked(true);
        // Idling runs whatever the checkbox change posted to the main looper, so the theme is
        // stored before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Night mode must store theme 1; 0 is only the default returned when nothing was written.
        assertEquals(1, settings.getSharedPreferences("configs", Context.MODE_PRIVATE).getInt("theme", 0));
        // the mode's event goes out from another thread
        assertTrue(await(() -> before != feed.getAdapter()));

        settings.findViewById(R.id.layoutFont).performClick();
        // The font row starts SetTextSizeActivity for a result, and its intent is used both to
        // build that screen and to hand the result back.
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        SetTextSizeActivity size = Robolectric.buildActivity(SetTextSizeActivity.class, open.intent).setup().get();
        ((RadioGroup) size.findViewById(R.id.text_size_group)).check(R.id.text_size_large);
        // The size screen's result code and intent are delivered to SettingActivity by hand,
        // because Robolectric does not pass a result between two separately built activities.
        shadowOf(settings).receiveResult(open.intent, shadowOf(size).getResultCode(), shadowOf(size).getResultIntent());

        DetailActivity detail = openFromFeed("科技新闻 13");
        assertTrue(await(() -> !texts(detail, R.id.titlesub).isEmpty()));
        WebView body = (WebView) DetailActivityTest.first(detail, R.id.web);
        // The article body is the data of the WebView's last loadDataWithBaseURL call; the large
        // size appears as font-size:20px and night mode as the #333333 background.
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("font-size:20px"));
        assertTrue(html.contains("background-color:#333333"));
    }

    @Test
    public void nightModeAfterALoadMoreKeepsTheFeedsRowsAndPage() {
        SignedIn.asSeedUser();
        CommentFragment tab = feedWith("科技新闻 13");
        // One load-more after the first page brings this feed to 15 titles.
        loadMore(tab, served.server);
        assertTrue(await(() -> titles(tab).size() == 15));
        RecyclerView feed = tab.getView().findViewById(R.id.recyclerview);
        RecyclerView.Adapter before = feed.getAdapter();

        SettingActivity settings = settings(Robolectric.buildActivity(PersionCenterActivity.class).setup().get());
        ((CheckBox) settings.findViewById(R.id.switchNightMode)).setChecked(true);
        assertTrue(await(() -> before != feed.getAdapter()));
        // The rethemed adapter must still hold all 15 rows, and the next load-more must ask for
        // page 3, so the paging position survives the theme change.
        assertEquals(15, titles(tab).size());
        loadMore(tab, served.server);
        assertEquals("3", lastPage(served.server));
    }

    @Test
    public void pushTurnedOffIsNotRegisteredAtTheNextStart() {
        SettingActivity settings = settings(Robolectric.buildActivity(PersionCenterActivity.class).setup().get());
        ((CheckBox) settings.findViewById(R.id.switchNewMsg)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Unchecking push must store notice as 1 in "configs".
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("configs", Context.MODE_PRIVATE).getInt("notice", 0));
        // Clearing the recorded requests before rerunning the application's onCreate means any
        // updateDeviceToken call found afterwards came from this restart; the await is expected to
        // run out and return false.
        served.server.requests.clear();
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(await(() -> served.server.request("system.updateDeviceToken") != null));
    }

    @Test
    public void loggingOutDropsTheLoginEverywhere() {
        // Seeding a token, user id 1001 and email in "user_info" lets startup log in, which it
        // marks with the success flag the await waits for.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("YR_TOKEN", "token-1001").putLong("userid", 1001).putString("email", "13800138000").commit();
        Robolectric.buildActivity(StartupActivity.class).setup();
        assertTrue(await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .getBoolean("success", false)));
        PersionCenterActivity centre = Robolectric.buildActivity(PersionCenterActivity.class).setup().get();
        SettingActivity settings = settings(centre);
        settings.findViewById(R.id.layoutSignOut).performClick();
        // Confirms through the dialog's positive button, looked up by the material dialog
        // library's own id.
        ShadowDialog.getLatestDialog().findViewById(me.drakeet.materialdialog.R.id.btn_p).performClick();
        assertTrue(await(settings::isFinishing));
        // Logging out must empty "user_info" entirely and change the first server user's token so
        // the old one no longer matches.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).getAll().isEmpty());
        assertFalse("token-1001".equals(served.server.db.getJSONArray("users").getJSONObject(0).getString("token")));

        // The same centre, tapped at its footer after logout, must now start LoginActivity.
        centre.findViewById(R.id.persion_foot).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }
}
