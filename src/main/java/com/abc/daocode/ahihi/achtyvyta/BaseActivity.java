package com.abc.daocode.ahihi.achtyvyta;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.abc.daocode.ahihi.goflaaubo.MessApplication;
import com.abc.daocode.ahihi.iutybo.AppIconRequestHandler;

public class BaseActivity extends FragmentActivity {
    protected BaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    public MessApplication getMessApplication() {
        return (MessApplication) getApplication();
    }

    // usage access lets the app read which app is in front
    public boolean isPermissionToReadHistory() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public void requestReadHistoryAccess() {
        try {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (Exception e) {
        }
    }

    public boolean isMyServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void loadImageIconApp(ImageView imageView, String packageName) {
        getMessApplication().getPicassoIconApp().load(AppIconRequestHandler.getUri(packageName)).into(imageView);
    }

    public void loadImageDrawable(ImageView imageView, int drawableRes) {
        imageView.setImageResource(drawableRes);
    }
}
