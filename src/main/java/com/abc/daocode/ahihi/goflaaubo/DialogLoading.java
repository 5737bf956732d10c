/*
 * Keeps one app-wide progress dialog in static fields that every caller shares. showLoading
 * remembers the activity and message, posts a cancel of any current dialog, and then builds a new
 * one on that activity's UI thread. cancel, setTitle and isShowing act on the last dialog built.
 * Back presses are swallowed and outside touches are ignored, so only cancel closes the dialog.
 * Because the state is static, a second showLoading replaces the first caller's dialog.
 */
package com.abc.daocode.ahihi.goflaaubo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.KeyEvent;

import com.social.messenger.R;

public class DialogLoading
{
    /**
     * Holds the message text. getTitle returns it, and setTitle pushes it to the live dialog.
     */
    private static String title = "";
    private static ProgressDialog dialog;
    /**
     * Last activity passed to showLoading. cancel posts through it, so cancel does nothing before
     * the first showLoading.
     */
    private static Activity activity;

    public static void showLoading(Activity activityTmp, String titleTmp)
    {
        activity = activityTmp;

        // Only null falls back to the loading string resource; an empty string is shown as given.
        if (titleTmp == null)
            title = activity.getString(R.string.loading);
        else
            title = titleTmp;

        // The cancel is posted before the new dialog's runnable, and both go through the same UI
        // thread, so the old dialog is closed before the new one replaces the field.
        cancel();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    dialog = new ProgressDialog(activity)
                    {
                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent event)
                        {
                            // Returning true consumes the back key, so the user cannot dismiss the
                            // loading dialog.
                            if (keyCode == KeyEvent.KEYCODE_BACK)
                            {
                                return true;
                            }
                            return super.onKeyDown(keyCode, event);

                        }

                    };
                    dialog.setMessage(title);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns false before any dialog has been built. After cancel, the old dialog object remains
     * and reports that it is not showing.
     */
    public static boolean isShowing()
    {
        if (dialog == null)
            return false;
        else
            return dialog.isShowing();
    }

    public static void cancel()
    {
        try
        {
            if (activity != null)
            {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        try
                        {
                            if (dialog != null)
                            {
                                dialog.cancel();
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void setTitle(String titleDlg)
    {
        try
        {
            // The title is stored even when no dialog exists, so getTitle returns it until the
            // next showLoading overwrites it.
            title = titleDlg;
            if (dialog != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The field is read when the runnable runs, so if several updates are
                        // queued, the newest title wins.
                        dialog.setMessage(title);
                    }
                });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static String getTitle()
    {
        return title;
    }
}
