package com.abc.daocode.ahihi.goflaaubo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUB {
    public interface DialogUBCallback {
        void cancelDialog();

        void okDialog();
    }

    public static void showNotify(Activity activity, int message, int cancel, int ok, DialogUBCallback callback) {
        showNotify(activity, activity.getString(message), cancel, ok, callback);
    }

    public static void showNotify(Activity activity, String message, int cancel, int ok, DialogUBCallback callback) {
        showNotify(activity, message, activity.getString(cancel), activity.getString(ok), callback);
    }

    public static void showNotify(Activity activity, String message, String cancel, String ok, DialogUBCallback callback) {
        showNotify(activity, null, message, cancel, ok, callback);
    }

    // a null cancel text shows no cancel button
    public static void showNotify(final Activity activity, final String title, final String message, final String cancel,
                                  final String ok, final DialogUBCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.okDialog();
                            }
                        });
                if (cancel != null) {
                    builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.cancelDialog();
                        }
                    });
                }
                builder.show();
            }
        });
    }
}
