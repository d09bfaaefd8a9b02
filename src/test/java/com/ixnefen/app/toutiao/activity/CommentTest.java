/*
 * Drives the reply screen that the article detail starts for a result, then checks what the server
 * stores and what the detail's list shows. Each test signs in the seed user and opens 科技新闻 13 from
 * the feed. It then waits until the comments have loaded. open builds ReplyCommentActivity from
 * the captured intent, and send types text and taps send. sent waits for the reply to finish and
 * passes its result code and intent back to the detail through receiveResult, so the detail reacts
 * as it would to a returned result. lastComment reads the newest entry in the server's comments
 * array.
 */
package com.ixnefen.app.toutiao.activity;

import static com.ixnefen.app.MainLooper.await;
import static com.ixnefen.app.toutiao.activity.DetailActivityTest.openFromFeed;
import static com.ixnefen.app.toutiao.activity.DetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnefen.app.Served;
import com.ixnefen.app.SignedIn;
import com.ixnefen.app.toutiao.MainFragmentTest;
import com.ixnefen.app.toutiao.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Commenting on an open article and replying to a comment, through ReplyCommentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * The Served rule supplies the server whose db and request log the assertions read.
     */
    @Rule
    public final Served served = new Served();
    private DetailActivity detail;

    @Before
    public void setUp() {
        SignedIn.asSeedUser();
        detail = openFromFeed("科技新闻 13");
        // Waiting for 评论 12 makes sure the first page of comments is in the list before any test
        // clicks or reads rows.
        assertTrue(await(() -> texts(detail, R.id.content).contains("评论 12")));
    }

    /** The reply screen the detail started. */
    private static ReplyCommentActivity open(ShadowActivity.IntentForResult started) {
        // Fails here if the detail started some other screen, instead of building a reply screen
        // from the wrong intent.
        assertEquals(ReplyCommentActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReplyCommentActivity.class, started.intent).setup().get();
    }

    /** Writes text after what the reply screen holds, sends it, and hands its result to the detail. */
    private ReplyCommentActivity send(ShadowActivity.IntentForResult started, String text) {
        ReplyCommentActivity reply = open(started);
        ((EditText) reply.findViewById(R.id.editContent)).append(text);
        reply.findViewById(R.id.btnSend).performClick();
        // An empty text is expected to leave the reply screen open, so waiting for it to finish
        // would time out; the caller checks that case itself.
        if (!text.isEmpty()) {
            sent(started, reply);
        }
        return reply;
    }

    /** Waits for the reply screen to close and hands its result to the detail. */
    private void sent(ShadowActivity.IntentForResult started, ReplyCommentActivity reply) {
        assertTrue(await(reply::isFinishing));
        // Robolectric does not carry a result from one activity to another by itself, so the
        // reply's result code and intent are handed to the detail here.
        shadowOf(detail).receiveResult(started.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
    }

    private JSONObject lastComment() {
        // The last element is the one the send appended; with an empty array, size() - 1 is -1 and
        // getJSONObject fails.
        return served.server.db.getJSONArray("comments").getJSONObject(served.server.db.getJSONArray("comments").size() - 1);
    }

    @Test
    public void aCommentReachesTheServerAndTheList() {
        // Tapping the comment bar starts the reply screen for a result, and
        // getNextStartedActivityForResult picks up that request.
        detail.findViewById(R.id.llLayout).performClick();
        send(shadowOf(detail).getNextStartedActivityForResult(), "写得好");
        assertTrue(texts(detail, R.id.content).contains("写得好"));
        assertEquals("写得好", lastComment().getString("content"));
        // parentId 0 marks a top-level comment, unlike the reply test, where it holds the replied
        // comment's id.
        assertEquals(0, lastComment().getLongValue("parentId"));
        assertEquals(1001, lastComment().getLongValue("userid"));
    }

    @Test
    public void aFaceFromTheEmojiKeyboardIsSentAsAFaceComment() {
        detail.findViewById(R.id.llLayout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        ReplyCommentActivity reply = open(started);
        reply.findViewById(R.id.emoji_open).performClick();
        ((ViewGroup) reply.findViewById(R.id.chat_msg_input_box)).getChildAt(1).performClick();
        sent(started, reply);
        // A face is stored as the emoj## prefix followed by its name, and the list shows the name.
        assertEquals("emoj##laugh", lastComment().getString("content"));
        assertTrue(texts(detail, R.id.content).contains("laugh"));
    }

    @Test
    public void aCommentEndingInTheFaceMarkerShowsItsText() {
        detail.findViewById(R.id.llLayout).performClick();
        // The text ends in the bare prefix with no name after it; the row still shows the text
        // before the marker, in recommend_content.
        send(shadowOf(detail).getNextStartedActivityForResult(), "好文emoj##");
        assertEquals("好文emoj##", lastComment().getString("content"));
        assertTrue(texts(detail, R.id.recommend_content).contains("好文"));
    }

    @Test
    public void aReplyGoesIntoTheThreadAndTellsItsAuthor() {
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        MainFragmentTest.layOutAll(list);
        // Long-pressing the row whose content reads 评论 12 starts the reply. If no laid-out row
        // matches, nothing is started and the next line fails on a null request.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content);
            if (content != null && "评论 12".contentEquals(content.getText())) {
                list.getChildAt(i).findViewById(R.id.allLayout).performLongClick();
            }
        }
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // The type extra replay_comment is what tells the reply screen it answers a comment.
        assertEquals("replay_comment", started.intent.getStringExtra("type"));
        send(started, "谢谢");
        // 3012 is stored as parentId. The content ends with a prefix naming the replied-to user,
        // followed by the typed text.
        assertEquals(3012, lastComment().getLongValue("parentId"));
        assertTrue(lastComment().getString("content").endsWith("回复优谈科技君说 : 谢谢"));
        JSONArray messages = served.server.db.getJSONArray("messages");
        JSONObject message = messages.getJSONObject(messages.size() - 1);
        // The reply also appends a trends message addressed to user 2001.
        assertEquals(2001, message.getLongValue("userid"));
        assertEquals("trends", message.getString("type"));
    }

    @Test
    public void anEmptyCommentIsNotSentAndTheNextTextIs() {
        detail.findViewById(R.id.llLayout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // send with an empty text clicks send without calling sent, so the screen must stay open
        // and no setComment request may reach the server.
        ReplyCommentActivity reply = send(started, "");
        assertFalse(reply.isFinishing());
        assertNull(served.server.request("todayHeadline.setComment"));
        // nor by the keyboard's send key, which leaves the button to send what is written next
        EditText input = reply.findViewById(R.id.editContent);
        // The editor's send action comes before any text is typed, so it also has nothing to send;
        // only the later button click does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        input.append("写得好");
        reply.findViewById(R.id.btnSend).performClick();
        sent(started, reply);
        // Exactly one setComment call over the whole test shows that neither empty attempt was
        // sent.
        assertEquals(1, served.server.requests.stream().filter(call -> "todayHeadline.setComment".equals(call.requestMethod)).count());
        assertEquals("写得好", lastComment().getString("content"));
    }
}
