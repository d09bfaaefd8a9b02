package com.ixnefen.app;

import android.content.Context;

import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.sdk.utanphotopicker.PhotoApp;

import org.robolectric.RuntimeEnvironment;

/**
 * A user of the server's seed, stored as the app stores a login.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /** 小优, user 1001 of seed.json. */
    public static void asSeedUser() {
        as(1001, "小优", 0);
    }

    /** 小编, user 1002 of seed.json, an editor (isAdmin 1). */
    public static void asEditor() {
        as(1002, "小编", 1);
    }

    /** 优谈科技君, user 2001 of seed.json, the author of half the seed's articles. */
    public static void asAuthor() {
        as(2001, "优谈科技君", 0);
    }

    private static void as(long userid, String realname, int isAdmin) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("YR_TOKEN", "token-" + userid).putLong("userid", userid).putString("realname", realname)
                .putInt("isAdmin", isAdmin).putBoolean("success", true).commit();
        DefaultHeader.getInstance().setYrToken("token-" + userid);
        PhotoApp.YRTOKEN = "token-" + userid;
    }

    /** The header outlives the test's preferences: take it back. */
    public static void out() {
        DefaultHeader.getInstance().setYrToken("");
        PhotoApp.YRTOKEN = null;
    }
}
