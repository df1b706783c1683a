/*
 * Reads and writes int values in the app's default shared preferences; putInt first rejects a null
 * key with a NullPointerException via requireKey, then saves with apply, which writes
 * asynchronously.
 */
package com.fenvelio.gstcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper
{
    private SharedPreferences prefs;

    public PrefsHelper(Context ctxt) {
        prefs= PreferenceManager.getDefaultSharedPreferences(ctxt);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void requireKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    public void putInt(String key, int value) {
        requireKey(key);
        prefs.edit().putInt(key, value).apply();
    }
}
