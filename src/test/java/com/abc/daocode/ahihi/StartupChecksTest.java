package com.abc.daocode.ahihi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;

import com.abc.daocode.ahihi.achtyvyta.CloseActivity;
import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.abc.daocode.ahihi.achtyvyta.SoPoliachBtxy;
import com.social.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.solovyev.android.checkout.EmptyRequestListener;

import java.util.concurrent.atomic.AtomicBoolean;

/** Start-up checks: update prompt, network error, usage-access prompt, purchase state. */
public class StartupChecksTest extends AppTestBase {

    @Before
    public void notRunning() {
        MainActivity.isRunning = false;
    }

    private void usageAccess(int mode) {
        AppOpsManager ops = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), mode);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int ads(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.main_ads_banner)).getChildCount();
    }

    /** Waits until the billing queue has answered every request made before this one. */
    private void settleBilling() throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        app().getBilling().getRequests().isBillingSupported("inapp", new EmptyRequestListener<Object>() {
            @Override
            public void onError(int response, Exception e) {
                done.set(true);
            }
        });
        waitFor(done::get, 5000);
    }

    private Intent handOff(Activity splash) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 15000);
        return next[0];
    }

    @Test
    public void updatePromptWithFlag101OpensItsLinkOtherFlagsShowNothing() throws Exception {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        serveControl("{\"target\":{\"targetUpdateFlag\":101,\"targetUpdateMessage\":\"Update now\","
                + "\"targetUpdateLink\":\"market://details?id=x\"}}");
        ActivityController<MainActivity> main = launchToMain();
        assertEquals("Update now", message());
        AlertDialog update = dialog();
        click(AlertDialog.BUTTON_POSITIVE);
        Intent link = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=x", link.getDataString());

        main.pause().stop().destroy();
        serveStubControlFile();
        launchToMain();
        assertSame(update, dialog());
    }

    @Test
    public void networkErrorCancelGoesOnWithoutSettingsRetryFetchesAgain() throws Exception {
        SoPoliachBtxy splash = Robolectric.buildActivity(SoPoliachBtxy.class).setup().get();
        assertEquals(1, ads(splash));
        waitFor(() -> dialog() != null, 15000);
        assertEquals(app().getString(R.string.error_network), message());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), handOff(splash).getComponent().getClassName());
        assertNull(app().getControlApp());

        MainActivity.isRunning = false;
        final AlertDialog first = dialog();
        splash = Robolectric.buildActivity(SoPoliachBtxy.class).setup().get();
        waitFor(() -> dialog() != first, 15000);
        serveStubControlFile();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), handOff(splash).getComponent().getClassName());
        assertEquals(0, app().getControlApp().getTarget().getTargetUpdateFlag());
    }

    @Test
    public void usagePromptShowsOnTwoStartsOnlyAndEnableOpensSettings() throws Exception {
        usageAccess(AppOpsManager.MODE_IGNORED);
        serveStubControlFile();
        ActivityController<MainActivity> main = launchToMain();
        assertEquals(app().getString(R.string.track_track), message());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main.get()).getNextStartedActivity().getAction());
        AlertDialog first = dialog();

        main.pause().stop().destroy();
        main = launchToMain();
        AlertDialog second = dialog();
        assertNotSame(first, second);
        assertEquals(app().getString(R.string.track_track), message());

        main.pause().stop().destroy();
        launchToMain();
        assertSame(second, dialog());
    }

    @Test
    public void billingLeavesTheAppUnpaidAndOnlyProHidesTheAds() throws Exception {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        serveStubControlFile();
        ActivityController<MainActivity> main = launchToMain();
        settleBilling();
        main.get().findViewById(R.id.slide_main_btn_remove_ads).performClick();
        settleBilling();
        assertFalse(app().isVersionPro());
        assertEquals(1, ads(main.get()));

        app().setVersionPro(true);
        main.get().onBackPressed();
        Intent close = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(0, ads(Robolectric.buildActivity(CloseActivity.class, close).setup().get()));
        main.pause().stop().destroy();
        SoPoliachBtxy splash = Robolectric.buildActivity(SoPoliachBtxy.class).setup().get();
        assertEquals(0, ads(splash));
        handOff(splash);
    }
}
