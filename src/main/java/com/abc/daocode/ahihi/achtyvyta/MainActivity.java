/*
 * Hosts the main UI as a stack of fragments and runs only when the static isRunning flag was set
 * before launch; otherwise onResume sends the user back to SoPoliachBtxy. onCreate builds the
 * layout, reads today's open count, starts billing, checks for an update, loads ads, may ask for
 * usage-history access and manages the lock screen service. Fragment navigation pushes onto
 * stackFragment and hands back presses to a BaseBackPressedListener that shares that stack.
 * Billing results from both the purchase flow and the inventory load switch the app to pro and
 * tear down the ads.
 */
package com.abc.daocode.ahihi.achtyvyta;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.abc.daocode.ahihi.goflaaubo.BaseBackPressedListener;
import com.abc.daocode.ahihi.goflaaubo.DialogUB;
import com.abc.daocode.ahihi.goflaaubo.OnBackPressedListener;
import com.abc.daocode.ahihi.iutybo.AppCheckService;
import com.abc.daocode.ahihi.iutybo.LogUtils;
import com.abc.daocode.ahihi.iutybo.SharedPreferencesDataAppUtil;
import com.abc.daocode.ahihi.iutybo.SharedPreferencesGlobalUtil;
import com.abc.daocode.ahihi.lausocorin.LockScreenService;
import com.abc.daocode.ahihi.moodau.ControlAppParse;
import com.abc.daocode.ahihi.phorachmun.BaseFragment;
import com.abc.daocode.ahihi.phorachmun.MainFragment;
import com.abc.daocode.ahihi.quangcao.AdsBannerView;
import com.abc.daocode.ahihi.quangcao.AdsViewPopup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.social.messenger.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;

public class MainActivity extends BaseActivity {
    private FrameLayout frameLayout;
    private AdsBannerView adsBannerView;
    private Stack<BaseFragment> stackFragment;
    private OnBackPressedListener onBackPressedListener;
    private long timeChangeFragment;
    private int totalOpenSession;

    /**
     * Static gate shared with SoPoliachBtxy, which sets it to true just before starting this
     * activity; onPause when finishing, onResume's redirect and onDestroy clear it.
     */
    public static boolean isRunning;
    private ActivityCheckout mCheckout;
    private Inventory mInventory;
    private Purchase mPurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the flag is false no UI or billing is set up here, and onResume immediately
        // redirects to the splash screen.
        if(isRunning){
            setContentView(R.layout.new_main_activity_layout);

            // setup google analystic track
            setupGA();

            // setup layout
            setupLayout();

            // setup value
            setupValue();

            // setup in app purchase
            setupInApp();

            // check for update
            checkUpdate();

            // load ads banner
            adsBannerView.loadAds();

            // init ads popup
            AdsViewPopup.initiate(activity);

            // show alert ask user allow access history usage
            int countHistoryUsage = 0;
            // A missing or non-numeric stored value throws and leaves the count at 0.
            try{
                String countHistory = SharedPreferencesGlobalUtil.getValue(MainActivity.this, "countUsageData");
                countHistoryUsage = Integer.valueOf(countHistory);
            } catch (Exception e) {

            }
            // The prompt appears on at most two launches without the permission. Example: stored
            // "1" shows the dialog and saves "2", and the next launch skips it. The counter rises
            // whether or not the user enables access.
            if (!isPermissionToReadHistory() && countHistoryUsage < 2) {
                DialogUB.showNotify(activity,
                        activity.getString(R.string.permission_needed),
                        activity.getString(R.string.track_track),
                        activity.getString(R.string.disable),
                        activity.getString(R.string.enable),
                        new DialogUB.DialogUBCallback() {
                            @Override
                            public void cancelDialog() {
                            }

                            @Override
                            public void okDialog() {
                                requestReadHistoryAccess();
                            }
                        });
                countHistoryUsage += 1;
                SharedPreferencesGlobalUtil.setValue(MainActivity.this, "countUsageData", String.valueOf(countHistoryUsage));
            }

            // lock screen click home
            try {
                // The enable flag defaults to true and is written back, so the key exists from the
                // first launch. The service is started when enabled and not already running, and
                // stopped when disabled.
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("lock_screen_launching", false).apply();
                boolean boolLockScreenReceiveEnable = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(LockScreenService.SERVICE_ENABLE, true);
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(LockScreenService.SERVICE_ENABLE, boolLockScreenReceiveEnable).commit();
                if (boolLockScreenReceiveEnable) {
                    boolean isLockScreenRun = isMyServiceRunning(getApplicationContext(), LockScreenService.class.getName());
                    if (!isLockScreenRun) {
                        activity.getApplicationContext().startService(new Intent(activity.getApplicationContext(), LockScreenService.class));
                    }
                }
                if(!boolLockScreenReceiveEnable){
                    activity.getApplicationContext().stopService(new Intent(activity.getApplicationContext(), LockScreenService.class));
                }
            } catch (Exception e){}
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume the app-check service is restarted if it is not running.
        if(isRunning){
            boolean isAppCheckRun = isMyServiceRunning(MainActivity.this, AppCheckService.class.getName());
            if (!isAppCheckRun) {
                getApplicationContext().startService(new Intent(getApplicationContext(), AppCheckService.class));
            }
        }else{
            try{
                // The new task cleared of this activity starts again from the splash screen, which
                // sets isRunning before coming back here.
                Intent intent = new Intent(MainActivity.this, SoPoliachBtxy.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }catch (Exception e) {
            }
            MainActivity.this.finish();
            isRunning = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing pause clears the flag and broadcasts "MainFinish". The list of opened
        // apps is saved on every pause.
        if (isFinishing()) {
            isRunning = false;
            Intent intent = new Intent("XXX.ScreenReceiver");
            intent.putExtra("MainFinish", true);
            sendBroadcast(intent);
        }
        SharedPreferencesDataAppUtil.saveData(MainActivity.this, getMessApplication().getListAppOpen());
    }

    @Override
    protected void onDestroy() {
        try {
            adsBannerView.destroy();
            AdsViewPopup.destroy();
        } catch (Exception e) {}
        try {
            mCheckout.stop();
        } catch (Exception e) {}
        isRunning = false;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the checkout first so the purchase flow started by buyVersionPro
        // receives its outcome.
        mCheckout.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*-------------------------------------------------------------------------------------------*/

    private void setupLayout() {
        adsBannerView = (AdsBannerView) findViewById(R.id.main_ads_banner);
        frameLayout = (FrameLayout) findViewById(R.id.main_activity_frame);

        // The stack always starts with the MainFragment, so a stack size of 1 means the home
        // screen is showing.
        stackFragment = new Stack<>();
        MainFragment mainFragment = new MainFragment();
        Bundle bundle = new Bundle();
        mainFragment.setArguments(bundle);
        stackFragment.push(mainFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.main_activity_frame, mainFragment).commit();		// add new fragment
    }

    // the analytics service is not rebuilt on this host: the screen view is only logged
    private void setupGA() {
        LogUtils.log("screen view: " + MainActivity.class.getSimpleName());
    }

    // read track total open app for today
    private void setupValue() {
        totalOpenSession = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
            String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));

            String strTemp = SharedPreferencesGlobalUtil.getValue(MainActivity.this, "totalOpenSession");
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Integer>>() {}.getType();
            HashMap<String, Integer> hashMap = gson.fromJson(strTemp, type);
            // When today has no entry, get returns null and unboxing it throws. The catch absorbs
            // this, so totalOpenSession stays 0.
            totalOpenSession = hashMap.get(currentDateandTime);
        } catch (Exception e){}
    }

