/*
 * Shows the exit screen. It reads the open count passed in the launching intent, stores it in a
 * persisted JSON map under today's date, and displays it. MainActivity.setupValue reads the same
 * "totalOpenSession" key with the same date pattern, so the two must stay in step. Ads load only
 * for non-pro users. The screen closes through the close image or a double back press.
 */
package com.abc.daocode.ahihi.achtyvyta;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.abc.daocode.ahihi.goflaaubo.ToastUB;
import com.abc.daocode.ahihi.iutybo.SharedPreferencesGlobalUtil;
import com.abc.daocode.ahihi.quangcao.AdsBannerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.social.messenger.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CloseActivity extends BaseActivity {
    private View btnClose;
    private TextView txtCount;
    private int count;
    private long timeBackOld;
    private AdsBannerView adsBannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_close_app_layout);

        // Defaults to 0 when the extra is absent, and that 0 is still written for today below.
        count = getIntent().getIntExtra("totalOpenSession", 0);

        // save value
        HashMap<String, Integer> myMap = new HashMap<>();
        // create a date string to use as a key
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
        String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));

        Gson gson = new Gson();
        // Any read or parse failure leaves the empty map in place, so the saved history is then
        // replaced by today's entry alone.
        try {
            String strTemp = SharedPreferencesGlobalUtil.getValue(CloseActivity.this, "totalOpenSession");
            Type type = new TypeToken<HashMap<String, Integer>>() {}.getType();
            HashMap<String, Integer> storedMap = gson.fromJson(strTemp, type);
            if (storedMap != null) {
                myMap = storedMap;
            }
        } catch (Exception e) {
        }

        // Replaces today's value instead of adding to it, so the last close of the day wins.
        myMap.put(currentDateandTime, count);
        SharedPreferencesGlobalUtil.setValue(CloseActivity.this, "totalOpenSession", gson.toJson(myMap));

        btnClose = findViewById(R.id.imgClose);
        txtCount = (TextView) findViewById(R.id.close_app_txt_count);
        adsBannerView = (AdsBannerView) findViewById(R.id.main_ads_banner);

        // if version pro donot show ads
        if (!getMessApplication().isVersionPro()) {
            adsBannerView.loadAds();
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        String strTemp = activity.getString(R.string.close_opening_times, count + "");
        txtCount.setText(strTemp);
    }

    @Override
    public void onBackPressed() {
        // double press back button to exit app
        if (timeBackOld != 0 && System.currentTimeMillis() - timeBackOld <=  2000) {
            activity.finish();

        } else {
            ToastUB.show(activity, getString(R.string.press_back));
            timeBackOld = System.currentTimeMillis();
        }
    }
}
