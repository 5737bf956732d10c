package com.abc.daocode.ahihi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.abc.daocode.ahihi.iutybo.AppCheckService;
import com.abc.daocode.ahihi.lausocorin.LockScreenActivity;
import com.abc.daocode.ahihi.lausocorin.LockScreenService;
import com.social.messenger.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LockScreenTest extends AppTestBase {

    private ServiceController<LockScreenService> startService() {
        return Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent screenOff() {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    private ActivityController<LockScreenActivity> show(Intent intent) {
        ActivityController<LockScreenActivity> lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup();
        idle();
        return lock;
    }

    /** The lock overlay among the window views, or null. */
    private View overlay() {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.getId() == R.id.lock_content_view) {
                return v;
            }
        }
        return null;
    }

    private String shown(View page) {
        return ((TextView) page.findViewById(R.id.lock_screen_txt_time)).getText() + "|"
                + ((TextView) page.findViewById(R.id.lock_screen_txt_date)).getText();
    }

    private String now() {
        return new SimpleDateFormat("H:mm|EEEE, MMMM d", Locale.US).format(new Date());
    }

    private void setLaunching(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(key, value).commit();
    }

    @Test
    public void screenOffShowsLockPageWithClockAndSwipeUnlocks() {
        startService();
        String before = now();
        Intent intent = screenOff();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        ActivityController<LockScreenActivity> lock = show(intent);
        String after = now();
        View page = overlay();
        ViewPager pager = (ViewPager) page.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        String clock = shown(page);
        assertTrue(clock, clock.equals(before) || clock.equals(after));

        ((TextView) page.findViewById(R.id.lock_screen_txt_time)).setText("");
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals(now(), shown(page));

        long t = SystemClock.uptimeMillis();
        int w = pager.getWidth();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, action, 20 + Math.min(i, 10) * (w - 40) / 10f, 300, 0));
        }
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertNull(overlay());
        assertTrue(lock.get().isFinishing());
        lock.pause().stop().destroy();
        assertEquals(AppCheckService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("lock_screen_launching", true));
    }

    @Test
    public void disabledSettingShowsNothingAndUnlocksOnResume() {
        startService();
        setLaunching(LockScreenService.SERVICE_ENABLE, false);
        assertNull(screenOff());
        ActivityController<LockScreenActivity> lock = show(new Intent(app(), LockScreenActivity.class));
        assertNull(overlay());
        assertTrue(lock.get().isFinishing());
    }

    @Test
    public void lockAlreadyLaunchingJustFinishes() {
        setLaunching("lock_screen_launching", true);
        ActivityController<LockScreenActivity> lock = show(new Intent(app(), LockScreenActivity.class));
        assertTrue(lock.get().isFinishing());
        assertNull(overlay());
        lock.pause().stop().destroy();
        assertNull(shadowOf(app()).getNextStartedService());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("lock_screen_launching", false));
    }

    @Test
    public void phoneButtonOpensDialerAndServiceStopClosesLock() {
        ServiceController<LockScreenService> service = startService();
        ActivityController<LockScreenActivity> lock = show(screenOff());
        overlay().findViewById(R.id.lock_screen_btn_phone).performClick();
        Intent dial = shadowOf(lock.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel://", dial.getDataString());
        assertTrue(lock.get().isFinishing());
        lock.pause().stop().destroy();
        idle();
        assertNull(overlay());

        lock = show(screenOff());
        service.destroy();
        idle();
        assertTrue(lock.get().isFinishing());
        lock.pause().stop().destroy();
        idle();
        assertNull(overlay());
    }
}
