package com.abc.daocode.ahihi.iutybo;

import android.content.Context;

import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// the tracked-app list (as JSON) and the app PINs, in their own preference file
public class SharedPreferencesDataAppUtil {
    private static final String FILE_NAME = "data_app";
    private static final String KEY_LIST_APP_OPEN = "list_app_open";

    public static String getValue(Context context, String key) {
        return SharedPreferencesGlobalUtil.getValue(context, FILE_NAME, key);
    }

    public static void setValue(Context context, String key, String value) {
        SharedPreferencesGlobalUtil.setValue(context, FILE_NAME, key, value);
    }

    public static void saveData(Context context, ArrayList<AppOpenItem> listAppOpen) {
        setValue(context, KEY_LIST_APP_OPEN, new Gson().toJson(listAppOpen));
    }

    public static ArrayList<AppOpenItem> getData(Context context) {
        ArrayList<AppOpenItem> listAppOpen = null;
        try {
            listAppOpen = new Gson().fromJson(getValue(context, KEY_LIST_APP_OPEN),
                    new TypeToken<ArrayList<AppOpenItem>>() {}.getType());
        } catch (Exception e) {
            LogUtils.logRed("SharedPreferencesDataAppUtil", "unreadable app list: " + e);
        }
        return listAppOpen == null ? new ArrayList<AppOpenItem>() : listAppOpen;
    }
}
