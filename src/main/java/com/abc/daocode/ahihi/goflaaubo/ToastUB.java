package com.abc.daocode.ahihi.goflaaubo;

import android.app.Activity;
import android.widget.Toast;

public class ToastUB {
    public static void show(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