    // check payment
    private void setupInApp() {
        // Creates the purchase flow that buyVersionPro later uses. The inventory load checks for
        // an existing "remove_annoying_ads" purchase and reports through InventoryCallback.
        mCheckout = Checkout.forActivity(this, getMessApplication().getBilling());
        mCheckout.start();
        mCheckout.createPurchaseFlow(new PurchaseListener());

        // Load inventory
        mInventory = mCheckout.makeInventory();
        mInventory.load(Inventory.Request.create()
                .loadAllPurchases()
                .loadSkus("inapp", "remove_annoying_ads"), new InventoryCallback());
    }

    /*-------------------------------------------------------------------------------------------------------------*/

    public void nextFragment(BaseFragment baseFragment,Bundle savedInstanceState) {
        // Calls closer than 900 ms after the last fragment change are ignored, which keeps
        // repeated taps from pushing duplicates. backFragment and onBackPressed share the same
        // timestamp.
        if (System.currentTimeMillis() - timeChangeFragment > 900) {
            timeChangeFragment = System.currentTimeMillis();
            try {
                // The caller's bundle is copied into a fresh one, so a null input gives the
                // fragment empty arguments instead of none.
                Bundle mArguments = new Bundle();
                if(savedInstanceState != null) {
                    mArguments.putAll(savedInstanceState);
                }
                baseFragment.setArguments(mArguments);					// set bundle
                // A new back listener is built on every forward move, and it shares stackFragment
                // with this activity.
                setOnBackPressedListener(frameLayout);
                FragmentTransaction fragmentTransaction =  getSupportFragmentManager().beginTransaction();
                if (baseFragment.isAnimMove()) {
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_fade_in,R.anim.fragment_fade_out);
                }
                fragmentTransaction.replace(frameLayout.getId(), baseFragment);		// replace fragment
                fragmentTransaction.disallowAddToBackStack();
                fragmentTransaction.commit();
                // The push happens only after the commit call, so a throwing transaction leaves
                // the stack unchanged.
                stackFragment.push(baseFragment);						// add fragment to stack
            } catch (Exception e) {
            }
        }
    }

    public void backFragment(Bundle savedInstanceState) {
        // Does nothing until nextFragment has created a listener, or within 900 ms of the last
        // change.
        if (onBackPressedListener != null && System.currentTimeMillis() - timeChangeFragment > 900) {
            timeChangeFragment = System.currentTimeMillis();
            onBackPressedListener.doBack(savedInstanceState);
        }
    }

    private void setOnBackPressedListener(View frameLayout) {
        // The listener receives the live stack, so its back handling and this activity see the
        // same fragments.
        onBackPressedListener = new BaseBackPressedListener(getSupportFragmentManager(), stackFragment, frameLayout);
    }

    @Override
    public void onBackPressed() {
        // At the root, back is handed to the MainFragment pushed by setupLayout, which the cast
        // relies on.
        if (stackFragment.size() == 1) {
            BaseFragment topFragment = stackFragment.peek();

            ((MainFragment) topFragment).onBackPressed();

        } else {
            if (onBackPressedListener != null) {
                BaseFragment currentFragment = getFragmentCurrent();
                // A fragment can block back by returning false from isBackButton. Back is also
                // ignored within 900 ms of the last change.
                if (currentFragment.isBackButton() && System.currentTimeMillis() - timeChangeFragment > 900) {
                    timeChangeFragment = System.currentTimeMillis();
                    onBackPressedListener.doBack(null);
                }
            } else {
                // Reached only when the stack holds more than one fragment but no listener has
                // been set.
                finish();	// close activity
            }
        }
    }

    public Stack<BaseFragment> getStackFragment() {
        return stackFragment;
    }

    public BaseFragment getFragmentCurrent() {
        // Returns null when the stack is empty, so callers must check for it.
        if(!stackFragment.isEmpty()){
            return stackFragment.peek();
        }
        return null;
    }

    // Show update dialog when the control app flags an update
    private void checkUpdate() {
        try {
            final ControlAppParse controlApp = activity.getMessApplication().getControlApp();
            // Any exception, such as a missing control config, skips the dialog silently. The
            // update link opens only after the user confirms.
            if (controlApp.getTarget().getTargetUpdateFlag() == 101) {
                DialogUB.showNotify(activity, controlApp.getTarget().getTargetUpdateMessage(),
                        activity.getString(R.string.cancel),
                        activity.getString(R.string.ok),
                        new DialogUB.DialogUBCallback() {
                            @Override
                            public void cancelDialog() {}

                            @Override
                            public void okDialog() {
                                try {
                                    //Open link update
                                    activity.startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(controlApp.getTarget().getTargetUpdateLink())));
                                }catch (Exception e){}
                            }
                        });
            }
        }catch (Exception e){}
    }

    /*-------------------------------------------------------------------------------------------------------------*/

    public void showAdsBanner(boolean isAds) {
        if (isAds) {
            adsBannerView.setVisibility(View.VISIBLE);
        } else {
            adsBannerView.setVisibility(View.GONE);
        }
    }

    public int getTotalOpenSession() {
        return totalOpenSession;
    }

    public void setTotalOpenSession(int totalOpenSession) {
        this.totalOpenSession = totalOpenSession;
    }

    public void buyVersionPro() {
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(BillingRequests requests) {
                // Runs once the checkout is ready, and uses the flow registered in setupInApp, so
                // PurchaseListener gets the result.
                requests.purchase("inapp", "remove_annoying_ads", null, mCheckout.getPurchaseFlow());
            }
        });
    }

    private class PurchaseListener extends EmptyRequestListener<Purchase> {
        @Override
        public void onSuccess(@Nonnull Purchase purchase) {
            mPurchase = purchase;
            boolean boolTemp = false;
            //Check payment success or no
            try{
                // A non-empty order id marks the purchase as paid. Any exception while reading it
                // leaves boolTemp false, and the ads stay.
                if (!(TextUtils.isEmpty(mPurchase.orderId))) {
                    getMessApplication().setVersionPro(true);
                    boolTemp = true;
                }
            }catch (Exception e) {}
            if(boolTemp){
                // Ad views are torn down on the UI thread because this callback is not guaranteed
                // to run on it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set ads gone
                        try {
                            adsBannerView.destroy();
                            AdsViewPopup.destroy();
                            adsBannerView.setVisibility(View.GONE);
                        } catch (Exception e){}
                    }
                });
            }
        }
        @Override
        public void onError(int response, @Nonnull Exception e) {}
    }

    private class InventoryCallback implements Inventory.Callback {
        @Override
        public void onLoaded(Inventory.Products products) {
            final Inventory.Product product = products.get("inapp");
            // Billing has to be supported for the "inapp" product before the stored purchase is
            // checked. Otherwise nothing changes and ads stay.
            if (product.supported) {
                // billing is supported, so you can purchase
                mPurchase = product.getPurchaseInState("remove_annoying_ads", Purchase.State.PURCHASED);
                boolean boolTemp = false;
                try{
                    // The same order-id check as in PurchaseListener, so an earlier purchase also
                    // switches the app to pro when it starts.
                    if (!(TextUtils.isEmpty(mPurchase.orderId))) {
                        getMessApplication().setVersionPro(true);
                        boolTemp = true;
                    }
                }catch (Exception e) {}
                if(boolTemp){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Set ads gone
                            try {
                                adsBannerView.destroy();
                                AdsViewPopup.destroy();
                                adsBannerView.setVisibility(View.GONE);
                            } catch (Exception e){}
                        }
                    });
                }
            }
        }
    }

}
