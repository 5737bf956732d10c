/*
 * Records one launch of a chosen app and shows a full-screen dialog before opening it. The item's
 * open count and last-open time are updated and saved through the application first. A dialog then
 * shows the app icon and an ordinal such as 3rd. Two seconds later a posted task launches the app,
 * closes the dialog, adds one to the activity's session total and stores that total under today's
 * date in a JSON map in shared preferences.
 */
package com.abc.daocode.ahihi.iutybo;

import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.abc.daocode.ahihi.goflaaubo.MessApplication;
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.social.messenger.R;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DialogShowCountOpen {

    public static void show(final MainActivity activity, final AppOpenItem appOpenItemCurrent) {
        appOpenItemCurrent.setCountOpen(appOpenItemCurrent.getCountOpen() + 1);
        appOpenItemCurrent.setTimeLastOpen(System.currentTimeMillis());

        // Saving happens before the dialog appears, so the new count persists even if the later
        // launch fails.
        activity.getMessApplication().saveListAppOpen();
        final String currentPackageApp = appOpenItemCurrent.getPackageName();
        LayoutInflater li = LayoutInflater.from(activity);
        View promptsView = li.inflate(R.layout.new_dialog_count_open, null);

        ImageView img = (ImageView) promptsView.findViewById(R.id.dialog_count_open_img);
        TextView txtCount = (TextView) promptsView.findViewById(R.id.dialog_count_open_txt_count);

        Picasso picassoIconApp = ((MessApplication) activity.getApplicationContext()).getPicassoIconApp();

        picassoIconApp.load(AppIconRequestHandler.getUri(currentPackageApp))
                .into(img);


        int countOpen = appOpenItemCurrent.getCountOpen();
        String strCountOpen = "";
        // Example: 21 gives 21st and 23 gives 23rd by the last digit. 112 first becomes 112nd and
        // is then corrected below to 112th.
        if (countOpen % 10 == 1) {
            strCountOpen = countOpen + "st";
        } else if (countOpen % 10 == 2) {
            strCountOpen = countOpen + "nd";
        } else if (countOpen % 10 == 3) {
            strCountOpen = countOpen + "rd";
        } else {
            strCountOpen = countOpen + "th";
        }

        // Counts ending in 11, 12 and 13 read "th" instead of "st", "nd" and "rd".
        if (countOpen % 100 == 11 || countOpen % 100 == 12 || countOpen % 100 == 13) {
            strCountOpen = countOpen + "th";
        }

        String msgCountOpenApp = activity.getString(R.string.opening_times, strCountOpen);
        txtCount.setText(msgCountOpenApp);

        // Neither back nor an outside touch closes this dialog. Only the delayed task below
        // cancels it.
        final Dialog dialog = new Dialog(activity, R.style.CustomActivityThemeNoActionBar);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(promptsView);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        // The Handler binds to the calling thread's looper, so show must run on a thread that has
        // one, such as the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // openApp swallows its own failures, so the dialog is still cancelled when the
                    // app cannot be launched.
                    DeviceUtil.openApp(activity, appOpenItemCurrent.getPackageName());
                    dialog.cancel();

                    ///Total open session
                    activity.setTotalOpenSession(activity.getTotalOpenSession() + 1);
                    //Save local
                    HashMap<String, Integer> myMap = new HashMap<String, Integer>();
                    // Keys are zero-padded year_month_day in the default time zone, so every open
                    // on one local day shares a key.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
                    String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));
                    Gson gson = new Gson();
                    try {
                        // A missing entry leaves myMap empty. Unreadable JSON does the same, and
                        // the write below then replaces the earlier days with only today's key.
                        String json = SharedPreferencesGlobalUtil.getValue(activity, "totalOpenSession");
                        Type type = new TypeToken<HashMap<String, Integer>>() {
                        }.getType();
                        HashMap<String, Integer> storedMap = gson.fromJson(json, type);
                        if (storedMap != null) {
                            myMap = storedMap;
                        }
                    } catch (Exception e) {
                    }

                    // Earlier days keep their counts; today's key takes the activity's running total.
                    myMap.put(currentDateandTime, activity.getTotalOpenSession());
                    SharedPreferencesGlobalUtil.setValue(activity, "totalOpenSession", gson.toJson(myMap));
                } catch (Exception e) {
                }
            }
        }, 2000);
    }
}
