/*
 * Drives the user's video screen, opened from the personal centre with camera and storage
 * permissions granted, through picking, describing and uploading a video, then listing, deleting
 * and retrying. pickAndDescribe writes a 4096-byte file and returns it as the picker's result. It
 * then builds SetVideoInfoActivity from the next started request, returns a cover picture the same
 * way, and hands the info screen's result back to the video screen, which uploads. The tests find
 * db articles by title and check the Qiniu upload the server received, the user's list and the
 * home's video tab. They also check retries after the server is set to fail with 503.
 */
package com.ixnefen.app.toutiao.activity;

import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.Views.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.Served;
import com.ixnefen.app.SignedIn;
import com.ixnefen.app.toutiao.MainFragmentTest;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.commentFragment.CommentFragment;
import com.ixnefen.app.womantoutiao.StartupActivity;

import example.server.ApiServer;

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
import java.util.ArrayList;
import java.util.Arrays;

/**
 * My videos from the personal centre: pick a video, describe it, upload it through Qiniu to the
 * stand-in, list it under review, see it in the video tab, delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {

    @Rule
    public final Served served = new Served();

    private static UserVideoActivity myVideos() {
        // Granted before the centre is built, so the video screen can open without asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersionCenterActivity centre = Robolectric.buildActivity(PersionCenterActivity.class).setup().get();
        centre.findViewById(R.id.persion_video).performClick();
        // The centre's video entry starts UserVideoActivity, which is built here from that intent.
        return Robolectric.buildActivity(UserVideoActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
    }

    private static boolean listShows(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        MainFragmentTest.layOutAll(list);
        return shows(list, text);
    }

    private JSONObject video(String title) {
        return served.server.db.getJSONArray("articles").stream().map(JSONObject.class::cast)
                .filter(a -> title.equals(a.getString("title"))).findFirst().orElse(null);
    }

    /** Picks a video (the picker answers as the system would), gives it a cover and a title, sends it. */
    private byte[] pickAndDescribe(UserVideoActivity videos, String title) throws Exception {
        videos.findViewById(R.id.empty_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.video_local).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(videos).getNextStartedActivityForResult();
        // A known content lets the upload check compare the exact bytes sent.
        byte[] movie = new byte[4096];
        Arrays.fill(movie, (byte) 7);
        File file = new File(videos.getCacheDir(), "holiday.mp4");
        Files.write(file.toPath(), movie);
        // The picker's answer carries the file's path in the path extra.
        shadowOf(videos).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));

        // Receiving the video makes the screen start the describe screen for a result.
        ShadowActivity.IntentForResult describe = shadowOf(videos).getNextStartedActivityForResult();
        SetVideoInfoActivity info = Robolectric.buildActivity(SetVideoInfoActivity.class, describe.intent).setup().get();
        info.findViewById(R.id.video_info_cover_choose).performClick();
        ShadowActivity.IntentForResult cover = shadowOf(info).getNextStartedActivityForResult();
        File picture = new File(info.getCacheDir(), "cover.png");
        // A stub image is copied into the cache as the chosen cover.
        Files.copy(new File("stubs/example/server/files/img.example/article/1007-1.png").toPath(), picture.toPath());
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture.getPath());
        // The cover picker answers with result code 8 and a photos list; the cover is then
        // uploaded, which the chat.up request shows.
        shadowOf(info).receiveResult(cover.intent, 8, new Intent().putStringArrayListExtra("photos", photos));
        assertTrue(await(() -> served.server.request("chat.up") != null));
        ((EditText) info.findViewById(R.id.video_info_title)).setText(title);
        ((CheckBox) info.findViewById(R.id.video_info_protocol_cb)).setChecked(true);
        // The send is clicked again on each poll until the info screen finishes.
        assertTrue(await(() -> {
            info.findViewById(R.id.video_to_upload).performClick();
            return info.isFinishing();
        }));
        // Handing the info screen's result back starts the upload on the video screen.
        shadowOf(videos).receiveResult(describe.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        return movie;
    }

    @Test
    public void aPickedVideoIsUploadedAndListedUnderReviewAndAPassedOneDeleted() throws Exception {
        SignedIn.asSeedUser();
        byte[] movie = pickAndDescribe(myVideos(), "假期里的一段视频");

        assertTrue(await(() -> video("假期里的一段视频") != null));
        JSONObject published = video("假期里的一段视频");
        assertEquals("微视频", published.getString("tag"));
        assertTrue(published.getString("picurl").startsWith("http://img.example/upload/"));
        // The key is the videourl after the video host; it starts with 1001_ and must equal the
        // name the video token was asked for.
        String key = published.getString("videourl").substring("http://video.example/".length());
        assertTrue(key.startsWith("1001_"));
        assertEquals(served.server.request("video.getVideoToken").param("videoName"), key);
        // the file went to Qiniu's upload host, the stand-in
        assertArrayEquals(movie, served.server.request("qiniu.upload").files.get("file"));
        assertEquals("upload.qiniu.com", served.server.request("qiniu.upload").host);

        // the screen again: the server's list, the new video under review, a passed one with its duration
        UserVideoActivity again = myVideos();
        RecyclerView mine = again.findViewById(R.id.recyclerView);
        // A new upload shows the under-review label, and 微视频 903 is a passed video that shows its
        // duration.
        assertTrue(await(() -> MainFragmentTest.rowShowing(mine, "假期里的一段视频") != null && shows(MainFragmentTest.rowShowing(mine, "假期里的一段视频"), "审核中")));
        assertTrue(shows(MainFragmentTest.rowShowing(mine, "微视频 903"), "00:01:35"));

        // a passed video can be deleted
        MainFragmentTest.rowShowing(mine, "微视频 903").performLongClick();
        // The long press opens a materialdialog confirmation, and its positive button deletes the
        // video.
        ShadowDialog.getLatestDialog().findViewById(me.drakeet.materialdialog.R.id.btn_p).performClick();
        assertTrue(await(() -> video("微视频 903").getIntValue("deleted") == 1));
        // Deleting sends flag 1, marks the article deleted in the db and drops it from the list.
        assertEquals("1", served.server.request("Articles.DelArticle").param("flag"));
        assertTrue(await(() -> !listShows(again, "微视频 903")));
    }

    @Test
    public void anUploadIsInTheVideoTabWithItsAuthor() throws Exception {
        SignedIn.asSeedUser();
        StartupActivity home = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // The home's main fragment is found by the tag mainFragment, and a 推荐 tab shows its tabs
        // are built.
        Fragment main = home.getSupportFragmentManager().findFragmentByTag("mainFragment");
        assertTrue(await(() -> MainFragmentTest.tab(main, "推荐") != null));
        UserVideoActivity videos = myVideos();
        pickAndDescribe(videos, "假期里的一段视频");
        assertTrue(await(() -> video("假期里的一段视频") != null));
        // "小视频": the home's video tab, with the new video's row and its author
        videos.findViewById(R.id.tab_bar_user_finish).performClick();
        assertTrue(await(() -> {
            CommentFragment tab = MainFragmentTest.tab(main, "微视频");
            // A tab not yet created, or one without a view, counts as not shown yet, so await
            // keeps polling.
            View row = tab == null || tab.getView() == null ? null : MainFragmentTest.rowShowing(tab.getView().findViewById(R.id.recyclerview), "假期里的一段视频");
            return row != null && shows(row, "小优");
        }));
    }

    @Test
    public void aFailedPullOrLoadMoreCanBeTriedAgain() {
        SignedIn.asSeedUser();
        UserVideoActivity videos = myVideos();
        assertTrue(await(() -> listShows(videos, "微视频 903")));
        RecyclerView list = videos.findViewById(R.id.recyclerView);
        // From here on, every video list request fails with 503.
        served.server.put("user.getVideoList", call -> {
            throw new ApiServer.ApiError(503, "busy");
        });
        // a pull down, once the last one has failed, asks again; so does a push up past the last row
        for (int toY : new int[] {400, 400, 100, 100}) {
            long asked = videoLists();
            assertTrue(await(() -> {
                if (videoLists() > asked) {
                    return true;
                }
                MainFragmentTest.drag(list, 500 - toY, toY);
                return false;
            }));
        }
        // The last load-more asks for the page after article 903, the last row shown.
        assertEquals("903", served.server.requests.stream().filter(call -> "user.getVideoList".equals(call.requestMethod))
                .reduce((a, b) -> b).get().param("lastArticleId"));
    }

    private long videoLists() {
        return served.server.requests.stream().filter(call -> "user.getVideoList".equals(call.requestMethod)).count();
    }

    @Test
    public void aPausedUploadShowsAsPausedAndStaysSo() throws Exception {
        SignedIn.asSeedUser();
        // Qiniu refuses this upload: it stays under way, not uploaded
        served.server.put("qiniu.upload", call -> {
            throw new ApiServer.ApiError(503, "busy");
        });
        UserVideoActivity videos = myVideos();
        pickAndDescribe(videos, "没传完的一段视频");
        assertTrue(await(() -> served.server.request("qiniu.upload") != null));
        assertTrue(await(() -> listShows(videos, "上传中")));
        // Tapping the row's upload control pauses it.
        MainFragmentTest.rowShowing(videos.findViewById(R.id.recyclerView), "没传完的一段视频").findViewById(R.id.video_upload).performClick();
        assertTrue(listShows(videos, "暂停"));
        // kept in the database, the paused upload comes back paused
        assertTrue(await(() -> listShows(myVideos(), "暂停")));
    }
}
