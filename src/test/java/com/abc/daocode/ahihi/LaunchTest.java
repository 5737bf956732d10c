package com.abc.daocode.ahihi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.abc.daocode.ahihi.achtyvyta.SoPoliachBtxy;
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.social.messenger.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashFillsTheListWithInstalledDefaultAppsAndOpensMain() throws Exception {
        MainActivity.isRunning = false;
        installApp("com.whatsapp", "WhatsApp Messenger");
        installApp("com.facebook.katana", "Facebook");
        installApp("org.example.notdefault", "Other");
        serveStubControlFile();

        final MainActivity main = launchToMain().get();
        final ListView list = (ListView) main.findViewById(R.id.home_listview_open_app);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000);
        assertEquals("Facebook", ((AppOpenItem) list.getAdapter().getItem(0)).getAppName());
        assertEquals("WhatsApp Messenger", ((AppOpenItem) list.getAdapter().getItem(1)).getAppName());
        assertTrue(MainActivity.isRunning);
    }

    @Test
    public void splashJustFinishesWhileMainIsRunning() {
        MainActivity.isRunning = true;
        SoPoliachBtxy splash = Robolectric.buildActivity(SoPoliachBtxy.class).setup().get();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        MainActivity.isRunning = false;
    }

    @Test
    public void mainStartedColdGoesBackToTheSplash() {
        MainActivity.isRunning = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(SoPoliachBtxy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MainActivity.isRunning);
    }
}
