package com.abc.daocode.ahihi.lausocorin;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.abc.daocode.ahihi.achtyvyta.BaseActivity;
import com.abc.daocode.ahihi.iutybo.AppCheckService;
import com.abc.daocode.ahihi.phorachmun.LockScreenView;
import com.social.messenger.R;

public class LockScreenActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static View layout;
    private BroadcastReceiver broadcastReceiverUnlock;
    private Handler handler = new Handler();
    private Runnable runnableHideActionBar = new RunnableHideActionBar(LockScreenActivity.this);
    private Runnable runnableHideNavigation = new RunnableHideNavigation(LockScreenActivity.this);
    private WindowManager mWindowManager;
    private View viewRoot;

    private void runHideActionBar(int millis) {
        handler.removeCallbacks(runnableHideActionBar);
        handler.postDelayed(runnableHideActionBar, millis);
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LockScreenService.LOCKSCREEN_UNLOCK);
        registerReceiver(broadcastReceiverUnlock, intentFilter);
    }

    private void hideActionBar() {
        try {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            handler.postDelayed(runnableHideNavigation, 300);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean isRun = prefs.getBoolean("lock_screen_launching", false);
        if (isRun) {
            finish();
        }
        else {
            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            try {
                mWindowManager.removeView(layout);
            } catch (Exception e) {

            }
            layout = View.inflate(this,R.layout.new_lock_screen,null);

            viewRoot = layout.findViewById(R.id.lock_content_view);
            broadcastReceiverUnlock = new BroadcastReceiverUnlock(this);


            registerReceiver();
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("lock_screen_launching", true).apply();


            ViewPager mPager = (ViewPager) layout.findViewById(R.id.view_pager);

            ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(this);
            mPager.setAdapter(pagerAdapter);
            mPager.setOnPageChangeListener(this);
            mPager.setCurrentItem(1);

            addViewToWindow();
        }


    }

    private void addViewToWindow() {

        // Full-screen overlay shown above the keyguard
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                0,
                0,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSPARENT);
        mWindowManager.addView(layout, wmParams);
    }

    @Override
    public void onDestroy() {
        if (broadcastReceiverUnlock != null) {
            unregisterReceiver(broadcastReceiverUnlock);
            // the overlay is a system window, not closed with the activity (phone, camera, unlock broadcast)
            try {
                mWindowManager.removeView(layout);
            } catch (Exception e) {
            }
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("lock_screen_launching", false).apply();
            if(!isMyServiceRunning(getApplicationContext(),AppCheckService.class.getName())) {
                getApplicationContext().startService(new Intent(getApplicationContext(), AppCheckService.class));
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(int pos) {
        if (pos == 0) {
            unlock();
        }

    }


    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (broadcastReceiverUnlock != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            if (!prefs.getBoolean(LockScreenService.SERVICE_ENABLE, true)) {
                unlock();
            }
        }
    }

    public void unlock() {

        try {
            mWindowManager.removeView(layout);
            mWindowManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();

    }


    private class BroadcastReceiverUnlock extends BroadcastReceiver {
        LockScreenActivity lockScreenActivity;

        BroadcastReceiverUnlock(LockScreenActivity lockScreenActivity) {
            this.lockScreenActivity = lockScreenActivity;
        }

        public void onReceive(Context context, Intent intent) {
            lockScreenActivity.finish();
        }
    }

    private class RunnableHideActionBar implements Runnable {
        LockScreenActivity lockScreenActivity;

        RunnableHideActionBar(LockScreenActivity lockScreenActivity) {
            this.lockScreenActivity = lockScreenActivity;
        }

        public void run() {
            lockScreenActivity.hideActionBar();
        }
    }

    private class RunnableHideNavigation implements Runnable {
        LockScreenActivity lockScreenActivity;

        RunnableHideNavigation(LockScreenActivity lockScreenActivity) {
            this.lockScreenActivity = lockScreenActivity;
        }

        public void run() {
        }
    }

    private class ScreenSlidePagerAdapter extends PagerAdapter {
        Activity context;
        LockScreenView lockScreenView;

        public ScreenSlidePagerAdapter(Activity context) {
            this.context = context;
        }

        public int getCount() {
            return 2;

        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View layout;
            switch (position) {
                case 0:
                    layout = new View(LockScreenActivity.this);
                    break;

                case 1:
                    lockScreenView = new LockScreenView();
                    layout = lockScreenView.onCreateView(this.context);
                    break;
                default:
                    return null;
            }
            container.addView(layout);
            return layout;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position == 1) {
                try {
                    lockScreenView.unregisterReceiverSetTime();
                } catch (Exception e) {
                }
            }
            container.removeView((View) object);
        }
    }


}
