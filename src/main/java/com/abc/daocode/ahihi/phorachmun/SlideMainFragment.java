package com.abc.daocode.ahihi.phorachmun;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.abc.daocode.ahihi.lausocorin.LockScreenService;
import com.social.messenger.R;

/**
 * Drawer menu: usage tracking, remove ads, manage list and the lock screen switch.
 */
public class SlideMainFragment extends BaseFragment {
    private MainActivity activity;
    private View btnTracking;
    private View btnRemoveAds;
    private View btnManageList;
    private CompoundButton switchLockScreen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            this.inflater = inflater;
            activity = (MainActivity) getActivity();
            view = inflater.inflate(R.layout.new_slide_main_layout, null);
            setupLayout();
            setupListener();
        } else {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception e) {
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupLayout() {
        btnTracking = view.findViewById(R.id.slide_main_btn_tracking);
        btnRemoveAds = view.findViewById(R.id.slide_main_btn_remove_ads);
        btnManageList = view.findViewById(R.id.slide_main_btn_manage_list);
        switchLockScreen = (CompoundButton) view.findViewById(R.id.slide_main_switch_lock_screen);
        switchLockScreen.setChecked(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(LockScreenService.SERVICE_ENABLE, true));
        checkHideBuyPro();
    }

    private void setupListener() {
        btnTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.requestReadHistoryAccess();
            }
        });
        btnRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.buyVersionPro();
            }
        });
        btnManageList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.nextFragment(new DeleteAppOpenFragment(), null);
            }
        });
        switchLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(LockScreenService.SERVICE_ENABLE, isChecked).apply();
                Intent intent = new Intent(activity.getApplicationContext(), LockScreenService.class);
                if (isChecked) {
                    activity.getApplicationContext().startService(intent);
                } else {
                    activity.getApplicationContext().stopService(intent);
                }
            }
        });
    }

    public boolean isEnableSettingTracking() {
        return btnTracking.isEnabled();
    }

    public void enableSettingTracking(boolean enable) {
        btnTracking.setEnabled(enable);
    }

    public void checkHideBuyPro() {
        btnRemoveAds.setVisibility(activity.getMessApplication().isVersionPro() ? View.GONE : View.VISIBLE);
    }
}
