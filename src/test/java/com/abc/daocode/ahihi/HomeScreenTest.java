package com.abc.daocode.ahihi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.abc.daocode.ahihi.iutybo.DialogShowCountOpen;
import com.abc.daocode.ahihi.iutybo.SharedPreferencesDataAppUtil;
import com.abc.daocode.ahihi.iutybo.SharedPreferencesGlobalUtil;
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.abc.daocode.ahihi.phorachmun.BaseFragment;
import com.social.messenger.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The home list, opening an app, adding apps, web shortcuts and fragment navigation. */
public class HomeScreenTest extends AppTestBase {
    private static final int OPEN = R.id.app_open_item_txt_open_app, AGO = R.id.app_open_item_txt_last_open;
    private ActivityController<MainActivity> ctl;
    private MainActivity main;

    private static AppOpenItem item(String name, int count, long duration, long lastOpen, boolean lock) {
        AppOpenItem item = new AppOpenItem();
        item.setAppName(name);
        item.setPackageName("org." + name.toLowerCase().replace(' ', '.'));
        item.setCountOpen(count);
        item.setDurationOpen(duration);
        item.setTimeLastOpen(lastOpen);
        item.setLock(lock);
        return item;
    }

    /** Opens the main screen on these tracked apps and waits for the home list's reload (the shares). */
    private void start(AppOpenItem... items) throws Exception {
        app().setListAppOpen(new ArrayList<>(Arrays.asList(items)));
        MainActivity.isRunning = true;
        main = (ctl = Robolectric.buildActivity(MainActivity.class).setup()).get();
        waitFor(() -> !row(0, OPEN).endsWith("(0%)"), 5000);
    }

    private int homeRowsShown() {
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return home().getChildCount();
    }

    private ListView home() {
        return (ListView) main.findViewById(R.id.home_listview_open_app);
    }

