/*
 * Checks the daily prompt the feed raises: pulledThreeTimes loads a feed, asserts the prompt is
 * absent before each of three pulls and waits for it after the third. One test signs in as the
 * seed user, taps the prompt's sign-in, opens the shop and confirms the prompt stays away that
 * day; the other runs as a guest and expects the login screen. Counts of list and user.sign
 * requests on the Served rule's server show which calls the app actually made.
 */
package com.ixnefen.app.toutiao.dialog;

import static com.ixnefen.app.toutiao.MainFragmentTest.feedWith;
import static com.ixnefen.app.toutiao.MainFragmentTest.lists;
import static com.ixnefen.app.toutiao.MainFragmentTest.pull;
import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ixnefen.app.Served;
import com.ixnefen.app.SignedIn;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.activity.BrowerActivity;
import com.ixnefen.app.toutiao.activity.LoginActivity;
import com.ixnefen.app.toutiao.commentFragment.CommentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The daily prompt from the feed: after the third pull, once a day; sign-in, the shop, a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishMoodDialogTest {

    @Rule
    public final Served served = new Served();

    /**
     * Only dialogs still showing count, so a dismissed prompt reads as null.
     */
    private static PublishMoodDialog prompt() {
        return (PublishMoodDialog) ShadowDialog.getShownDialogs().stream().filter(PublishMoodDialog.class::isInstance)
                .filter(Dialog::isShowing).findFirst().orElse(null);
    }

    /** The feed after its first load and three pulls, with the prompt up. */
    private CommentFragment pulledThreeTimes() {
        CommentFragment feed = feedWith("科技新闻 13");
        // Checking before every pull proves the prompt comes after the third pull and not before
        // it.
        for (int pull = 1; pull <= 3; pull++) {
            assertEquals(null, prompt());
            pull(feed, served.server);
        }
        assertTrue(await(() -> prompt() != null));
        return feed;
    }

    @Test
    public void thePromptShowsAfterTheThirdPullOnceADayAndSignsIn() {
        SignedIn.asSeedUser();
        CommentFragment feed = pulledThreeTimes();
        PublishMoodDialog dialog = prompt();
        dialog.findViewById(R.id.buttonAttendance).performClick();
        // the udou dialog closes itself a second later
        assertTrue(await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shows(shown.getWindow().getDecorView(), "优豆增加5"))));
        assertEquals(25, served.server.db.getJSONArray("users").getJSONObject(0).getIntValue("udou"));
        // the next prompt knows the user signed in and does not sign in again
        PublishMoodDialog again = new PublishMoodDialog(feed.getActivity());
        again.show();
        again.findViewById(R.id.buttonAttendance).performClick();

        dialog.findViewById(R.id.buttonUDou).performClick();
        // The shop opens in BrowerActivity with its page passed under the
        // broweractivity_webview_url extra.
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowerActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://m.toutiao.example/ushop/index.html", shop.getStringExtra("broweractivity_webview_url"));

        // closed, it does not come back that day
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        pull(feed, served.server);
        assertTrue(await(() -> lists(served.server) == 5));
        assertEquals(null, prompt());
        assertEquals(1, served.server.requests.stream().filter(call -> "user.sign".equals(call.requestMethod)).count());
        assertEquals(25, served.server.db.getJSONArray("users").getJSONObject(0).getIntValue("udou"));
    }

    @Test
    public void aGuestIsSentToTheLogin() {
        // No SignedIn call, so the prompt's tap runs as a guest.
        pulledThreeTimes();
        prompt().findViewById(R.id.buttonAttendance).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
