/*
 * Shows a fixed list of entries from the static arrays DeviceUtil.listFreeAppName and
 * DeviceUtil.listFreeAppIcon, which are read in parallel by position. The row count comes from the
 * name array, so the icon array must have at least as many entries. Each row gets the name as text
 * and the icon loaded through MainActivity.loadImageDrawable; nothing in the adapter changes the
 * data.
 */
package com.abc.daocode.ahihi.adapptor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.abc.daocode.ahihi.iutybo.DeviceUtil;
import com.abc.daocode.ahihi.phorachmun.HomeFragment;
import com.social.messenger.R;

public class NotNeedInstallAdapter extends BaseAdapter {

    private MainActivity activity;
    private HomeFragment fragment;
    private LayoutInflater layoutInflater;

    /**
     * Needs the fragment's activity to be a MainActivity because of the cast; the inflater is
     * taken from it once.
     */
    public NotNeedInstallAdapter(HomeFragment fragment) {
        this.fragment = fragment;
        activity = (MainActivity) fragment.getActivityApp();
        layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return DeviceUtil.listFreeAppName.length;
    }

    @Override
    public Object getItem(int position) {
        return DeviceUtil.listFreeAppName[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.new_app_not_need_install_item, null);
            holder = new ViewHolder();

            holder.layout = (LinearLayout) convertView.findViewById(R.id.app_not_need_install_layout);
            holder.imgApp = (ImageView) convertView.findViewById(R.id.app_not_need_install_image);
            holder.txtNameApp = (TextView) convertView.findViewById(R.id.app_not_need_install_txt_name);

            // Sized only when the row is inflated, since recycled rows keep these layout params.
            // The icon is a square one seventh of the screen width with integer division, so a
            // 1080-pixel-wide screen gives 154 by 154.
            holder.imgApp.getLayoutParams().height = DeviceUtil.getWidthScreen(activity) / 7;
            holder.imgApp.getLayoutParams().width = DeviceUtil.getWidthScreen(activity) / 7;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtNameApp.setText(DeviceUtil.listFreeAppName[position]);
        activity.loadImageDrawable(holder.imgApp, DeviceUtil.listFreeAppIcon[position]);
        return convertView;
    }

    class ViewHolder {
        LinearLayout layout;
        ImageView imgApp;
        TextView txtNameApp;
    }

}
