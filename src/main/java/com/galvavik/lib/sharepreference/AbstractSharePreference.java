/*
 * Stores every value as text through the abstract hooks and converts at each end. Savers turn
 * numbers and booleans into text with String.valueOf, and loaders parse that text back or return
 * the given default. When writes take effect depends on the subclass's commit.
 */
package com.galvavik.lib.sharepreference;

/**
 * A store of text values with typed helpers over it; subclasses say where the text is kept.
 */
public abstract class AbstractSharePreference {

    protected abstract String loadKey(String key);

    protected abstract void saveKey(String key, String value);

    protected abstract void removeKey(String key);

    public abstract boolean commit();

    public String loadStringKey(String key, String def) {
        String v = loadKey(key);
        return v == null ? def : v;
    }

    public int loadIntKey(String key, int def) {
        // A missing key gives null, and parseInt throws on null, on text like "3.5" and on numbers
        // beyond the int range, so each of these returns def.
        try {
            return Integer.parseInt(loadKey(key));
        } catch (Exception e) {
            return def;
        }
    }

    public long loadLongKey(String key, long def) {
        try {
            return Long.parseLong(loadKey(key));
        } catch (Exception e) {
            return def;
        }
    }

    public double loadDoubleKey(String key, double def) {
        try {
            return Double.parseDouble(loadKey(key));
        } catch (Exception e) {
            return def;
        }
    }

    public boolean loadBooleanKey(String key, boolean def) {
        String v = loadKey(key);
        // Only a missing key gives def; any stored text other than "true", ignoring case, reads as
        // false.
        return v == null ? def : Boolean.parseBoolean(v);
    }

    public void saveStringKey(String key, String value) {
        // Saving null removes the key, so a later loadStringKey returns its default.
        if (value == null) {
            removeKey(key);
        } else {
            saveKey(key, value);
        }
    }

    public void saveIntKey(String key, int value) {
        saveKey(key, String.valueOf(value));
    }

    public void saveLongKey(String key, long value) {
        saveKey(key, String.valueOf(value));
    }

    public void saveDoubleKey(String key, double value) {
        saveKey(key, String.valueOf(value));
    }

    public void saveBooleanKey(String key, boolean value) {
        saveKey(key, String.valueOf(value));
    }
}
