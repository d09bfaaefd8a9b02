/*
 * Supplies React Native with the app's three native modules, and declares no JavaScript modules
 * and no view managers.
 */
package com.ixnefen.app.utantoutiao.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ixnefen.app.utantoutiao.rn.analyse.UserAnalyseModule;
import com.ixnefen.app.utantoutiao.rn.net.ReactApiClientModule;
import com.ixnefen.app.utantoutiao.rn.util.ReactUIUtilModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the app's native modules with React Native.
 */
public class UtanReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a fresh instance of every module, all sharing the given reactContext.
        // The list from Arrays.asList has a fixed size and cannot be added to.
        return Arrays.<NativeModule>asList(new UserAnalyseModule(reactContext),
                new ReactApiClientModule(reactContext), new ReactUIUtilModel(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // Empty lists mean this package adds nothing to the JavaScript or UI side.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
