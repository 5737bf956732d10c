/*
 * Acts as the entry screen. It fetches the control config through ThreadGetControlApp, and once
 * that succeeds it fills a default list of opened apps if none is stored, waits briefly, then
 * starts MainActivity in a cleared task. It also sets MainActivity.isRunning to true before that
 * launch, which is the only way MainActivity builds its UI. If MainActivity is already running,
 * this screen just closes.
 */
package com.abc.daocode.ahihi.achtyvyta;

import android.content.Intent;
import android.os.Bundle;

import com.abc.daocode.ahihi.iutybo.DeviceUtil;
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.abc.daocode.ahihi.nechgoach.ThreadGetControlApp;
import com.abc.daocode.ahihi.quangcao.AdsBannerView;
import com.social.messenger.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// class allow load something first and move to anyother activity
public class SoPoliachBtxy extends BaseActivity  {
    private AdsBannerView adsBannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_splash_layout);

        adsBannerView = (AdsBannerView) findViewById(R.id.main_ads_banner);

        // Prevents a second splash from launching another MainActivity over the one that is
        // running.
        if (MainActivity.isRunning) {
            finish();
        } else {

            // load ads banner
            if (!getMessApplication().isVersionPro()) {
                adsBannerView.loadAds();
            }

            ThreadGetControlApp threadGetControlApp = new ThreadGetControlApp(SoPoliachBtxy.this, new ThreadGetControlApp.CallbackGetControl() {
                @Override
                public void success() {
                    //Wait and check config
                    try {
                        // if version pro or no control app sleep 600 else sleep 5000
                        int iSleep;
                        // The wait keeps the splash, and its banner for non-pro users, visible:
                        // 600 ms when pro or without a control config, 5000 ms otherwise.
                        if (getMessApplication().isVersionPro() || getMessApplication().getControlApp() == null) {
                            iSleep = 600;
                        } else {
                            iSleep = 5000;
                        }

                        // if list app open is empty get default list app use mostly
                        ArrayList<AppOpenItem> arrAppOpen = getMessApplication().getListAppOpen();
                        // Runs only when no opened-app history exists. The default entries are
                        // kept only if their package is installed.
                        if (arrAppOpen.size() == 0) {
                            ArrayList<String> arrAppInstall = DeviceUtil.getListAppInstalled(activity);
                            ArrayList<AppOpenItem> arrAppFixOpen = DeviceUtil.getFixDataAppDefault();
                            for (int i = 0; i < arrAppFixOpen.size(); i++) {
                                if (arrAppInstall.contains(arrAppFixOpen.get(i).getPackageName())) {
                                    boolean flag = false;
                                    // The inner scan skips entries whose package name was already
                                    // added, so duplicates in the default list appear once.
                                    for (int j = 0; j < arrAppOpen.size(); j++) {
                                        if (arrAppOpen.get(j).getPackageName().equals(arrAppFixOpen.get(i).getPackageName())) {
                                            flag = true;
                                            break;
                                        }
                                    }
                                    if (!flag) {
                                        arrAppOpen.add(arrAppFixOpen.get(i));
                                    }
                                }
                            }

                            // sort list app open by open count, highest first
                            Collections.sort(arrAppOpen, new Comparator<AppOpenItem>() {
                                @Override
                                public int compare(AppOpenItem o1, AppOpenItem o2) {
                                    return (o1.getCountOpen() > o2.getCountOpen() ? -1 : (o1.getCountOpen() == o2.getCountOpen() ? 0 : 1));
                                }
                            });

                            activity.getMessApplication().setListAppOpen(arrAppOpen);
                        }

                        Thread.sleep(iSleep);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // open another activity
                    Intent in = new Intent(activity, MainActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Set before startActivity so MainActivity.onCreate sees true and builds its
                    // UI instead of redirecting back here.
                    MainActivity.isRunning = true;
                    activity.startActivity(in);
                    activity.finish();
                }
            });
            threadGetControlApp.start();
        }
    }
}
