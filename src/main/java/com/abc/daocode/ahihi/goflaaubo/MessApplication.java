package com.abc.daocode.ahihi.goflaaubo;

import android.app.Application;
import android.text.TextUtils;

import com.abc.daocode.ahihi.iutybo.AppIconRequestHandler;
import com.abc.daocode.ahihi.iutybo.SharedPreferencesDataAppUtil;
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.abc.daocode.ahihi.moodau.ControlAppParse;
import com.social.messenger.R;
import com.squareup.picasso.Picasso;

import org.solovyev.android.checkout.Billing;

import java.util.ArrayList;

// holds the one shared list of tracked apps and the app-wide state
public class MessApplication extends Application {
    private static final String NO_PUBLIC_KEY = "none";
    private ArrayList<AppOpenItem> listAppOpen;
    private boolean versionPro;
    private ControlAppParse controlApp;
    private Billing billing;
    private Picasso picassoIconApp;

    public synchronized ArrayList<AppOpenItem> getListAppOpen() {
        if (listAppOpen == null) {
            listAppOpen = SharedPreferencesDataAppUtil.getData(this);
        }
        return listAppOpen;
    }

    public synchronized void setListAppOpen(ArrayList<AppOpenItem> listAppOpen) {
        this.listAppOpen = listAppOpen;
        saveListAppOpen();
    }

    public synchronized void saveListAppOpen() {
        SharedPreferencesDataAppUtil.saveData(this, getListAppOpen());
    }

    public boolean isVersionPro() {
        return versionPro;
    }

    public void setVersionPro(boolean versionPro) {
        this.versionPro = versionPro;
    }

    public synchronized Billing getBilling() {
        if (billing == null) {
            billing = new Billing(this, new Billing.DefaultConfiguration() {
                @Override
                public String getPublicKey() {
                    // the key setting is left empty here; Checkout refuses an empty value, so a
                    // word that is no key stands in, and no purchase verifies against it
                    String publicKey = getString(R.string.billing_public_key);
                    return TextUtils.isEmpty(publicKey) ? NO_PUBLIC_KEY : publicKey;
                }
            });
        }
        return billing;
    }

    public ControlAppParse getControlApp() {
        return controlApp;
    }

    public void setControlApp(ControlAppParse controlApp) {
        this.controlApp = controlApp;
    }

    public synchronized Picasso getPicassoIconApp() {
        if (picassoIconApp == null) {
            picassoIconApp = new Picasso.Builder(this).addRequestHandler(new AppIconRequestHandler(this)).build();
        }
        return picassoIconApp;
    }
}
