package com.abc.daocode.ahihi;

import android.widget.ListView;
import android.widget.TextView;

import com.abc.daocode.ahihi.achtyvyta.MainActivity;
import com.social.messenger.R;

import org.junit.Test;

/**
 * The app's start in its host (run-app.sh): a phone with three apps installed opens the launcher
 * activity, which fetches the control settings from stubs/serve-control.sh and opens the main
 * screen; the home list is printed. Not part of the test run (its name is no test's).
 */
public class AppHost extends AppTestBase {

    @Test
    public void start() throws Exception {
        installApp("com.facebook.katana", "Facebook");
        installApp("com.google.android.gm", "Gmail");
        installApp("com.whatsapp", "WhatsApp Messenger");
        MainActivity main = launchToMain().get();
        final ListView list = (ListView) main.findViewById(R.id.home_listview_open_app);
        waitFor(() -> list.getAdapter().getCount() > 0, 5000);
        list.layout(0, 0, 1080, 1920);
        System.out.println("== " + main.getClass().getSimpleName() + ": home list ==");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            System.out.println(text(row, R.id.app_open_item_txt_app_name) + " | " + text(row, R.id.app_open_item_txt_open_app)
                    + " | " + text(row, R.id.app_open_item_txt_duration_app));
        }
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
