/*
 * Shows the application's app-open list with a button that empties it after a yes/no confirmation.
 * The adapter is bound to the very list object returned by getListAppOpen. Clearing that list and
 * notifying the adapter is therefore enough to empty the screen.
 */
package com.abc.daocode.ahihi.phorachmun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.abc.daocode.ahihi.adapptor.DeleteAppOpenAdapter;
import com.abc.daocode.ahihi.goflaaubo.DialogUB;
import com.abc.daocode.ahihi.iutybo.SharedPreferencesDataAppUtil;
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.social.messenger.R;

import java.util.ArrayList;

public class DeleteAppOpenFragment extends BaseFragment {
    private MainActivity activity;
    private ArrayList<AppOpenItem> listItem;
    private DeleteAppOpenAdapter adapter;
    private ListView listView;
    private View btnBack;
    private View btnClearAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and cached. Later calls only detach the cached view from its previous parent.
        if (view == null) {

            this.inflater = inflater;

            activity = (MainActivity) getActivity();

            if (MainActivity.isRunning) {

                view = inflater.inflate(R.layout.new_delete_app_open_layout, null);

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
        btnClearAll = view.findViewById(R.id.delete_app_open_btn_clear_all);
        listView = (ListView) view.findViewById(R.id.delete_app_open_listview);
    }

    private void setupValue() {
        // No copy is made, so edits through the adapter or the clear-all handler act on the
        // application's own list.
        listItem = activity.getMessApplication().getListAppOpen();
        adapter = new DeleteAppOpenAdapter(this, listItem);
        listView.setAdapter(adapter);
    }

    private void setupListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        btnClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog takes a message, then the labels for its two buttons. Only the yes
                // path does anything.
                DialogUB.showNotify(activity, R.string.confirm_delete_all, R.string.no, R.string.yes, new DialogUB.DialogUBCallback() {
                    @Override
                    public void cancelDialog() {

                    }

                    @Override
                    public void okDialog() {
                        ArrayList<AppOpenItem> listAppOpen = activity.getMessApplication().getListAppOpen();
                        // Each app's "pass_" preference, keyed by package name, is set to null
                        // before the list is cleared, because this loop needs the package names
                        // that clearing removes.
                        for (int i = 0; i < listAppOpen.size(); i++) {
                            AppOpenItem item = listAppOpen.get(i);
                            SharedPreferencesDataAppUtil.setValue(activity, "pass_" + item.getPackageName(), null);
                        }
                        // Clearing in place and then saving leaves the stored list and this
                        // adapter's list the same object, and both empty.
                        listAppOpen.clear();
                        activity.getMessApplication().saveListAppOpen();
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }
}
