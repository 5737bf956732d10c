/*
 * Lists AppOpenItem rows with a name, an icon and a delete button, and removes an entry after the
 * user confirms in a DialogUB prompt. On confirm, the preference stored under "pass_" plus the
 * package name is set to null, the item is taken out of the list, MainActivity's application is
 * asked to save the app list, and the adapter refreshes. The list is the caller's own reference,
 * also returned by getListItem, so the caller sees each removal.
 */
package com.abc.daocode.ahihi.adapptor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.abc.daocode.ahihi.goflaaubo.DialogUB;
import com.abc.daocode.ahihi.iutybo.SharedPreferencesDataAppUtil;
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.abc.daocode.ahihi.phorachmun.BaseFragment;
import com.social.messenger.R;

import java.util.ArrayList;

public class DeleteAppOpenAdapter extends BaseAdapter {

    private MainActivity activity;
    private BaseFragment fragment;
    private LayoutInflater layoutInflater;

    private ArrayList<AppOpenItem> listItem;

    public ArrayList<AppOpenItem> getListItem() {
        return listItem;
    }

    /**
     * Requires the fragment's activity to be a MainActivity because of the cast; the inflater is
     * obtained from it once.
     */
    public DeleteAppOpenAdapter(BaseFragment fragment, ArrayList<AppOpenItem> data) {
        this.fragment = fragment;
        this.listItem = data;
        activity = (MainActivity) fragment.getActivityApp();
        layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New rows are inflated with their views cached in a ViewHolder stored as the tag;
        // recycled rows reuse that holder.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.new_delete_app_open_item, null);
            holder = new ViewHolder();

            holder.imgApp = (ImageView) convertView.findViewById(R.id.delete_app_open_item_image);
            holder.btnDelete = (ImageView) convertView.findViewById(R.id.delete_app_open_item_delete);
            holder.txtNameApp = (TextView) convertView.findViewById(R.id.delete_app_open_item_txt_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AppOpenItem item = listItem.get(position);
        holder.txtNameApp.setText(item.getAppName());
        activity.loadImageIconApp(holder.imgApp, item.getPackageName());
        // A new listener is set on every bind so a recycled button acts on the item now at this
        // position, not the one the row showed before.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mess = activity.getString(R.string.confirm_delete_item, item.getAppName());

                DialogUB.showNotify(activity, mess, R.string.cancel, R.string.ok,
                        new DialogUB.DialogUBCallback() {
                            @Override
                            public void cancelDialog() {

                            }

                            @Override
                            public void okDialog() {
                                // The package name is read before the removal below, because once
                                // the item is removed the same position holds the next item or is
                                // out of range.
                                SharedPreferencesDataAppUtil.setValue(activity, "pass_" +
                                        listItem.get(position).getPackageName(), null);
                                listItem.remove(position);
                                activity.getMessApplication().saveListAppOpen();
                                // Called after the removal so the redraw drops the deleted row and
                                // later rows shift down by one position.
                                notifyDataSetChanged();
                            }
                        });
            }
        });


        return convertView;
    }

    class ViewHolder {
        ImageView imgApp;
        ImageView btnDelete;
        TextView txtNameApp;
    }

}
