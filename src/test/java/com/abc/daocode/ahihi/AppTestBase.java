package com.abc.daocode.ahihi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.abc.daocode.ahihi.achtyvyta.SoPoliachBtxy;
import com.abc.daocode.ahihi.goflaaubo.MessApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/** Shared set-up: the loopback control server, installed apps, and the start through the splash. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected HttpServer controlServer;

    protected MessApplication app() {
        return (MessApplication) RuntimeEnvironment.getApplication();
    }

    /** Serves json where the app's url_control_app setting points (127.0.0.1:8765). */
    protected void serveControl(final String json) throws Exception {
        stopControl();
        controlServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        controlServer.createContext("/control_app.json", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        controlServer.start();
    }

    protected void serveStubControlFile() throws Exception {
        serveControl(new String(Files.readAllBytes(Paths.get("stubs/control/control_app.json")), StandardCharsets.UTF_8));
    }

    @After
    public void stopControl() {
        if (controlServer != null) {
            controlServer.stop(0);
            controlServer = null;
        }
    }

    /** Installs an app with a launcher activity in Robolectric's package manager. */
    protected void installApp(String packageName, String label) {
        PackageManager pm = app().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    /** Runs the main looper until the condition holds, for at most ms milliseconds. */
    protected void waitFor(Callable<Boolean> condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Starts the launcher activity and waits until it hands on to MainActivity, which it then starts. */
    protected ActivityController<MainActivity> launchToMain() throws Exception {
        final SoPoliachBtxy splash = Robolectric.buildActivity(SoPoliachBtxy.class).setup().get();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 15000);
        assertTrue(next[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
