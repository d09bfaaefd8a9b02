/*
 * Holds the splash-screen response: two lists of StartupImageDict entries, exposed through plain
 * getters and setters, with toString printing both lists for logging.
 */
package com.ixnefen.app.utantoutiao.model;

import java.util.List;

public class SplashScreen {

    private List<StartupImageDict> startupImageDict;
    /**
     * Entries the presenter serializes into preferences and filters against the current time on
     * the next splash-screen call.
     */
    private List<StartupImageDict> startupImageDictOfFuture;

    public List<StartupImageDict> getStartupImageDict() {
        return startupImageDict;
    }

    public void setStartupImageDict(List<StartupImageDict> startupImageDict) {
        this.startupImageDict = startupImageDict;
    }

    public List<StartupImageDict> getStartupImageDictOfFuture() {
        return startupImageDictOfFuture;
    }

    public void setStartupImageDictOfFuture(List<StartupImageDict> startupImageDictOfFuture) {
        this.startupImageDictOfFuture = startupImageDictOfFuture;
    }

    @Override
    public String toString() {
        return "SplashScreen{" +
                "startupImageDict=" + startupImageDict +
                ", startupImageDictOfFuture=" + startupImageDictOfFuture +
                '}';
    }
}
