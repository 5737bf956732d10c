/*
 * Runs as a sticky foreground service that polls the foreground app once a second. Each poll adds
 * one second of use to that app's tracked entry and shows a PIN dialog when a locked app comes to
 * the front. onStartCommand loads the home-launcher packages and the tracked list, registers a
 * screen receiver, and starts the timer. The timer task, the PIN callbacks and the receiver share
 * previousApp and isLock to decide when to prompt. The list is written back to MessApplication
 * every ten ticks and on destroy, and the service stops itself when the screen turns off or a tick
 * throws.
 */
package com.abc.daocode.ahihi.iutybo;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.abc.daocode.ahihi.goflaaubo.MessApplication;
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.google.gson.Gson;
import com.social.messenger.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class AppCheckService extends Service
{
    public static final String TAG = "AppCheckServices";
    private Context context;

    private TimerTask mTimerTask;
    private Timer mTimer;
    private Gson gson;
    private int countRun;
    /**
     * Holds the package seen on the last tick that had no pending lock. A locked app prompts only
     * when it differs from this value. It is volatile because the timer thread and the main thread
     * both write it.
     */
    private volatile String previousApp;
    /**
     * True while a PIN dialog is pending. Ticks skip detection while it is set, so dialogs are not
     * stacked.
     */
    private volatile boolean isLock;
    /**
     * Last home-launcher package seen in front. A failed PIN sends the user here.
     */
    private String packageLaucher;
    /**
     * Ensures the detected launcher is written to preferences only once per start.
     */
    private boolean isSaveLaucher;
    private Handler handler;

    private ScreenReceiver receiverScreen;
    private ArrayList<String> listLauncher;

    private ArrayList<AppOpenItem> listAppOpen;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        LogUtils.logBlue(TAG, "     Service onStartCommand !!!");

        context = getApplicationContext();

        countRun = 1;
        isLock = false;
        isSaveLaucher = false;
        // This value differs from any package name, so the first locked app seen after a start
        // prompts.
        previousApp = "XXXXXX";

        // This must run before the timer starts, because each tick reads listLauncher and
        // packageLaucher.
        getPackageLauncher();
        // onStartCommand can run again on a live service, so the previous receiver is unregistered
        // to avoid a double registration.
        if (receiverScreen != null)
        {
            unregisterReceiver(receiverScreen);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("XXX.ScreenReceiver");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        receiverScreen = new ScreenReceiver();
        registerReceiver(receiverScreen, filter);

        // Created on the main thread that runs onStartCommand, so PIN dialogs posted from the
        // timer thread run on the main thread.
        handler = new Handler();
        // Must precede startRun, because every tick iterates listAppOpen.
        checkAppOpenInfo();
        startRun();
        startForeground(NotificationUtil.ID_NOTIFICATION, NotificationUtil.buildNotification(this, getString(R.string.app_name_notify), getString(R.string.content_notify)));
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        ((MessApplication) getApplicationContext()).setListAppOpen(listAppOpen);
        resetAll();
        if (receiverScreen != null)
        {
            unregisterReceiver(receiverScreen);
        }
        receiverScreen = null;
        LogUtils.logRed(TAG, "     Service onDestroy !!!");
        super.onDestroy();
    }

    private void startRun()
    {
        try
        {
            // Cancels any earlier timer, so a repeated start does not leave two pollers running.
            resetAll();
            if (gson == null)
            {
                gson = new Gson();
            }
            // No delay and a one-second period, so each matching tick counts as one second of use.
            scheduleCheckApp(0, 1);
        } catch (Exception e)
        {

        }
    }

    /**
     * Picks the foreground package with a method per API level. Below Lollipop it reads the top
     * running task, on Lollipop it reads process states, and later it uses the most recent usage
     * stats. Any failure ends in the "XXX" fallback string.
     */
    private String getPakageCurrent()
    {
        String pakageTmp = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            try
            {
                @SuppressWarnings("deprecation")
                List<ActivityManager.RunningTaskInfo> taskInfo = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1);

                if (taskInfo != null)
                {
                    ComponentName componentInfo = taskInfo.get(0).topActivity;

                    if (componentInfo.getPackageName() != null)
                    {
                        pakageTmp = componentInfo.getPackageName();
                        return pakageTmp;
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
        {

            ActivityManager.RunningAppProcessInfo currentInfo = null;
            Field field = null;
            try
            {
                // Reads a non-public field by reflection. If the field is absent, field stays
                // null, the getInt below throws and is ignored, and state stays null.
                field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            } catch (Exception ignored)
            {
            }
            try
            {
                ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo app : appList)
                {
                    if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && app.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN)
                    {
                        Integer state = null;
                        try
                        {
                            state = field.getInt(app);
                        } catch (Exception ignored)
                        {
                        }
                        // 2 is the hidden "top" process state
                        if (state != null && state == 2)
                        {
                            currentInfo = app;
                            break;
                        }
                    }
                }
                // When no top process is found, the first listed process is used only if more than
                // one is listed. Otherwise currentInfo stays null, the next line throws into the
                // catch, and the result is the fallback.
                if (currentInfo == null && appList.size() > 1)
                {
                    currentInfo = appList.get(0);
                }

                pakageTmp = currentInfo.processName;
                return pakageTmp;
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            pakageTmp = null;
            try
            {
                UsageStatsManager usm = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
                long time = System.currentTimeMillis();
                // Looks back five hours: 1000 * 60 * 60 * 5 = 18,000,000 ms before now.
                List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 60 * 60 * 5, time);

                if (appList != null && appList.size() > 0)
                {
                    // Keyed by last-used time, so lastKey gives the most recently used package.
                    // Entries with equal timestamps overwrite each other, so the later one in list
                    // order is kept.
                    SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                    for (UsageStats usageStats : appList)
                    {
                        mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                    }
                    if (!mySortedMap.isEmpty())
                    {
                        pakageTmp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                    }
                }
            } catch (Exception ignored)
            {
            }

            // A null or empty result falls through to the fallback.
            if (!TextUtils.isEmpty(pakageTmp))
            {
                return pakageTmp;
            }
        }

        return "XXX";
    }


    /**
     * Times are given in seconds. Each float is cast to long before it is multiplied, so fractions
     * are dropped: 1.5 becomes 1000 ms.
     */
    private void scheduleCheckApp(float secondDelay, float secondPeriod)
    {
        // A new Timer is built on every call; startRun has already cancelled the old one through
        // resetAll.
        mTimer = new Timer();
        if (mTimerTask != null)
            mTimerTask.cancel();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (isScreenOn(context)) {
                        if (!isLock) {
                            long oldTime = System.currentTimeMillis();

                            final String packageNow = getPakageCurrent();
                            // A launcher in front is remembered as the home target. Launchers are
                            // never counted or locked.
                            if (listLauncher.contains(packageNow)) {
                                packageLaucher = packageNow;

                                if (!isSaveLaucher) {
                                    isSaveLaucher = true;
                                    SharedPreferencesGlobalUtil.setValue(context, "packageLaucher", packageLaucher);
                                }
                            }
                            LogUtils.log(packageNow + "  +  " + (System.currentTimeMillis() - oldTime));

                            if (!listLauncher.contains(packageNow)) {
                                // Only the first entry with the foreground package is updated. One
                                // is added per tick, which at the one-second period means one
                                // second of use.
                                for (int i = 0; i < listAppOpen.size(); i++) {
                                    AppOpenItem appOpenItem = listAppOpen.get(i);
                                    if (appOpenItem.getPackageName().equals(packageNow)) {
                                        appOpenItem.setDurationOpen(appOpenItem.getDurationOpen() + 1);

                                        // Prompts only when a locked app has just come to the
                                        // front, meaning it differs from previousApp. Staying in
                                        // the app after unlocking it does not prompt again.
                                        if (!(previousApp.equals(packageNow)) && appOpenItem.isLock()) {
                                            // Set on the timer thread before posting, so the
                                            // following ticks skip detection until the dialog
                                            // resolves.
                                            isLock = true;
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LockAppUtil.showDialogPin(context,
                                                            packageNow,
                                                            new LockAppUtil.CallbackLockApp() {
                                                                @Override
                                                                public void onFinish() {
                                                                    // After a correct PIN, the unlocked app becomes
                                                                    // previousApp, so the next tick does not prompt for
                                                                    // it.
                                                                    isLock = false;
                                                                    previousApp = packageNow;
                                                                }

                                                                @Override
                                                                public void onError() {
                                                                    // On a failed PIN, the user is sent back to this app
                                                                    // if they came from it, and to the launcher
                                                                    // otherwise.
                                                                    if (previousApp.equals(context.getPackageName())) {
                                                                        DeviceUtil.openApp(context, context.getPackageName());
                                                                    } else {
                                                                        DeviceUtil.openApp(context, packageLaucher);
                                                                    }
                                                                    // isLock is cleared one second later, after the app
                                                                    // switch has been started. previousApp is left
                                                                    // unchanged, so the locked app prompts again if it
                                                                    // is still in front.
                                                                    handler.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            isLock = false;
                                                                        }
                                                                    }, 1000);
                                                                }
                                                            });
                                                }
                                            });
                                            // Ends this tick early, skipping the previousApp
                                            // update and the save counter.
                                            return;
                                        }
                                        break;
                                    }
                                }
                            }
                            // previousApp does not advance while a dialog is pending.
                            if (!isLock) {
                                previousApp = packageNow;
                            }
                        }

                        // countRun starts at 1, so the first save happens on the tenth tick. The
                        // counter then resets to 0 and increments back to 1, so the next save
                        // comes ten ticks later.
                        if (countRun % 10 == 0) {
                            countRun = 0;
                            ((MessApplication) getApplicationContext()).setListAppOpen(listAppOpen);
                        }
                        countRun++;
                    } else {
                        // A screen-off state stops both the polling and the service.
                        resetAll();
                        AppCheckService.this.stopSelf();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in a tick stops the service instead of retrying.
                    resetAll();
                    AppCheckService.this.stopSelf();
                }
            }
        };

        mTimer.schedule(mTimerTask, (long) secondDelay * 1000L, (long) secondPeriod * 1000L);
    }

    /**
     * Uses isInteractive from API 20 onward and the older isScreenOn below that.
     */
    private boolean isScreenOn(Context context)
    {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
        {
            //noinspection deprecation
            screenOn = pm.isScreenOn();
        } else
        {
            screenOn = pm.isInteractive();
        }

        return screenOn;
    }

    /**
     * Cancels both timer objects and nulls them. The method does nothing when they are already
     * null.
     */
    private void resetAll()
    {
        try
        {
            try
            {
                if (null != mTimerTask)
                {
                    mTimerTask.cancel();
                }
                mTimerTask = null;
            } catch (Exception ignored)
            {
            }

            try
            {
                if (mTimer != null)
                    mTimer.cancel();
                mTimer = null;
            } catch (Exception ignored)
            {
            }

        } catch (Exception ignored)
        {
        }
    }

    /**
     * Receives screen on and off events plus the custom action registered with them. Screen off
     * stops the service. With the screen on and a true MainFinish extra, previousApp becomes the
     * launcher, so the next locked app found in front counts as newly opened and prompts.
     */
    private class ScreenReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                if (isScreenOn(context))
                {
                    boolean mainFinish = intent.getBooleanExtra("MainFinish", false);
                    if (mainFinish)
                    {
                        previousApp = packageLaucher;
                    }
                } else
                {
                    resetAll();
                    AppCheckService.this.stopSelf();
                }
            } catch (Exception ignored)
            {
            }
        }
    }

    /**
     * Builds the tracked list only when the application's list is empty. It first adds default
     * entries whose package is installed, then fills each of those from a cached record with the
     * same package. Finally it stores the list back in MessApplication.
     */
    private void checkAppOpenInfo()
    {
        listAppOpen = ((MessApplication) getApplicationContext()).getListAppOpen();
        if (listAppOpen.size() == 0)
        {
            ArrayList<String> listAppInstall = DeviceUtil.getListAppInstalled(this);
            ArrayList<AppOpenItem> listAppFixDefault = DeviceUtil.getFixDataAppDefault();
            ArrayList<AppOpenItem> listAppCache = SharedPreferencesDataAppUtil.getData(this);

            for (int i = 0; i < listAppFixDefault.size(); i++)
            {
                if (listAppInstall.contains(listAppFixDefault.get(i).getPackageName()))
                {
                    listAppOpen.add(listAppFixDefault.get(i));
                }
            }

            // Each matched cache record is removed from listAppCache, so a cached record is copied
            // into at most one item.
            for (int i = 0; i < listAppOpen.size(); i++)
            {
                for (int k = 0; k < listAppCache.size(); k++)
                {
                    AppOpenItem itemApp = listAppOpen.get(i);
                    AppOpenItem itemCache = listAppCache.get(k);

                    if (itemApp.getPackageName().equals(itemCache.getPackageName()))
                    {
                        itemApp.copyData(itemCache);
                        listAppCache.remove(k);
                    }
                }
            }

            ((MessApplication) getApplicationContext()).setListAppOpen(listAppOpen);
        }
    }

    /**
     * Restores the saved launcher package, defaulting to this app's own package when none is
     * saved. It then collects every package that has a HOME activity into listLauncher.
     */
    private void getPackageLauncher()
    {
        // Relies on context, which onStartCommand sets before calling this method.
        packageLaucher = SharedPreferencesGlobalUtil.getValue(context, "packageLaucher");
        if (TextUtils.isEmpty(packageLaucher))
            packageLaucher = getPackageName();

        listLauncher = new ArrayList<>();

        Intent intentLauncher = new Intent(Intent.ACTION_MAIN);
        intentLauncher.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> lst = getApplicationContext().getPackageManager().queryIntentActivities(intentLauncher, 0);

        if (!lst.isEmpty())
        {
            for (ResolveInfo resolveInfo : lst)
            {
                listLauncher.add(resolveInfo.activityInfo.packageName);
            }

        }
    }
}