    private String row(int position, int id) {
        return text(home().getAdapter().getView(position, null, home()), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Waits out MainActivity's 900 ms gate between fragment changes, then runs the looper. */
    private void pastGate() throws Exception {
        Thread.sleep(950);
        idle(0);
    }

    @Test
    public void homeRowsShowCountShareDurationAgoAndLockBusiestFirst() throws Exception {
        start(item("One", 1, 59, 1, false), item("M", 0, 0, 1, false),
                item("Two", 2, 3725, 0, true), item("H", 0, 0, 1, false), item("D", 0, 0, 1, false), item("W", 0, 0, 1, false));
        View top = home().getAdapter().getView(0, null, home());
        assertEquals("Two", text(top, R.id.app_open_item_txt_app_name));
        assertEquals("2 times  (67%)", text(top, OPEN));
        assertEquals("1h 2m 5s", text(top, R.id.app_open_item_txt_duration_app));
        assertEquals(View.GONE, ((View) top.findViewById(AGO).getParent()).getVisibility());
        assertTrue(top.findViewById(R.id.app_open_item_lock_app).isSelected());
        assertEquals("1 times  (33%)", row(1, OPEN));
        assertEquals("59s", row(1, R.id.app_open_item_txt_duration_app));
        assertFalse(home().getAdapter().getView(1, null, home()).findViewById(R.id.app_open_item_lock_app).isSelected());
        assertEquals("0 times  (0%)", row(2, OPEN));
        // rows 1..5: One, M, H, D, W; the "ago" unit follows the elapsed time
        long[] ago = {30500, 119000, 3700000, 90000000, 700000000};
        String[] shown = {"30s ago", "1m ago", "1h ago", "1d ago", "1w ago"};
        for (int i = 0; i < 5; i++) {
            app().getListAppOpen().get(i + 1).setTimeLastOpen(System.currentTimeMillis() - ago[i]);
            assertEquals(shown[i], row(i + 1, AGO));
        }
    }

    @Test
    public void tapRowCountsShowsSplashLaunchesAfterTwoSecondsAndSavesTodaysTotal() throws Exception {
        installApp("org.chat", "Chat");
        SharedPreferencesGlobalUtil.setValue(app(), "totalOpenSession", "{\"2020_01_01\":5}");
        long before = System.currentTimeMillis();
        start(item("Chat", 3, 0, 0, false));
        home().performItemClick(null, 0, 0);
        AppOpenItem chat = app().getListAppOpen().get(0);
        assertEquals(4, chat.getCountOpen());
        assertTrue(chat.getTimeLastOpen() >= before);
        assertEquals(4, SharedPreferencesDataAppUtil.getData(app()).get(0).getCountOpen());
        Dialog splash = ShadowDialog.getLatestDialog();
        assertEquals("This is your 4th opening", text(splash.getWindow().getDecorView(), R.id.dialog_count_open_txt_count));
        idle(1999);
        assertNull(shadowOf(main).getNextStartedActivity());
        idle(1);
        assertEquals("org.chat", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(splash.isShowing());
        // an earlier day's total is kept beside today's
        assertTrue(SharedPreferencesGlobalUtil.getValue(app(), "totalOpenSession").contains("\"2020_01_01\":5"));
        // back from the app: the list is reloaded (without it the share would read 133%)
        ctl.pause().stop().restart().start().resume();
        waitFor(() -> row(0, OPEN).equals("4 times  (100%)"), 5000);
        assertEquals(1, Robolectric.buildActivity(MainActivity.class).setup().get().getTotalOpenSession());
    }

    @Test
    public void openingSplashUsesOrdinalSuffixes() throws Exception {
        AppOpenItem item = item("Chat", 1, 0, 0, false);
        start(item);
        int[] before = {0, 1, 2, 3, 10, 11, 12, 21, 22};
        String[] shown = {"1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "22nd", "23rd"};
        for (int i = 0; i < before.length; i++) {
            item.setCountOpen(before[i]);
            DialogShowCountOpen.show(main, item);
            assertEquals("This is your " + shown[i] + " opening",
                    text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_count_open_txt_count));
        }
    }

    @Test
    public void addTwoAppsFoundBySearchShowsThemOnHome() throws Exception {
        installApp("org.alpha.one", "Alpha One");
        installApp("org.alpha.two", "Alpha Two");
        installApp("org.beta", "Beta");
        installApp("org.alpha.kept", "Alpha Kept");
        start(item("Alpha Kept", 1, 0, 0, false));
        main.findViewById(R.id.home_btn_add).performClick();
        idle(0);
        waitFor(() -> main.findViewById(R.id.add_more_app_progressbar).getVisibility() == View.GONE, 5000);
        EditText search = (EditText) main.findViewById(R.id.add_more_app_txt_search);
        ListView found = (ListView) main.findViewById(R.id.add_more_app_listview);
        View store = main.findViewById(R.id.add_more_app_btn_store);
        search.setText("alp");
        idle(300);
        search.setText("ALPHA");
        idle(300);
        assertEquals(0, found.getCount());
        idle(200);
        // case-insensitive, the tracked app left out
        assertEquals(2, found.getCount());
        found.performItemClick(null, 0, 0);
        found.performItemClick(null, 1, 0);
        assertEquals(View.VISIBLE, found.getAdapter().getView(1, null, found).findViewById(R.id.add_more_app_item_ok).getVisibility());
        store.performClick();
        assertEquals("https://play.google.com/store/search?q=ALPHA&c=apps", shadowOf(main).getNextStartedActivity().getDataString());
        search.setText("bet");
        idle(500);
        assertEquals("Beta", ((AppOpenItem) found.getAdapter().getItem(0)).getAppName());
        found.performItemClick(null, 0, 0);
        found.performItemClick(null, 0, 0);
        search.setText(" ");
        idle(500);
        assertEquals(0, found.getCount());
        store.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        pastGate();
        main.findViewById(R.id.btn_done).performClick();
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> home() != null, 5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, homeRowsShown());
        assertEquals("Alpha One", row(1, R.id.app_open_item_txt_app_name));
        assertEquals("Alpha Two", row(2, R.id.app_open_item_txt_app_name));
        assertFalse(app().getListAppOpen().get(2).isSelect());
        assertEquals(3, SharedPreferencesDataAppUtil.getData(app()).size());
    }

    @Test
    public void webGridShowsAllCellsAndOpensTheTappedUrl() throws Exception {
        start(item("Chat", 1, 0, 0, false));
        homeRowsShown();
        GridView grid = (GridView) main.findViewById(R.id.home_gridview_not_need_install);
        assertEquals(48, grid.getChildCount());
        View last = grid.getChildAt(47);
        assertEquals("Meetup", text(last, R.id.app_not_need_install_txt_name));
        assertNotNull(((ImageView) last.findViewById(R.id.app_not_need_install_image)).getDrawable());
        grid.performItemClick(null, 5, 5);
        idle(0);
        assertEquals("VK", text(main.getWindow().getDecorView(), R.id.web_view_txt_title));
        assertEquals("https://vk.com/", shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl());
        pastGate();
        main.findViewById(R.id.btn_back).performClick();
        idle(0);
        assertEquals(1, homeRowsShown());
    }

    @Test
    public void nextFragmentAndBackFadeThroughTheStackAndHomeKeepsItsList() throws Exception {
        start(item("Chat", 1, 0, 0, false));
        Probe probe = new Probe();
        main.nextFragment(probe, null);
        main.nextFragment(new Probe(), null);
        idle(0);
        assertEquals(2, main.getStackFragment().size());
        assertNull(home());
        main.onBackPressed();
        pastGate();
        assertEquals(2, main.getStackFragment().size());
        main.onBackPressed();
        idle(0);
        assertEquals(Arrays.asList(R.anim.fragment_fade_in, R.anim.fragment_back_fade_out), probe.anims);
        assertEquals(1, main.getStackFragment().size());
        assertEquals(1, homeRowsShown());
        pastGate();
        main.findViewById(R.id.home_btn_add).performClick();
        pastGate();
        main.findViewById(R.id.btn_back).performClick();
        idle(0);
        assertEquals(1, homeRowsShown());
        assertEquals("1 times  (100%)", row(0, OPEN));
    }

    /** A screen that records the animations it is given. */
    public static class Probe extends BaseFragment {
        final ArrayList<Integer> anims = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(getContext());
        }

        @Override
        public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
            anims.add(nextAnim);
            return null;
        }
    }
}
