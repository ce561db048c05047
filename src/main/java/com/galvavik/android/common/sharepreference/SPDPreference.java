/*
 * Wraps one SharedPreferences file opened through the application. One Editor is kept across
 * calls, so put* and remove calls gather into a single edit until save() commits it synchronously
 * and drops it; the next call then starts a fresh edit. saveObject and getObject store an object
 * as Gson JSON keyed by its class's full name.
 */
package com.galvavik.android.common.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvavik.android.common.SPDApplication;
import com.google.gson.Gson;

import java.util.Map;

/**
 * A named SharedPreferences file. put* and remove stage an edit that save() commits; whole objects
 * are kept as JSON under their class name.
 */
public class SPDPreference {

    private final String name;
    private SharedPreferences.Editor editor;

    protected SPDPreference(String name) {
        this.name = name;
    }

    private SharedPreferences getPreferences() {
        return SPDApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getPreferences().edit();
        }
        return editor;
    }

    public Map<String, ?> getAll() {
        return getPreferences().getAll();
    }

    public void putInt(String key, Object value) {
        // Parses value.toString() after trimming; text that is not an int throws
        // NumberFormatException and nothing is staged.
        getEditor().putInt(key, Integer.parseInt(value.toString().trim()));
    }

    public void putLong(String key, Object value) {
        getEditor().putLong(key, Long.parseLong(value.toString().trim()));
    }

    public void putFloat(String key, Object value) {
        getEditor().putFloat(key, Float.parseFloat(value.toString().trim()));
    }

    public void putBoolean(String key, Object value) {
        // Any text but true, in any case, stores false.
        getEditor().putBoolean(key, Boolean.parseBoolean(value.toString().trim()));
    }

    public void putString(String key, Object value) {
        getEditor().putString(key, value.toString());
    }

    public void remove(String key) {
        getEditor().remove(key);
    }

    public boolean save() {
        boolean ok = getEditor().commit();
        // Dropped even if the commit failed, so those staged edits are gone.
        editor = null;
        return ok;
    }

    public void clear() {
        // Android applies a staged clear before the other staged edits, so puts made earlier in
        // this edit survive.
        getEditor().clear();
        save();
    }

    public boolean saveObject(Object object) {
        getEditor().putString(object.getClass().getName(), new Gson().toJson(object));
        return save();
    }

    public <T> T getObject(Class<T> clz) {
        String json = getPreferences().getString(clz.getName(), null);
        return json == null ? null : new Gson().fromJson(json, clz);
    }
}
