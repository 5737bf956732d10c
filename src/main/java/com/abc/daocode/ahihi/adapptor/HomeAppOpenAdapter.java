/*
 * Shows usage rows for a list of AppOpenItem entries: name, icon, open count with its share of all
 * opens, total duration, how long ago the app was last opened, and a lock toggle. The overridden
 * notifyDataSetChanged sums every item's open count into totalOpen before the list redraws, and
 * getView divides by that sum, so the caller must call it after filling or changing the list. The
 * lock button first checks MainActivity's read-history permission, then asks for confirmation and
 * hands the item to LockAppUtil.setupDialogPin, whose finish callback refreshes the list and
 * reports a changed lock state in a toast.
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
import com.abc.daocode.ahihi.goflaaubo.ToastUB;
import com.abc.daocode.ahihi.iutybo.LockAppUtil;
import com.abc.daocode.ahihi.iutybo.TimeUtil;
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.abc.daocode.ahihi.phorachmun.HomeFragment;
import com.social.messenger.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class HomeAppOpenAdapter extends BaseAdapter {

    private MainActivity activity;
    private HomeFragment fragment;
    private LayoutInflater layoutInflater;

    private ArrayList<AppOpenItem> listItem;
    private SimpleDateFormat formatterTime;
    /**
     * Sum of getCountOpen over all items; it starts at 0 and is only updated in
     * notifyDataSetChanged, so rows drawn before the first call show (0%).
     */
    private int totalOpen;

    public ArrayList<AppOpenItem> getListItem() {
        return listItem;
    }

    public HomeAppOpenAdapter(HomeFragment fragment, ArrayList<AppOpenItem> data) {
        this.fragment = fragment;
        this.listItem = data;
        activity = (MainActivity) fragment.getActivityApp();
        layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        formatterTime = new SimpleDateFormat("dd/MM/yyyy HH:mm");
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
    public void notifyDataSetChanged() {
        // Reset before summing so repeated calls do not add onto the previous total.
        totalOpen = 0;
        for (int i = 0; i < listItem.size(); i++) {
            totalOpen += listItem.get(i).getCountOpen();
        }
        // The total is set before super is called so any getView call that follows sees the new
        // sum.
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.new_app_open_item, null);
            holder = new ViewHolder();

            holder.imgApp = (ImageView) convertView.findViewById(R.id.app_open_item_image);
            holder.btnLock = (ImageView) convertView.findViewById(R.id.app_open_item_lock_app);
            holder.txtNameApp = (TextView) convertView.findViewById(R.id.app_open_item_txt_app_name);
            holder.txtOpen = (TextView) convertView.findViewById(R.id.app_open_item_txt_open_app);
            holder.txtDuration = (TextView) convertView.findViewById(R.id.app_open_item_txt_duration_app);
            holder.txtLastOpen = (TextView) convertView.findViewById(R.id.app_open_item_txt_last_open);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AppOpenItem item = listItem.get(position);
        holder.txtNameApp.setText(item.getAppName());
        String strPercent = "";
        // A zero total shows (0%) for every row and avoids dividing by zero below.
        if (totalOpen > 0) {
            float countOpenTimes100 = item.getCountOpen() * 100f;
            int percent = 0;
            // Rounds half up by hand: with 2 of 3 opens the share is 66.67, fraction 0.67, so ceil
            // gives 67; with 1 of 3 it is 33.33, fraction 0.33, so floor gives 33.
            if ((countOpenTimes100 / totalOpen) % 1 >= 0.5) {
                percent = (int) Math.ceil(countOpenTimes100 / totalOpen);
            } else {
                percent = (int) Math.floor(countOpenTimes100 / totalOpen);
            }
            strPercent = "  (" + percent + "%)";
        } else {
            strPercent = "  (0%)";
        }

        holder.txtOpen.setText(item.getCountOpen() + " " + activity.getString(R.string.times) +
                strPercent);
        holder.txtDuration.setText(TimeUtil.secondsToString(item.getDurationOpen()));
        holder.btnLock.setSelected(item.isLock());

        // A last-open time of 0 hides the label's whole parent view instead of showing an age.
        if (item.getTimeLastOpen() == 0) {
            ((View) holder.txtLastOpen.getParent()).setVisibility(View.GONE);
        } else {
            ((View) holder.txtLastOpen.getParent()).setVisibility(View.VISIBLE);
            long timeNow = System.currentTimeMillis();
            // Elapsed time is taken in whole seconds from the current clock; the branches pick the
            // largest unit the age reaches and divide with integer truncation, so 7,200 s gives
            // "2h ago", 90,000 s gives "1d ago" and 1,209,600 s gives "2w ago".
            int secondsAgo = (int) ((timeNow - item.getTimeLastOpen()) / 1000);
            String lastOpenText = "";

            if (secondsAgo < 60) {
                lastOpenText = secondsAgo + "s ago";
            } else if (secondsAgo < 60 * 60) {
                lastOpenText = secondsAgo / 60 + "m ago";
            } else if (secondsAgo < 60 * 60 * 24) {
                lastOpenText = secondsAgo / (60 * 60) + "h ago";
            } else if (secondsAgo < 60 * 60 * 24 * 7) {
                lastOpenText = secondsAgo / (60 * 60 * 24) + "d ago";
            } else {
                lastOpenText = secondsAgo / (60 * 60 * 24 * 7) + "w ago";
            }

            holder.txtLastOpen.setText(lastOpenText);
        }

        activity.loadImageIconApp(holder.imgApp, item.getPackageName());
        // The listener is replaced on every bind so a recycled button acts on this row's item.
        holder.btnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without read-history permission no lock change is offered; the dialog's positive
                // button only requests that access, so the user has to tap the lock again
                // afterwards.
                if (!activity.isPermissionToReadHistory()) {
                    DialogUB.showNotify(activity, activity.getString(R.string.permission_needed),
                            activity.getString(R.string.track_pass),
                            activity.getString(R.string.disable), activity.getString(R.string.enable),
                            new DialogUB.DialogUBCallback() {
                                @Override
                                public void cancelDialog() {

                                }

                                @Override
                                public void okDialog() {
                                    activity.requestReadHistoryAccess();
                                }
                            });
                } else {
                    String mess = "";
                    // The confirmation text depends on whether the item is locked now, so the same
                    // button both locks and unlocks.
                    if (item.isLock()) {
                        mess = activity.getString(R.string.message_confirm_unlock, item.getAppName());
                    } else {
                        mess = activity.getString(R.string.message_confirm_lock, item.getAppName());
                    }

                    DialogUB.showNotify(activity, mess, R.string.no, R.string.yes, new DialogUB.DialogUBCallback() {
                        // Captured when the confirmation dialog is built, so onFinish can tell
                        // whether setupDialogPin actually changed the item's lock state.
                        boolean isLockOld = item.isLock();

                        @Override
                        public void cancelDialog() {

                        }

                        @Override
                        public void okDialog() {
                            LockAppUtil.setupDialogPin(activity, item, new LockAppUtil.CallbackLockApp() {
                                @Override
                                public void onFinish() {
                                    // Refreshes the totals and rows, including the lock button's
                                    // selected state, before any toast is shown.
                                    notifyDataSetChanged();

                                    // No toast appears when the state is unchanged, for example
                                    // when the flow finished without switching the lock.
                                    if (item.isLock() != isLockOld) {
                                        if (item.isLock()) {
                                            ToastUB.show(activity, activity.getString(R.string.set_passcode_successfully));
                                        } else {
                                            ToastUB.show(activity, activity.getString(R.string.remove_passcode_successfully));
                                        }
                                    }
                                }

                                @Override
                                public void onError() {

                                }
                            }, true);
                        }
                    });
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView imgApp;
        ImageView btnLock;
        TextView txtNameApp;
        TextView txtOpen;
        TextView txtDuration;
        TextView txtLastOpen;
    }

}
