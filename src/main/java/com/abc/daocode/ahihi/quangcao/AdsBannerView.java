package com.abc.daocode.ahihi.quangcao;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.social.messenger.R;

/**
 * Stand-in for the ad network's banner (ads are not rebuilt here): loadAds shows a plain "Ad" box,
 * a big one on the lock screen.
 */
public class AdsBannerView extends FrameLayout {
    private boolean bigAds;

    public AdsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBigAds(boolean bigAds) {
        this.bigAds = bigAds;
    }

    public void loadAds() {
        removeAllViews();
        TextView box = new TextView(getContext());
        box.setText(R.string.ad);
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.DKGRAY);
        box.setBackgroundColor(Color.LTGRAY);
        int height = (int) ((bigAds ? 250 : 50) * getResources().getDisplayMetrics().density);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void destroy() {
        removeAllViews();
    }
}
