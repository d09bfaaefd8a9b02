/*
 * Edits the home screen's channel list through the channel dialog and checks the result in three
 * places: the tab row, the user.subscribeChannel request and a freshly built StartupActivity. The
 * Served rule gives the test its own ApiServer. The helpers home, tabs, item and openChannels are
 * the steps the test repeats, and every wait on a network answer goes through MainLooper.await.
 */
package com.ixnefen.app.toutiao;

import static com.ixnefen.app.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnefen.app.Served;
import com.ixnefen.app.toutiao.activity.AddChannelActivity;
import com.ixnefen.app.toutiao.utils.helper.ItemTouchHelperAdapter;
import com.ixnefen.app.womantoutiao.StartupActivity;

import example.server.ApiServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel dialog from the home's channel button: move, remove, add through AddChannelActivity,
 * jump to a tab, and the saved set on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    @Rule
    public final Served served = new Served();
    private ApiServer server;

    /**
     * Runs after the Served rule's before, so served.server is already started.
     */
    @Before
    public void setUp() {
        server = served.server;
        // Gives the app a fixed Android id in the test's Settings.Secure.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
    }

    private static StartupActivity home() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Fails unless the tab row fills within await's polling; when called again at the end, it
        // builds a second activity over the same preferences and server.
        assertTrue(await(() -> !tabs(activity).isEmpty()));
        return activity;
    }

    private static List<String> tabs(StartupActivity activity) {
        ViewGroup row = activity.findViewById(R.id.main_tab_row);
        List<String> tabs = new ArrayList<>();
        // Every child of the tab row is read as a TextView; any other child would throw
        // ClassCastException.
        for (int i = 0; i < row.getChildCount(); i++) {
            tabs.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return tabs;
    }

    /** The laid-out item of the list whose text view of that id shows that text. */
    private static View item(RecyclerView list, int textId, String text) {
        MainFragmentTest.layOutAll(list);
        // Only attached children are scanned, hence the layout pass first; a text that no item
        // shows fails the test instead of returning null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            if (label != null && text.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static Dialog openChannels(StartupActivity activity) {
        activity.findViewById(R.id.main_channel).performClick();
        // Relies on the click showing the dialog synchronously.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void movedRemovedAndAddedChannelsBecomeTheTabsAndAreSaved() {
        StartupActivity activity = home();
        assertEquals(List.of("推荐", "订阅", "娱乐", "科技", "体育", "微视频"), tabs(activity));

        Dialog dialog = openChannels(activity);
        // the guide shows once; its tap only dismisses it
        View guide = dialog.findViewById(R.id.channel_first);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // The dismissed guide is remembered as first = 1 in the channel preferences.
        assertEquals(1, activity.getSharedPreferences("channel", Context.MODE_PRIVATE).getInt("first", 0));

        RecyclerView channels = dialog.findViewById(R.id.rv_channel);
        // a drag of 娱乐 over 科技
        ((ItemTouchHelperAdapter) channels.getAdapter()).onItemMove(2, 3);
        // Swapping positions 2 and 3 gives 推荐,订阅,科技,娱乐,体育,微视频; after channel_del, a click on 体育's
        // ll_item_del removes it and leaves five channels.
        dialog.findViewById(R.id.channel_del).performClick();
        item(channels, R.id.channel_name, "体育").findViewById(R.id.ll_item_del).performClick();

        dialog.findViewById(R.id.channel_add).performClick();
        // Robolectric only records the started intent, so the test builds AddChannelActivity from
        // it and hands the result back with receiveResult.
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddChannelActivity.class.getName(), add.getComponent().getClassName());
        ActivityController<AddChannelActivity> adding = Robolectric.buildActivity(AddChannelActivity.class, add).setup();
        ViewPager cards = adding.get().findViewById(R.id.viewpager);
        RecyclerView firstCards = cards.getChildAt(0).findViewById(R.id.rv_card);
        item(firstCards, R.id.text_label, "财经").findViewById(R.id.image_label).performClick();
        adding.get().findViewById(R.id.close).performClick();
        // Closing after adding 财经 sets result code 2, which the home then receives together with
        // the result intent.
        assertEquals(2, shadowOf(adding.get()).getResultCode());
        shadowOf(activity).receiveResult(add, 2, shadowOf(adding.get()).getResultIntent());

        dialog.findViewById(R.id.channel_close).performClick();
        // 财经 is appended after the five remaining channels; the subscription request goes out
        // later from a network thread, so it is awaited, and channelIds joins the names with
        // commas.
        assertEquals(List.of("推荐", "订阅", "科技", "娱乐", "微视频", "财经"), tabs(activity));
        assertTrue(await(() -> server.request("user.subscribeChannel") != null));
        assertEquals("推荐,订阅,科技,娱乐,微视频,财经", server.request("user.subscribeChannel").param("channelIds"));

        // a tap on a channel jumps to its tab
        dialog = openChannels(activity);
        item(dialog.findViewById(R.id.rv_channel), R.id.channel_name, "娱乐").findViewById(R.id.channel).performClick();
        dialog.findViewById(R.id.channel_close).performClick();
        // 娱乐 sits at index 3 of the edited list, so the pager moves there once the dialog closes.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.main_pager)).getCurrentItem());

        // A new home shows the edited order, so the change survives a restart.
        assertEquals(List.of("推荐", "订阅", "科技", "娱乐", "微视频", "财经"), tabs(home()));
    }
}
