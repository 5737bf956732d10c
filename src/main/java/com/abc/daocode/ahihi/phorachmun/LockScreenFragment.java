/*
 * Lock-screen fragment showing the current time and date under a shimmering text, with a large
 * banner ad and shortcuts to the dialer and camera. The view is built once and cached, and setTime
 * fills in the time and date on each resume. The shortcut buttons finish the host activity before
 * starting the target app.
 */
package com.abc.daocode.ahihi.phorachmun;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abc.daocode.ahihi.quangcao.AdsBannerView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.social.messenger.R;

import java.util.Calendar;

public class LockScreenFragment extends BaseFragment {
    private View btnPhone;
    private View btnCamera;

    private TextView tvTime;
    private TextView tvDate;
    private AdsBannerView adsBannerView;
    private Shimmer shimmer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {

            this.inflater = inflater;

            view = inflater.inflate(R.layout.new_lock_screen_lock, null);
            setupLayout();
            setupValue();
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
        adsBannerView = (AdsBannerView) view.findViewById(R.id.lock_screen_ads_banner);
        tvTime = (TextView) view.findViewById(R.id.lock_screen_txt_time);
        tvDate = (TextView) view.findViewById(R.id.lock_screen_txt_date);
        btnPhone = view.findViewById(R.id.lock_screen_btn_phone);
        btnCamera = view.findViewById(R.id.lock_screen_btn_camera);
        // The shimmer runs left to right, 1.5 s per sweep after a 0.5 s delay, repeated 100 times,
        // and is cancelled in onDestroy.
        ShimmerTextView myShimmerTextView = (ShimmerTextView) view.findViewById(R.id.shimmer_tv);
        shimmer = new Shimmer();
        shimmer.setRepeatCount(100)
                .setDuration(1500)
                .setStartDelay(500)
                .setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        shimmer.start(myShimmerTextView);

        // The banner is switched to its large format before it starts loading.
        adsBannerView.setBigAds(true);
        adsBannerView.loadAds();

    }

    private void setupValue() {
    }

    private void setupListener() {
        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The host activity is finished first. Then an empty tel: URI opens the dialer
                    // with no number filled in, and FLAG_ACTIVITY_NEW_TASK puts the dialer in its
                    // own task. Any exception is printed.
                    activity.finish();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    callIntent.setData(Uri.parse("tel://"));
                    startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same order as the phone button: finish, then start the still-image capture
                    // intent. Failures are swallowed.
                    activity.finish();
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivity(cameraIntent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Set on resume; LockScreenView keeps it ticking with the time-tick broadcast.
            setTime();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            shimmer.cancel();
        } catch (Exception e) {
        }

    }

    protected void setTime() {
        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY gives a 24-hour clock with no padding, while minutes are padded to two
        // digits, so 9:05 shows as "9:05" and 14:30 as "14:30".
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int mins = c.get(Calendar.MINUTE);
        int date = c.get(Calendar.DAY_OF_MONTH);
        int dateWeek = c.get(Calendar.DAY_OF_WEEK);
        // Calendar.MONTH counts from 0, so 1 is added here and taken away again in getMonthString.
        int month = c.get(Calendar.MONTH) + 1;
        String minsStr = "" + mins;
        if (minsStr.length() == 1) {
            minsStr = "0" + minsStr;
        }
        tvTime.setText(hour + ":" + minsStr);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, matching the i - 1 index into the day array.
        // Tuesday 5 March gives day index 2, month 3 and then month index 2, and the text reads
        // "<day>, <month> 5".
        tvDate.setText(getDateInWeek(activity, dateWeek) + ", " + getMonthString(activity, month) + " " + date);
    }


    public static String getDateInWeek(Context context, int i) {
        // Expects i from 1 to the array's length; 0 or a larger value throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.dayinweek)[i - 1];
    }

    public static String getMonthString(Context context, int i) {
        // Uses the same 1-based index as getDateInWeek, so month 12 reads the entry at index 11.
        return context.getResources().getStringArray(R.array.month)[i - 1];
    }
}
