package com.abc.daocode.ahihi.quangcao;

public interface CallbackAds {
    void onAdsOpened();

    void onAdsClicked();

    void onNotClick();
}
