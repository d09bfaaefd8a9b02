/*
 * Delivers the push service's broadcast to the app's own package and checks what its receiver does
 * with it. A type 0 message with a registration id ends with the server's deviceTokens holding the
 * signed-in user against this device. A type 1 message whose push JSON names a uniquekey opens
 * that article's detail: through the launcher with from=push after the home has been destroyed, or
 * straight to the detail while a home is alive.
 */
package com.ixnefen.app.utantoutiao.push;

import static com.ixnefen.app.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ixnefen.app.Served;
import com.ixnefen.app.SignedIn;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.sdk.utanpush.PushManage;
import com.ixnefen.app.toutiao.activity.DetailActivity;
import com.ixnefen.app.womantoutiao.StartupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push service's broadcasts, delivered as the service delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @Rule
    public final Served served = new Served();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the action and package on the caller's intent so the broadcast reaches only this app's
     * receivers, then idles the main looper so the receiver has run before the test looks for its
     * effects.
     */
    private void deliver(Intent message) {
        app.sendBroadcast(message.setAction(PushManage.APP_PUSH_ACTION).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started with a component, past the home's permission requests. */
    private Intent nextScreen() {
        // A one-slot array carries the found intent out of the lambda, which can only capture
        // effectively final locals; each poll pops one started intent, so component-less intents
        // are used up and skipped.
        Intent[] started = new Intent[1];
        assertTrue(await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null && started[0].getComponent() != null));
        return started[0];
    }

    @Test
    public void aNewTokenIsRecordedAgainstTheUser() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-28");
        SignedIn.asSeedUser();
        deliver(new Intent().putExtra("type", 0).putExtra("regId", "reg-28"));
        // The device id comes from the shared header rather than the setting above, so the check
        // holds however the header builds it.
        String device = DefaultHeader.getInstance().getDeviceId();
        assertTrue(await(() -> served.server.db.getJSONObject("deviceTokens").containsKey(device)));
        assertEquals(1001, served.server.db.getJSONObject("deviceTokens").getIntValue(device));
    }

    @Test
    public void aPushedArticleOpensOverTheRunningAppOrThroughTheLauncher() {
        // the app closed: the launcher opens with from=push and goes on to the detail
        Robolectric.buildActivity(StartupActivity.class).setup().destroy();
        deliver(new Intent().putExtra("type", 1).putExtra("push", "{\"uniquekey\":\"a1012\"}"));
        Intent launcher = nextScreen();
        assertEquals(StartupActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals("push", launcher.getStringExtra("from"));
        // Building the launcher from the intent it was started with replays the push launch, and
        // its setup starts the detail for a1012.
        Robolectric.buildActivity(StartupActivity.class, launcher).setup();
        Intent detail = nextScreen();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1012", detail.getStringExtra("uniquekey"));

        // the app running: straight to the detail
        deliver(new Intent().putExtra("type", 1).putExtra("push", "{\"uniquekey\":\"a1013\"}"));
        Intent direct = nextScreen();
        assertEquals(DetailActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals("a1013", direct.getStringExtra("uniquekey"));

        // without a uniquekey nothing opens
        deliver(new Intent().putExtra("type", 1).putExtra("push", "{\"title\":\"no article\"}"));
        // The await is expected to run out; peek leaves intents in place, and ones without a
        // component do not count.
        assertFalse(await(() -> shadowOf(app).peekNextStartedActivity() != null
                && shadowOf(app).peekNextStartedActivity().getComponent() != null));
    }
}
