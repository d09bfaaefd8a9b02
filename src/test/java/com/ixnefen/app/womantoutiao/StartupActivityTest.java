package com.ixnefen.app.womantoutiao;

import static com.ixnefen.app.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.Served;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.toutiao.activity.BrowerActivity;
import com.ixnefen.app.toutiao.activity.DetailActivity;
import com.ixnefen.app.utantoutiao.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The launcher: splash over the home, image taps, the fallback, silent auto-login, push launches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Rule
    public final Served served = new Served();
    private Application app;

    @Before
    public void setUp() {
        // Read per test, after Robolectric has created the application for it.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theSplashImagesOpenTheirLinksAndTheFutureOnesAreKept() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        View image = activity.findViewById(R.id.draweeViewSplashScreen);
        // Tapping before a listener is set would do nothing, so the test waits for one.
        assertTrue(await(image::hasOnClickListeners));
        // Images that are not yet due are kept in the startup preferences; splash/3.png is one of
        // the seed's.
        assertTrue(app.getSharedPreferences("startup", Context.MODE_PRIVATE)
                .getString("startupImageDictOfFuture", "").contains("http://img.example/splash/3.png"));
        image.performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowerActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://m.toutiao.example/activity/1.html", browser.getStringExtra("broweractivity_webview_url"));
        // The tap also removes the splash fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("startupFragment"));

        // the second image, shown after the first one's two seconds
        activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        View second = activity.findViewById(R.id.draweeViewSplashScreen);
        assertTrue(await(second::hasOnClickListeners));
        // Two seconds move the splash from the first image to the second, whose link is article
        // a1001 with from=startup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        second.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1001", detail.getStringExtra("uniquekey"));
        assertEquals("startup", detail.getStringExtra("from"));
    }

    @Test
    public void withNoImagesTheSplashLeavesAfterThreeSeconds() {
        served.server.db.put("splashScreens", new JSONArray());
        // the home's first frames move the clock on while the activity is set up
        long start = SystemClock.uptimeMillis();
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertTrue(await(() -> served.server.request("adv.getSplashScreen") != null));
        // setup itself moves the clock, so the start time is taken before it and the idle is what
        // remains up to 2900 ms: if setup used 400 ms, this idles 2500. The splash is still there;
        // 200 ms more reaches 3100, past its three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2900 - SystemClock.uptimeMillis()));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("startupFragment").isAdded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("startupFragment"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("mainFragment").isVisible());
    }

    @Test
    public void aTappedSplashShowsNoFurtherImages() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        View image = activity.findViewById(R.id.draweeViewSplashScreen);
        assertTrue(await(image::hasOnClickListeners));
        image.performClick();
        // the second image's two seconds, and the end of the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After a tap no event with act 7 for article s2 may arrive, so the await is expected to
        // run out.
        assertFalse(await(() -> served.server.db.getJSONArray("events").stream()
                .map(event -> JSON.parseObject(((JSONObject) event).getString("what")))
                .anyMatch(what -> "7".equals(what.getString("act")) && "s2".equals(what.getString("article_id")))));
    }

    @Test
    public void aSplashThatEndsInTheBackgroundIsGoneOnReturn() {
        served.server.db.put("splashScreens", new JSONArray());
        ActivityController<StartupActivity> home = Robolectric.buildActivity(StartupActivity.class).setup();
        assertTrue(await(() -> served.server.request("adv.getSplashScreen") != null));
        // The three seconds pass while the activity is stopped, and the removal must have taken
        // effect by the time it resumes.
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag("startupFragment"));
        assertTrue(home.get().getSupportFragmentManager().findFragmentByTag("mainFragment").isVisible());
    }

    @Test
    public void aStoredUserIsLoggedInAgainAndAskedForAName() {
        // With nameExists 0 the login answer leads to the name dialog; the stored user has a
        // token, id and email but no realname, which the login brings back.
        served.server.db.getJSONArray("users").getJSONObject(0).put("nameExists", 0);
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("YR_TOKEN", "token-1001").putLong("userid", 1001).putString("email", "13800138000").commit();
        Robolectric.buildActivity(StartupActivity.class).setup();
        assertTrue(await(() -> served.server.request("user.isSigned") != null));
        assertEquals("小优", app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("realname", null));
        assertEquals("token-1001", DefaultHeader.getInstance().getHeaders().get("YR_TOKEN"));
        // The re-login is followed by the check call and a device token update carrying the
        // restored token.
        assertNotNull(served.server.request("cardiogram.checkDoneHtp"));
        assertTrue(served.server.requests.stream().anyMatch(call -> "system.updateDeviceToken".equals(call.requestMethod)
                && "token-1001".equals(call.header("YR_TOKEN"))));
        Dialog askForName = ShadowDialog.getLatestDialog();
        assertTrue(askForName.isShowing());
        // The dialog's message names the user the server returned.
        assertTrue(((TextView) askForName.findViewById(android.R.id.message)).getText().toString().contains("小优"));
    }

    @Test
    public void aPushLaunchGoesOnToTheDetail() {
        Intent push = new Intent(app, StartupActivity.class).putExtra("from", "push").putExtra("uniquekey", "a1001");
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class, push).setup().get();
        Intent detail = shadowOf(app).getNextStartedActivity();
        // the home's permission request came after it
        while (detail.getComponent() == null) {
            // Intents without a component, such as the home's permission request, are popped and
            // skipped until the detail.
            detail = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1001", detail.getStringExtra("uniquekey"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("startupFragment"));
        // A push launch never asks the server for splash images.
        assertNull(served.server.request("adv.getSplashScreen"));
    }
}
