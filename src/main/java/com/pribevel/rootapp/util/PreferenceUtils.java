/*
 * Wraps the private "rootapp" SharedPreferences file for boolean flags such as searchPay and
 * isFirstLogin; every instance reads the same file.
 */
package com.pribevel.rootapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置读写
 */
public class PreferenceUtils {

    private SharedPreferences preferences;

    public PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("rootapp", Context.MODE_PRIVATE);
    }

    public boolean getBooleanPreference(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBooleanPreference(String key, boolean value) {
        // apply writes to disk in the background, but the new value can be read at once.
        preferences.edit().putBoolean(key, value).apply();
    }
}
