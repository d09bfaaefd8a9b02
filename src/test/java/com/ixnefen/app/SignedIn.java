package com.ixnefen.app;

import android.content.Context;

import com.ixnefen.app.sdk.utannet.DefaultHeader;

import org.robolectric.RuntimeEnvironment;

/**
 * A user of the server's seed, stored as the app stores a login.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /** 小优, user 1001 of seed.json. */
    public static void asSeedUser() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("YR_TOKEN", "token-1001").putLong("userid", 1001).putString("realname", "小优")
                .putBoolean("success", true).commit();
        DefaultHeader.getInstance().setYrToken("token-1001");
    }

    /** The header outlives the test's preferences: take it back. */
    public static void out() {
        DefaultHeader.getInstance().setYrToken("");
    }
}
