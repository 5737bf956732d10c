package com.abc.daocode.ahihi.lausocorin;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.preference.PreferenceManager;

// shows the lock screen each time the screen goes off, while the setting is on
public class LockScreenService extends Service {
    public static final String SERVICE_ENABLE = "lock_screen_service_enable";
    public static final String LOCKSCREEN_UNLOCK = "com.social.messenger.LOCKSCREEN_UNLOCK";

    private BroadcastReceiver receiverScreenOff;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (receiverScreenOff == null) {
            receiverScreenOff = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SERVICE_ENABLE, true)) {
                        Intent lockIntent = new Intent(context, LockScreenActivity.class);
                        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(lockIntent);
                    }
                }
            };
            registerReceiver(receiverScreenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (receiverScreenOff != null) {
            unregisterReceiver(receiverScreenOff);
            receiverScreenOff = null;
        }
        sendBroadcast(new Intent(LOCKSCREEN_UNLOCK));
        super.onDestroy();
    }
}
