package com.abc.daocode.ahihi.phorachmun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;

import com.abc.daocode.ahihi.achtyvyta.BaseActivity;

/**
 * The lock page of LockScreenFragment, used as a pager page outside a FragmentManager; the clock
 * follows the time-tick broadcast.
 */
public class LockScreenView extends LockScreenFragment {
    private Context context;
    private BroadcastReceiver receiverSetTime;

    public View onCreateView(Context context) {
        this.context = context;
        activity = (BaseActivity) context;
        View page = onCreateView(LayoutInflater.from(context), null, null);
        setTime();
        receiverSetTime = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setTime();
            }
        };
        context.registerReceiver(receiverSetTime, new IntentFilter(Intent.ACTION_TIME_TICK));
        return page;
    }

    public void unregisterReceiverSetTime() {
        context.unregisterReceiver(receiverSetTime);
        onDestroy();
    }

    // no host to start from: the page's activity starts the dialer or camera
    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }
}
