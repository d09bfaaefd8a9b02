package com.ixnefen.app.sdk.utancommon;

import android.app.Application;
import android.content.Context;

/**
 * Base Application of the SDK. Keeps the running instance so that SDK code without a Context can
 * reach the application's.
 */
public class App extends Application {

    private static App application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getApplication() {
        return application;
    }
}
