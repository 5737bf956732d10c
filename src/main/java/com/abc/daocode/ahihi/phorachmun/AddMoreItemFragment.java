/*
 * Lets the user pick installed apps to add to the app-open list kept by the application object.
 * setupValue scans installed apps on a worker thread, drops those already in the list, and stores
 * the rest in listFullApp. The search box then copies name matches from listFullApp into listItem,
 * which is what the adapter shows. Tapping a row toggles selection on the shared item, so a choice
 * survives later searches. Done copies every selected item of listFullApp into the open list,
 * saves it and goes back.
 */
package com.abc.daocode.ahihi.phorachmun;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.abc.daocode.ahihi.adapptor.AppMoreInfoAdapter;
import com.abc.daocode.ahihi.goflaaubo.DialogLoading;
import com.abc.daocode.ahihi.iutybo.DeviceUtil;
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.abc.daocode.ahihi.vaoso.DelayedTextWatcher;
import com.social.messenger.R;

import java.util.ArrayList;

public class AddMoreItemFragment extends BaseFragment {
    private MainActivity activity;
    private AppMoreInfoAdapter adapter;
    private View btnBack;
    private View btnDone;
    private View btnStore;
    private EditText editText;
    private ListView listView;
    private View progressBar;
    /**
     * Last trimmed search text; the store button builds its query from it.
     */
    private String keySearch;
    /**
     * Every candidate app from the scan. It stays an empty list until the scan result is swapped
     * in on the UI thread, so searches made before that find nothing.
     */
    private ArrayList<AppOpenItem> listFullApp;
    /**
     * The rows on screen: a filtered subset of listFullApp holding the same objects, not copies.
     */
    private ArrayList<AppOpenItem> listItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached, and a later call only detaches the cached view from
        // its old parent so it can be attached again. When MainActivity is not running, no view is
        // built.
        if (view == null) {
            this.inflater = inflater;
            activity = (MainActivity) getActivity();
            if (MainActivity.isRunning) {
                view = inflater.inflate(R.layout.new_add_more_app_layout, null);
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

    private void setupLayout() {
        btnBack = view.findViewById(R.id.btn_back);
        btnDone = view.findViewById(R.id.btn_done);
        btnStore = view.findViewById(R.id.add_more_app_btn_store);
        progressBar = view.findViewById(R.id.add_more_app_progressbar);
        listView = (ListView) view.findViewById(R.id.add_more_app_listview);
        editText = (EditText) view.findViewById(R.id.add_more_app_txt_search);
    }

    private void setupValue() {
        listItem = new ArrayList<>();
        listFullApp = new ArrayList<>();
        adapter = new AppMoreInfoAdapter(this, listItem);
        listView.setAdapter(adapter);
        // The installed-app scan runs off the UI thread. The scanned list, the progress bar and
        // the hint are handed over back on the UI thread.
        new Thread() {
            public void run() {
                ArrayList<AppOpenItem> listMain = activity.getMessApplication().getListAppOpen();
                final ArrayList<AppOpenItem> listInstalled = DeviceUtil.getListAppInstalledInfo(activity);
                // drop installed apps that are already in the open list
                for (int i = 0; i < listInstalled.size(); i++) {
                    for (int k = 0; k < listMain.size(); k++) {
                        if (listInstalled.get(i).getPackageName().equals(listMain.get(k).getPackageName())) {
                            // Stepping i back after the removal makes the loop check the element
                            // that slid into slot i. For installed [A, B, C] and open list [B], B
                            // is removed at i = 1, which leaves C at index 1, and C is checked
                            // next.
                            listInstalled.remove(i);
                            i--;
                            break;
                        }
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listFullApp = listInstalled;
                        // Hiding the progress bar and setting the search hint happen only once the
                        // scan result is in place.
                        progressBar.setVisibility(View.GONE);
                        editText.setHint(activity.getString(R.string.search_app_name));
                    }
                });
            }
        }.start();
    }

    private void setupListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogLoading.showLoading(activity, activity.getString(R.string.loading));
                new Thread() {
                    public void run() {
                        ArrayList<AppOpenItem> listMain = activity.getMessApplication().getListAppOpen();
                        for (int i = 0; i < listFullApp.size(); i++) {
                            if (listFullApp.get(i).isSelect()) {
                                // A new AppOpenItem is filled by copyData, so the open list gets
                                // its own object rather than the one shown on this screen.
                                AppOpenItem item = new AppOpenItem();
                                item.copyData(listFullApp.get(i));
                                listMain.add(item);
                            }
                        }
                        activity.getMessApplication().saveListAppOpen();
                        try {
                            // The half-second pause keeps the loading dialog up before it is
                            // cancelled and the screen closes on the UI thread.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }
                        DialogLoading.cancel();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.onBackPressed();
                            }
                        });
                    }
                }.start();
            }
        });
        btnStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!TextUtils.isEmpty(keySearch)) {
                        // The query is URL-encoded and sent as a Play Store app search. An empty
                        // query does nothing, and a failure to start the viewer is swallowed.
                        String text = "https://play.google.com/store/search?q=" + Uri.encode(keySearch) + "&c=apps";
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
                    }
                } catch (Exception e) {
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the same object held in listFullApp, so toggling it here changes the
                // flag that Done reads.
                AppOpenItem item = listItem.get(position);
                item.setSelect(!item.isSelect());
                adapter.notifyDataSetChanged();
            }
        });
        editText.addTextChangedListener(new DelayedTextWatcher(500) {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChangedDelayed(Editable editable) {
                try {
                    keySearch = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keySearch)) {
                        listItem.clear();
                        for (int i = 0; i < listFullApp.size(); i++) {
                            AppOpenItem item = listFullApp.get(i);
                            // Case-insensitive substring match on the app name, so the query "mes"
                            // matches "Messenger".
                            if (item.getAppName().toUpperCase().contains(keySearch.toUpperCase())) {
                                listItem.add(item);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Scrolls back to the first row after the list is refilled.
                        listView.setSelectionAfterHeaderView();
                    } else {
                        // An empty or blank query empties the list rather than showing every app.
                        listItem.clear();
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Hides the keyboard opened for the search box when the screen stops. Any failure is
            // ignored.
            DeviceUtil.hideKeyboard(activity, editText);
        } catch (Exception e) {
        }
    }
}
