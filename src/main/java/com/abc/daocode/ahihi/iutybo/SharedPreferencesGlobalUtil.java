package com.abc.daocode.ahihi.iutybo;

import android.content.Context;
import android.content.SharedPreferences;

// app settings kept as strings; a null value removes the key
public class SharedPreferencesGlobalUtil {
    private static final String FILE_NAME = "global_setting";

    public static String getValue(Context context, String key) {
        return getValue(context, FILE_NAME, key);
    }

    public static void setValue(Context context, String key, String value) {
        setValue(context, FILE_NAME, key, value);
    }

    static String getValue(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }

    static void setValue(Context context, String fileName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
