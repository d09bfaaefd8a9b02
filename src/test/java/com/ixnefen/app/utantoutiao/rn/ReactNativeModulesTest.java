package com.ixnefen.app.utantoutiao.rn;

import static com.ixnefen.app.MainLooper.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ixnefen.app.Served;
import com.ixnefen.app.SignedIn;
import com.ixnefen.app.toutiao.JumpHelper;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.activity.DetailActivity;
import com.ixnefen.app.toutiao.activity.PersionCenterActivity;
import com.ixnefen.app.utantoutiao.MainReactActivity;
import com.ixnefen.app.utantoutiao.rn.analyse.UserAnalyseModule;
import com.ixnefen.app.utantoutiao.rn.net.ReactApiClientModule;
import com.ixnefen.app.utantoutiao.rn.util.ReactUIUtilModel;

import example.server.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The React Native screen's way in and its native modules, run as the bridge runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeModulesTest {

    @Rule
    public final Served served = new Served();
    /**
     * JUnit makes a new instance per test, so each test gets its own context; a current activity
     * is attached only where a test calls onHostResume.
     */
    private final ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());

    @Test
    public void theMoodListBroadcastOpensTheReactScreen() {
        JumpHelper.sendOpenReactActivityBroadcast(RuntimeEnvironment.getApplication(), "MoodList");
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast stores the page name on the app singleton before starting
        // MainReactActivity, and listOrPublish later hands that stored name back through its
        // callback.
        assertEquals("MoodList", ToutiaoApp.getInstance().getWhereToGO());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainReactActivity.class.getName(), open.getComponent().getClassName());
        List<Object> page = new ArrayList<>();
        new ReactUIUtilModel(bridge).listOrPublish(args -> page.add(args[0]));
        assertEquals(List.of("MoodList"), page);
    }

    @Test
    public void fetchAnswersFromTheServerOrWithItsError() {
        SignedIn.asSeedUser();
        ReactApiClientModule api = new ReactApiClientModule(bridge);
        List<Object> answers = new ArrayList<>();
        // The server method travels in the query string on this GET and in the body map on the
        // POSTs below.
        api.fetch("http://m.toutiao.example/?requestMethod=user.isSigned", "GET", "t", 1, new JavaOnlyMap(), new JavaOnlyMap(),
                args -> answers.add(args[0]), args -> answers.add("error " + args[0]));
        assertTrue(await(() -> answers.size() == 1));
        // The seed user starts unsigned, so isSigned is 0; the sign call after it answers udou 5.
        assertEquals(0, JSONObject.parseObject((String) answers.get(0)).getIntValue("isSigned"));

        api.fetch("http://m.toutiao.example/", "POST", "t", 2, new JavaOnlyMap(), JavaOnlyMap.of("requestMethod", "user.sign"),
                args -> answers.add(args[0]), args -> answers.add("error " + args[0]));
        assertTrue(await(() -> answers.size() == 2));
        assertEquals(5, JSONObject.parseObject((String) answers.get(1)).getIntValue("udou"));
        // The token stored by SignedIn reached the sign request as its YR_TOKEN header.
        assertEquals("token-1001", served.server.request("user.sign").header("YR_TOKEN"));

        SignedIn.out();
        // Both the header token and the stored user are cleared, so the third fetch goes out with
        // no login and its error callback gets two arguments, -1 and the message, joined into one
        // string.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().clear().commit();
        api.fetch("http://m.toutiao.example/", "POST", "t", 3, new JavaOnlyMap(), JavaOnlyMap.of("requestMethod", "user.sign"),
                args -> answers.add(args[0]), args -> answers.add("error " + args[0] + " " + args[1]));
        assertTrue(await(() -> answers.size() == 3));
        assertEquals("error -1 请先登录", answers.get(2));
    }

    @Test
    public void saveImageKeepsAServedPictureAndReportsAMissingOne() throws Exception {
        ReactUIUtilModel ui = new ReactUIUtilModel(bridge);
        List<Object> answers = new ArrayList<>();
        ui.saveImage("http://img.example/avatar/9999.png", args -> answers.add(args[0]));
        assertTrue(await(() -> answers.size() == 1));
        // 9999 has no served file: the callback gets 1 and external storage stays empty.
        assertEquals(List.of(1), answers);
        assertEquals(0, Environment.getExternalStorageDirectory().listFiles().length);

        ui.saveImage("http://img.example/avatar/1001.png", args -> answers.add(args[0] + " " + args[1]));
        assertTrue(await(() -> answers.size() == 2));
        // For a served picture the callback gets 0 and an empty second argument, and the single
        // saved file holds the same bytes the server serves.
        assertEquals("0 ", answers.get(1));
        File[] saved = Environment.getExternalStorageDirectory().listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(ApiServer.class.getResourceAsStream("files/img.example/avatar/1001.png").readAllBytes(),
                Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void theUiModuleCutsTextOpensTheDetailAndTheAnalyticsReachTheServer() {
        ReactUIUtilModel ui = new ReactUIUtilModel(bridge);
        List<Object> cut = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        // 131 digits cycling 0 to 9; getTextSub answers their first 50 characters and a second
        // value of 1.
        for (int i = 0; i < 131; i++) {
            text.append(i % 10);
        }
        ui.getTextSub(text.toString(), args -> {
            cut.add(args[0]);
            cut.add(args[1]);
        });
        assertEquals(List.of(text.substring(0, 50), 1), cut);

        Activity host = Robolectric.buildActivity(PersionCenterActivity.class).setup().get();
        // goToDetail works on the bridge's current activity, so resuming the host first makes it
        // the one that starts the detail with from=KXG and then finishes.
        bridge.onHostResume(host);
        ui.goToDetail("a1013");
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("KXG", detail.getStringExtra("from"));
        assertTrue(host.isFinishing());

        new UserAnalyseModule(bridge).postLOGWihtActParam("{\"act\":\"9\",\"button_type\":\"31\",\"button_name\":\"心情\"}",
                "{\"page_id\":\"mood\",\"page_name\":\"心情列表\",\"page_type\":\"RN\"}");
        assertTrue(await(() -> {
            // The server's lock is held while its events list is read, and each event's what
            // string is parsed back to match its act and button name.
            synchronized (served.server) {
                return served.server.db.getJSONArray("events").stream()
                        .map(event -> JSONObject.parseObject(((JSONObject) event).getString("what")))
                        .anyMatch(what -> "9".equals(what.getString("act")) && "心情".equals(what.getString("button_name")));
            }
        }));
    }
}
