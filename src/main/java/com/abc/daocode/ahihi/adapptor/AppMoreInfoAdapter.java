/*
 * Shows a list of AppOpenItem rows, each with the app name, an icon loaded through MainActivity,
 * and a check image shown only when the item is selected. The list passed to the constructor is
 * kept by reference and returned as is by getListItem, so changes made through either are seen by
 * both, while the adapter itself only reads it. getView inflates a row once, keeps its views in a
 * ViewHolder set as the view's tag, and refills that holder each time the row is reused.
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
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.abc.daocode.ahihi.phorachmun.BaseFragment;
import com.social.messenger.R;

import java.util.ArrayList;

public class AppMoreInfoAdapter extends BaseAdapter {

    private MainActivity activity;
    private BaseFragment fragment;
    private LayoutInflater layoutInflater;

    private ArrayList<AppOpenItem> listItem;

    public ArrayList<AppOpenItem> getListItem() {
        return listItem;
    }

    /**
     * The fragment's activity is cast to MainActivity, so the fragment must belong to one; the
     * inflater is taken from it once here and reused for every row.
     */
    public AppMoreInfoAdapter(BaseFragment fragment, ArrayList<AppOpenItem> data) {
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.new_add_more_app_item, null);
            holder = new ViewHolder();

            holder.imgApp = (ImageView) convertView.findViewById(R.id.add_more_app_item_image);
            holder.imgDone = (ImageView) convertView.findViewById(R.id.add_more_app_item_ok);
            holder.txtNameApp = (TextView) convertView.findViewById(R.id.add_more_app_item_txt_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AppOpenItem item = listItem.get(position);
        holder.txtNameApp.setText(item.getAppName());
        activity.loadImageIconApp(holder.imgApp, item.getPackageName());
        // Both branches are needed because a recycled row may still show the check image from the
        // item it displayed before.
        if (item.isSelect()) {
            holder.imgDone.setVisibility(View.VISIBLE);
        } else {
            holder.imgDone.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imgApp;
        ImageView imgDone;
        TextView txtNameApp;
    }

}
