/*
 * Checks what the application sets up for the whole process, read from the Served rule's server:
 * the headers API requests carry, an analytics event on leaving the home screen, an error report
 * sent through L.e, and the forced-update flow. Update tests edit the server's update record, run
 * a CheckDoneHtpImpl check with a view that ignores its callbacks, then build
 * UpdateVersionActivity from the intent the application started and act on its UpdateDialog.
 * Started intents are read from the application's shadow, and awaits cover work that finishes off
 * the test thread.
 */
package com.ixnefen.app.utantoutiao;

import static com.ixnefen.app.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.Served;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.toutiao.activity.UpdateVersionActivity;
import com.ixnefen.app.toutiao.dialog.UpdateDialog;
import com.ixnefen.app.toutiao.model.CheckDoneHtpModel;
import com.ixnefen.app.toutiao.presenters.CheckDoneHtpImpl;
import com.ixnefen.app.toutiao.view.CheckDoneHtpView;
import com.ixnefen.app.womantoutiao.StartupActivity;

import example.server.ApiServer;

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

/**
 * The process as UtanToutiaoApp starts it: default headers, analytics, error log, forced update.
 */
@RunWith(RobolectricTestRunner.class)
public class UtanToutiaoAppTest {

    @Rule
    public final Served served = new Served();
    /**
     * Taken from Robolectric before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void requestsCarryTheDefaultHeaders() {
        // The headers below only apply if the running application is UtanToutiaoApp.
        assertTrue(app instanceof UtanToutiaoApp);
        new CheckDoneHtpImpl(new QuietCheckDoneHtpView()).checkDoneHtp();
        assertTrue(await(() -> served.server.request("cardiogram.checkDoneHtp") != null));
        ApiServer.Call call = served.server.request("cardiogram.checkDoneHtp");
        assertEquals("toutiao", call.header("YR_FROM"));
        assertEquals("com.ixnefen.app.utantoutiao", call.header("YR_PACKAGE"));
        assertEquals("toutiao", call.header("YR_CODE"));
        assertEquals("1.6.3", call.header("YR_CODE_VERSION"));
        // With nobody signed in the token header is sent as an empty string.
        assertEquals("", call.header("YR_TOKEN"));
        assertEquals("utan", call.header("UMENG_CHANNEL"));
    }

    @Test
    public void aScreensAnalyticsEventReachesTheServer() {
        // Pressing back on the home screen is what sends the event with act 6.
        Robolectric.buildActivity(StartupActivity.class).setup().get().onBackPressed();
        assertTrue(await(() -> backEvent() != null));
        JSONObject event = backEvent();
        assertEquals("优谈TOP", event.getString("app_name"));
        // where holds JSON text, so its page_type is read after parsing it.
        assertEquals("主页面", JSONObject.parseObject(event.getString("where")).getString("page_type"));
    }

    /** The event of action 6, leaving the home screen, once it has reached the server. */
    private JSONObject backEvent() {
        // the server adds events while the app runs: read them under its lock
        synchronized (served.server) {
            // what also holds JSON text, so act is read only after parsing it.
            for (Object event : served.server.db.getJSONArray("events")) {
                if ("6".equals(JSONObject.parseObject(((JSONObject) event).getString("what")).getString("act"))) {
                    return (JSONObject) event;
                }
            }
        }
        // null until the event arrives, which keeps the await polling.
        return null;
    }

    @Test
    public void anErrorReachesTheErrorLog() {
        // The report must carry both the message and a stack trace naming the exception with its
        // text.
        L.e("boom", new IllegalStateException("broken"));
        assertTrue(await(() -> served.server.db.getJSONArray("errorLogs").stream()
                .anyMatch(report -> "boom".equals(((JSONObject) report).getString("message"))
                        && ((JSONObject) report).getString("stackTrace").contains("IllegalStateException: broken"))));
    }

    @Test
    public void aForcedUpdateOpensTheUpdateDialogWhoseDownloadFetchesTheApk() throws Exception {
        // Requiring 1.6.7 while the app reports 1.6.3 makes the update forced; appIsUpdate is set
        // to 0, and the update screen must still open.
        served.server.db.getJSONObject("update").put("forcedBelow", "1.6.7");
        served.server.db.getJSONObject("update").getJSONObject("model").put("appIsUpdate", 0);
        new CheckDoneHtpImpl(new QuietCheckDoneHtpView()).checkDoneHtp();
        // peek leaves the intent in place so the next line can take it.
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateVersionActivity.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildActivity(UpdateVersionActivity.class, intent).setup();
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.updateButton).performClick();
        // other requests of the app may open the update screen again meanwhile
        Intent[] install = new Intent[1];
        // Every started intent is consumed while waiting, so repeated update-screen starts are
        // dropped until the ACTION_VIEW install intent comes.
        assertTrue(await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        }));
        // The install intent's data path names the downloaded file, whose text must match what the
        // server serves for 1.6.7.
        File apk = new File(install[0].getData().getPath());
        assertEquals("stand-in APK of version 1.6.7\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void theBackKeyLeavesAForcedUpdateOpen() {
        served.server.db.getJSONObject("update").put("forcedBelow", "1.6.7");
        new CheckDoneHtpImpl(new QuietCheckDoneHtpView()).checkDoneHtp();
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        UpdateVersionActivity screen = Robolectric.buildActivity(UpdateVersionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        // A complete back press, down then up, must leave the dialog showing and the screen not
        // finishing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
    }

    /** A view that only takes the answer. */
    static class QuietCheckDoneHtpView implements CheckDoneHtpView {
        /**
         * Every callback is empty, so the presenter runs with no UI and tests watch the server and
         * started activities instead.
         */
        @Override
        public void updateHtp(CheckDoneHtpModel checkDone) {
        }

        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showError(String msg) {
        }

        @Override
        public void showException(String msg) {
        }

        @Override
        public void showNetError() {
        }
    }

}
