package com.abc.daocode.ahihi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.abc.daocode.ahihi.achtyvyta.SoPoliachBtxy;
import com.abc.daocode.ahihi.iutybo.AppCheckService;
import com.abc.daocode.ahihi.iutybo.SharedPreferencesDataAppUtil;
import com.abc.daocode.ahihi.iutybo.SharedPreferencesGlobalUtil;
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.social.messenger.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.concurrent.TimeUnit;

/** PIN lock from the list, the tracking service, the locked-app guard. */
public class AppLockTest extends AppTestBase {
    static final String FB = "com.facebook.katana", HOME = "org.home", WA = "com.whatsapp";
    UsageStats stats;
    ServiceController<AppCheckService> service;

    AppOpenItem track(String pkg, String pin) {
        installApp(pkg, pkg);
        AppOpenItem item = new AppOpenItem();
        item.setPackageName(pkg);
        item.setAppName(pkg);
        item.setLock(pin != null);
        SharedPreferencesDataAppUtil.setValue(app(), "pass_" + pkg, pin);
        app().getListAppOpen().add(item);
        return item;
    }

    void usage(int mode) {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app().getPackageName(), mode);
    }

    MainActivity main() {
        MainActivity.isRunning = true;
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return m;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View lockButton(MainActivity m) {
        View list = m.findViewById(R.id.home_listview_open_app);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return ((ViewGroup) list).getChildAt(0).findViewById(R.id.app_open_item_lock_app);
    }

    static AlertDialog tapLock(MainActivity m) {
        lockButton(m).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static Dialog yes(AlertDialog a) {
        a.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void type(Dialog d, String pin) {
        for (char c : pin.toCharArray()) find(d.findViewById(R.id.pass_code_view), "" + c).performClick();
        idle();
    }

    static String prompt(Dialog d) {
        return ((TextView) d.findViewById(R.id.textView)).getText().toString();
    }

    static boolean error(Dialog d) {
        View dots = ((ViewGroup) d.findViewById(R.id.pass_code_view)).getChildAt(0);
        return ((ColorDrawable) dots.getBackground()).getColor() == Color.RED;
    }

    String pin(String pkg) {
        return SharedPreferencesDataAppUtil.getValue(app(), "pass_" + pkg);
    }

    @Test
    public void lockFromTheListTakesTheNewPinTwice() {
        AppOpenItem fb = track(FB, null);
        usage(AppOpsManager.MODE_ALLOWED);
        MainActivity m = main();
        AlertDialog a = tapLock(m);
        assertEquals("Lock " + FB + " with a PIN?", shadowOf(a).getMessage());
        Dialog d = yes(a);
        assertEquals("Enter a new 4-digit PIN", prompt(d));
        type(d, "1234");
        assertEquals("Enter the PIN again", prompt(d));
        type(d, "4321");
        assertTrue(error(d) && d.isShowing() && !fb.isLock() && pin(FB) == null);
        assertEquals("Enter the PIN again", prompt(d));
        type(d, "1234");
        assertTrue(!d.isShowing() && fb.isLock() && lockButton(m).isSelected());
        assertEquals("1234", pin(FB));
        assertTrue(SharedPreferencesDataAppUtil.getData(app()).get(0).isLock());
        assertEquals("PIN set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlockNeedsThePinAndWithoutUsageAccessOnlyThePromptShows() {
        AppOpenItem fb = track(FB, "1234");
        usage(AppOpsManager.MODE_IGNORED);
        MainActivity m = main();
        AlertDialog a = tapLock(m);
        assertEquals(m.getString(R.string.track_pass), shadowOf(a).getMessage());
        assertSame(a, yes(a));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(m).getNextStartedActivity().getAction());

        usage(AppOpsManager.MODE_ALLOWED);
        Dialog d = yes(tapLock(m));
        assertEquals("Enter your PIN", prompt(d));
        type(d, "1111");
        assertTrue(error(d) && d.isShowing() && fb.isLock());
        assertEquals("1234", pin(FB));
        type(d, "1234");
        assertTrue(!d.isShowing() && !fb.isLock() && pin(FB) == null);
        assertEquals("PIN removed", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the main screen with the usage stats putting front in front and runs the service it starts. */
    void startService(String front) {
        installApp(HOME, "Home");
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_HOME);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName(HOME, HOME + ".Main"), f);
        stats = UsageStatsBuilder.newBuilder().setPackageName(front).setLastTimeStamp(Long.MAX_VALUE).build();
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE))
                .addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
        usage(AppOpsManager.MODE_ALLOWED);
        main();
        for (Intent i : shadowOf(app()).getAllStartedServices()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(AppCheckService.class.getName())) {
                service = Robolectric.buildService(AppCheckService.class, i).create().startCommand(0, 1);
            }
        }
    }

    @After
    public void stopService() {
        if (service != null) service.destroy();
        MainActivity.isRunning = false;
    }

    long saved(String pkg) {
        for (AppOpenItem item : SharedPreferencesDataAppUtil.getData(app())) {
            if (item.getPackageName().equals(pkg)) return item.getDurationOpen();
        }
        return -1;
    }

    @Test
    public void serviceCountsTheFrontAppEachSecondButNotTheLauncher() throws Exception {
        AppOpenItem home = track(HOME, null), fb = track(FB, null);
        startService(HOME);
        shadowOf(service.get()).getLastForegroundNotification().contentIntent.send();
        assertEquals(SoPoliachBtxy.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> HOME.equals(SharedPreferencesGlobalUtil.getValue(app(), "packageLaucher")), 3000);
        stats.mPackageName = FB;
        waitFor(() -> saved(FB) > 0, 15000);
        assertTrue(fb.getDurationOpen() >= saved(FB));
        assertEquals(0, home.getDurationOpen());

        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        long t = fb.getDurationOpen();
        Thread.sleep(2500);
        assertEquals(t, fb.getDurationOpen());
    }

    Dialog overlay(Dialog old) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return ShadowDialog.getLatestDialog();
    }

    void close(Dialog d, String front) {
        d.findViewById(R.id.imgClose).performClick();
        stats.mPackageName = front;
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(d.isShowing());
    }

    @Test
    public void lockedAppInFrontGetsThePinOverlay() throws Exception {
        AppOpenItem fb = track(FB, "1234"), wa = track(WA, "");
        SharedPreferencesGlobalUtil.setValue(app(), "packageLaucher", HOME);
        startService(app().getPackageName());
        Thread.sleep(1500);
        stats.mPackageName = FB;
        Dialog d = overlay(null);
        assertNotNull(d.findViewById(R.id.pass_code_view));
        type(d, "1111");
        assertTrue(d.isShowing() && error(d));
        close(d, FB);
        assertEquals(SoPoliachBtxy.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        d = overlay(d);
        type(d, "1234");
        long t = fb.getDurationOpen();
        Thread.sleep(2500);
        idle();
        assertTrue(!d.isShowing() && ShadowDialog.getLatestDialog() == d && fb.getDurationOpen() > t);

        stats.mPackageName = HOME;
        Thread.sleep(1500);
        stats.mPackageName = FB;
        d = overlay(d);
        close(d, HOME);
        assertEquals(HOME, shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        stats.mPackageName = WA;
        waitFor(() -> wa.getDurationOpen() >= 2, 5000);
        assertSame(d, ShadowDialog.getLatestDialog());
    }
}
