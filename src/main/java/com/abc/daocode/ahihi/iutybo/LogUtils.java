package com.abc.daocode.ahihi.iutybo;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "AppOpen";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logBlue(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logRed(String tag, String message) {
        Log.e(tag, message);
    }
}
