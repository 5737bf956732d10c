package com.abc.daocode.ahihi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.daocode.ahihi.achtyvyta.CloseActivity;
import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.abc.daocode.ahihi.iutybo.SharedPreferencesDataAppUtil;
import com.abc.daocode.ahihi.iutybo.SharedPreferencesGlobalUtil;
import com.abc.daocode.ahihi.lausocorin.LockScreenService;
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.social.messenger.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DrawerMenuTest extends AppTestBase {

    private MainActivity main() {
        MainActivity.isRunning = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private void usageAccess(int mode) {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), mode);
    }

    /** Robolectric draws no frames; the drawer slides in computeScroll, once per frame. */
    private boolean drawerOpen(MainActivity main) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer_layout);
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    private View menu(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.home_btn_menu).performClick();
        assertTrue(drawerOpen(main));
        return main.findViewById(R.id.main_fragment_slide);
    }

    @Test
    public void menuRowsThenBackShutsTheDrawerThenExitsWithTodaysCount() throws Exception {
        usageAccess(AppOpsManager.MODE_IGNORED);
        String today = new SimpleDateFormat("yyyy_MM_dd").format(new Date());
        SharedPreferencesGlobalUtil.setValue(app(), "totalOpenSession", "{\"2020_01_01\":5,\"" + today + "\":7}");
        serveStubControlFile();
        MainActivity.isRunning = false;
        MainActivity main = launchToMain().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        while (shadowOf(app()).getNextStartedService() != null) ;

        View slide = menu(main);
        View tracking = slide.findViewById(R.id.slide_main_btn_tracking);
        assertTrue(tracking.isEnabled());
        tracking.performClick();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        View removeAds = slide.findViewById(R.id.slide_main_btn_remove_ads);
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        removeAds.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.android.vending", shadowOf(app()).getNextStartedService().getPackage());

        main.onBackPressed();
        assertFalse(drawerOpen(main));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        Intent close = shadowOf(main).getNextStartedActivity();
        assertEquals(CloseActivity.class.getName(), close.getComponent().getClassName());
        assertTrue(main.isFinishing());
        CloseActivity closeActivity = Robolectric.buildActivity(CloseActivity.class, close).setup().get();
        assertEquals("You opened your apps 7 times today",
                ((TextView) closeActivity.findViewById(R.id.close_app_txt_count)).getText().toString());
        // the close screen keeps an earlier day's total beside today's
        assertTrue(SharedPreferencesGlobalUtil.getValue(app(), "totalOpenSession").contains("\"2020_01_01\":5"));
    }

    @Test
    public void withAccessTheTrackingRowIsOffAndProHidesTheBuyRow() {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        app().setVersionPro(true);
        View slide = menu(main());
        assertFalse(slide.findViewById(R.id.slide_main_btn_tracking).isEnabled());
        assertEquals(View.GONE, slide.findViewById(R.id.slide_main_btn_remove_ads).getVisibility());
    }

    @Test
    public void lockScreenSwitchWritesTheSettingAndStopsOrStartsTheService() {
        MainActivity main = main();
        View lockSwitch = menu(main).findViewById(R.id.slide_main_switch_lock_screen);
        while (shadowOf(app()).getNextStartedService() != null) ;
        lockSwitch.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(LockScreenService.SERVICE_ENABLE, true));
        assertEquals(LockScreenService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        lockSwitch.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(LockScreenService.SERVICE_ENABLE, false));
        assertEquals(LockScreenService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    private void tap(MainActivity main, int row, int id, boolean ok) {
        shadowOf(Looper.getMainLooper()).idle();
        View parent = row < 0 ? main.findViewById(R.id.main_activity_frame)
                : ((ListView) main.findViewById(R.id.delete_app_open_listview)).getChildAt(row);
        parent.findViewById(id).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int saved() {
        return SharedPreferencesDataAppUtil.getData(app()).size();
    }

    @Test
    public void manageListDeletesOneAndClearsAllAfterConfirm() throws Exception {
        for (String name : new String[] {"A", "B", "C"}) {
            AppOpenItem item = new AppOpenItem();
            item.setAppName(name);
            item.setPackageName("org.example." + name);
            app().getListAppOpen().add(item);
            SharedPreferencesDataAppUtil.setValue(app(), "pass_org.example." + name, "1234");
        }
        app().saveListAppOpen();
        final MainActivity main = main();
        menu(main).findViewById(R.id.slide_main_btn_manage_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) main.findViewById(R.id.delete_app_open_listview);

        tap(main, 0, R.id.delete_app_open_item_delete, false);
        assertEquals(3, list.getAdapter().getCount());
        tap(main, 0, R.id.delete_app_open_item_delete, true);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("B", SharedPreferencesDataAppUtil.getData(app()).get(0).getAppName());
        assertNull(SharedPreferencesDataAppUtil.getValue(app(), "pass_org.example.A"));
        assertEquals("1234", SharedPreferencesDataAppUtil.getValue(app(), "pass_org.example.B"));

        Thread.sleep(1000);
        main.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawerOpen(main));
        final ListView home = (ListView) main.findViewById(R.id.home_listview_open_app);
        waitFor(() -> home.getAdapter().getCount() == 2, 5000);

        Thread.sleep(1000);
        menu(main).findViewById(R.id.slide_main_btn_manage_list).performClick();
        tap(main, -1, R.id.delete_app_open_btn_clear_all, false);
        assertEquals(2, saved());
        tap(main, -1, R.id.delete_app_open_btn_clear_all, true);
        assertEquals(0, ((ListView) main.findViewById(R.id.delete_app_open_listview)).getAdapter().getCount());
        assertEquals(0, saved());
        assertNull(SharedPreferencesDataAppUtil.getValue(app(), "pass_org.example.C"));
    }

    @Test
    public void closeScreenClosesAndExitsOnASecondBackWithinTwoSeconds() throws Exception {
        Intent intent = new Intent(app(), CloseActivity.class).putExtra("totalOpenSession", 2);
        CloseActivity close = Robolectric.buildActivity(CloseActivity.class, intent).setup().get();
        close.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        close.onBackPressed();
        assertFalse(close.isFinishing());
        close.onBackPressed();
        assertTrue(close.isFinishing());

        close = Robolectric.buildActivity(CloseActivity.class, intent).setup().get();
        close.findViewById(R.id.imgClose).performClick();
        assertTrue(close.isFinishing());
    }
}
