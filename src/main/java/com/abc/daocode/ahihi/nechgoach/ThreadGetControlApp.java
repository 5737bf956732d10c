package com.abc.daocode.ahihi.nechgoach;

import android.app.Activity;

import com.abc.daocode.ahihi.goflaaubo.DialogErrorNetwork;
import com.abc.daocode.ahihi.goflaaubo.DialogUB;
import com.abc.daocode.ahihi.goflaaubo.MessApplication;
import com.abc.daocode.ahihi.iutybo.LogUtils;
import com.abc.daocode.ahihi.moodau.ControlAppParse;
import com.google.gson.Gson;
import com.social.messenger.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

// fetches the control settings, then hands on to the callback (off the UI thread)
public class ThreadGetControlApp extends Thread {
    public interface CallbackGetControl {
        void success();
    }

    private final Activity activity;
    private final CallbackGetControl callback;

    public ThreadGetControlApp(Activity activity, CallbackGetControl callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(activity.getString(R.string.url_control_app)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                ControlAppParse controlApp = new Gson().fromJson(reader, ControlAppParse.class);
                if (controlApp == null || controlApp.getTarget() == null) {
                    throw new IOException("no control settings in the answer");
                }
                ((MessApplication) activity.getApplication()).setControlApp(controlApp);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            LogUtils.logRed("ThreadGetControlApp", "control settings not fetched: " + e);
            DialogErrorNetwork.show(activity, new DialogUB.DialogUBCallback() {
                @Override
                public void cancelDialog() {
                    // go on without settings
                    new Thread() {
                        public void run() {
                            callback.success();
                        }
                    }.start();
                }

                @Override
                public void okDialog() {
                    new ThreadGetControlApp(activity, callback).start();
                }
            });
            return;
        }
        callback.success();
    }
}
