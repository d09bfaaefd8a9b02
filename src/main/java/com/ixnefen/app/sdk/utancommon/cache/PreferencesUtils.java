/*
 * Wraps one private SharedPreferences file named in the constructor. The put overloads write into
 * a single editor created on first use and return this for chaining. Nothing is stored until
 * commit or apply, which both write the staged values and drop the editor, so the next put starts
 * a new one. Reads go to the preferences directly and do not see values that are staged but not
 * yet written. The constructor needs App.onCreate to have run.
 */
package com.ixnefen.app.sdk.utancommon.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnefen.app.sdk.utancommon.App;

/**
 * One SharedPreferences file of the application. put stages a value; commit or apply writes the
 * staged values.
 */
public class PreferencesUtils {

    private final SharedPreferences preferences;
    /**
     * Null until the first put, and again after each commit or apply.
     */
    private SharedPreferences.Editor editor;

    public PreferencesUtils(String name) {
        preferences = App.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public PreferencesUtils put(String key, String value) {
        editor().putString(key, value);
        return this;
    }

    public PreferencesUtils put(String key, int value) {
        editor().putInt(key, value);
        return this;
    }

    public PreferencesUtils put(String key, long value) {
        editor().putLong(key, value);
        return this;
    }

    public PreferencesUtils put(String key, boolean value) {
        editor().putBoolean(key, value);
        return this;
    }

    public boolean commit() {
        // commit writes synchronously and returns whether the write succeeded. With nothing staged
        // it creates an empty editor and commits that.
        boolean done = editor().commit();
        editor = null;
        return done;
    }

    public void apply() {
        // apply writes in the background and reports no result.
        editor().apply();
        editor = null;
    }

    /**
     * Returns "" when the key is not set.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
