/*
 * Home screen with a list of the user's app-open entries, ranked by open count, and a grid of free
 * web apps. reloadData waits briefly on a worker thread, then checkAppOpenInfo reads installed
 * packages and the default app set there. It moves to the UI thread to seed an empty list, sort it
 * and push it back to the application. Tapping a row shows the open-count dialog, after a popup ad
 * when one is loaded and the user is not pro. Grid taps open a WebViewFragment; the menu and add
 * buttons lead to the drawer and AddMoreItemFragment.
 */
package com.abc.daocode.ahihi.phorachmun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.abc.daocode.ahihi.adapptor.HomeAppOpenAdapter;
import com.abc.daocode.ahihi.adapptor.NotNeedInstallAdapter;
import com.abc.daocode.ahihi.iutybo.DeviceUtil;
import com.abc.daocode.ahihi.iutybo.DialogShowCountOpen;
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.abc.daocode.ahihi.quangcao.AdsViewPopup;
import com.abc.daocode.ahihi.quangcao.CallbackAds;
import com.abc.daocode.ahihi.vaoso.ExpandableHeightGridView;
import com.social.messenger.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HomeFragment extends BaseFragment {

    /**
     * Selects the 500 ms wait in reloadData; otherwise the wait is 200 ms.
     */
    private boolean isCreateFragmentFirst = true;
    private MainFragment mainFragment;
    private HomeAppOpenAdapter adapterAppOpen;
private MainActivity activity;
    private ExpandableHeightGridView gridViewAppNotNeedInstall;
    private ArrayList<AppOpenItem> listAppOpen;
    /**
     * Time of the last accepted row tap, used by the one-second tap guard.
     */
    private long timeClickOpen;

    public HomeFragment() {
    }

    /**
     * The menu button opens mainFragment's drawer. A fragment that the system recreates through
     * the no-argument constructor takes its parent fragment instead.
     */
    public HomeFragment(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and cached. A fragment made by the no-argument constructor finds its
        // MainFragment as the parent fragment here, before any listener can use it.
        if (view == null) {

            this.inflater = inflater;

            activity = (MainActivity) getActivity();
            if (mainFragment == null) {
                mainFragment = (MainFragment) getParentFragment();
            }

            if (MainActivity.isRunning) {

                view = inflater.inflate(R.layout.new_home_layout, null);

                setupLayout();

                setupValue();

                setupListener();

            }

        } else {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception e) {
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private View btnMenu;
    private View btnAdd;
    private ListView listViewAppOpen;
    private void setupLayout() {
        btnMenu = view.findViewById(R.id.home_btn_menu);
        btnAdd = view.findViewById(R.id.home_btn_add);
        listViewAppOpen = (ListView) view.findViewById(R.id.home_listview_open_app);
        gridViewAppNotNeedInstall = (ExpandableHeightGridView) view.findViewById(R.id.home_gridview_not_need_install);
    }

    private void setupValue() {
        // listAppOpen is the application's own list, so seeding and sorting it in checkAppOpenInfo
        // change what this adapter shows.
        listAppOpen = activity.getMessApplication().getListAppOpen();
        adapterAppOpen = new HomeAppOpenAdapter(this, listAppOpen);
        listViewAppOpen.setAdapter(adapterAppOpen);
        NotNeedInstallAdapter adapterNotInstall = new NotNeedInstallAdapter(this);
        gridViewAppNotNeedInstall.setAdapter(adapterNotInstall);
    }

    private void setupListener() {
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the drawer also syncs its tracking setting with the history permission.
                // Without the permission the setting is switched on if it is off; with it, the
                // setting is switched off. The buy-pro check runs on every tap.
                mainFragment.openDrawer();
                SlideMainFragment slideMainFragment = mainFragment.getSlideMainFragment();
                if(!activity.isPermissionToReadHistory()) {
                    if (!slideMainFragment.isEnableSettingTracking()) {
                        slideMainFragment.enableSettingTracking(true);
                    }
                }else {
                    slideMainFragment.enableSettingTracking(false);
                }
                slideMainFragment.checkHideBuyPro();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddMoreItemFragment fragment = new AddMoreItemFragment();
                activity.nextFragment(fragment, null);
            }
        });
        listViewAppOpen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ignore repeated taps within one second
                if (System.currentTimeMillis() - timeClickOpen < 1000) {
                    return;
                }
                // A tap at 10,000 ms sets the mark. A tap at 10,600 ms is dropped because 600 <
                // 1000, and one at 11,000 ms passes.
                timeClickOpen = System.currentTimeMillis();
                final AppOpenItem item = listAppOpen.get(position);
                // When the ad is shown, the dialog opens only through onNotClick; the opened and
                // clicked callbacks do nothing.
                if (AdsViewPopup.isLoaded(activity, "admob") && !activity.getMessApplication().isVersionPro()) {
                    AdsViewPopup.showAds(activity, new CallbackAds() {
                        @Override
                        public void onAdsOpened() {

                        }

                        @Override
                        public void onAdsClicked() {

                        }

                        @Override
                        public void onNotClick() {
                            DialogShowCountOpen.show(activity, item);
                        }
                    });
                } else {
                    DialogShowCountOpen.show(activity, item);
                }
            }
        });
        gridViewAppNotNeedInstall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes two parallel arrays, so entry i of the name array and entry i
                // of the URL array must describe the same app.
                WebViewFragment fragment = new WebViewFragment(DeviceUtil.listFreeAppName[position], DeviceUtil.listFreeAppUrl[position]);
                activity.nextFragment(fragment, null);
            }
        });
    }

    public void reloadData() {
        // Does nothing unless MainActivity is running. Otherwise the wait and checkAppOpenInfo
        // both run on a new thread.
        if(MainActivity.isRunning) {
            new Thread() {
                public void run() {
                    if (isCreateFragmentFirst) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                        }
                    }
                    checkAppOpenInfo();
                }
            }.start();
        }
    }

    private void checkAppOpenInfo() {
        // Both lists are gathered on the calling worker thread. Only the list edit, the sort and
        // the notify run on the UI thread.
        final ArrayList<String> listAppInstall = DeviceUtil.getListAppInstalled(activity);
        final ArrayList<AppOpenItem> listAppFixDefault = DeviceUtil.getFixDataAppDefault();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // fill an empty list with the installed default apps
                    if (listAppOpen.size() == 0) {
                        for (int i = 0; i < listAppFixDefault.size(); i++) {
                            if (listAppInstall.contains(listAppFixDefault.get(i).getPackageName())) {
                                // The inner scan skips a package already added earlier in this
                                // pass, so a default listed twice is added once.
                                boolean flag = false;
                                for (int k = 0; k < listAppOpen.size(); k++) {
                                    if (listAppOpen.get(k).getPackageName().equals(listAppFixDefault.get(i).getPackageName())) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    listAppOpen.add(listAppFixDefault.get(i));
                                }
                            }
                        }

                    }
                    // Sorts by open count, highest first. Counts 3, 7, 7 become 7, 7, 3, and
                    // because Collections.sort is stable the two 7s keep their order.
                    Collections.sort(listAppOpen, new Comparator<AppOpenItem>() {
                        @Override
                        public int compare(AppOpenItem o1, AppOpenItem o2) {

                            return o1.getCountOpen() > o2.getCountOpen() ? -1 : o1.getCountOpen() == o2.getCountOpen() ? 0 : 1;
                        }
                    });

                    // The sorted list is handed back to the application object.
                    activity.getMessApplication().setListAppOpen(listAppOpen);

                    adapterAppOpen.notifyDataSetChanged();
                }catch (Exception e){
                    // Any exception is caught and printed, so the UI thread keeps running.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lets other code refresh the rows after it changes the shared list.
     */
    public void notifyDataSetChanged() {
        adapterAppOpen.notifyDataSetChanged();
    }

}
