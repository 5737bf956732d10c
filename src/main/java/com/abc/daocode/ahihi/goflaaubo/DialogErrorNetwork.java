/*
 * Shows a network-error notice through DialogUB.showNotify, with labels taken from the given
 * activity's string resources. Without a callback, the dialog has a single OK button wired to
 * empty handlers, so closing it does nothing more. With a callback, it offers cancel and retry
 * labels and passes the caller's callback to DialogUB. A null activity shows nothing, and any
 * exception while building or showing the dialog is printed and dropped.
 */
package com.abc.daocode.ahihi.goflaaubo;

import android.app.Activity;

import com.social.messenger.R;

public class DialogErrorNetwork
{
    /**
     * Passing null as the third argument leaves the dialog with only the OK label.
     */
    public static void show(final Activity activity)
    {
        if (null != activity)
        {
            try
            {
                DialogUB.showNotify(activity, activity.getString(R.string.error_network), null,
                        activity.getString(R.string.ok),
                        new DialogUB.DialogUBCallback()
                        {
                            @Override
                            public void okDialog()
                            {

                            }

                            @Override
                            public void cancelDialog()
                            {

                            }
                        });
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The caller's callback receives the button choice, so the caller decides whether to repeat
     * the failed request.
     */
    public static void show(final Activity activity, final DialogUB.DialogUBCallback callback)
    {
        // A null callback falls back to the same single-OK notice that the one-argument overload
        // shows.
        if (null != callback)
        {
            if (null != activity)
            {
                try
                {
                    DialogUB.showNotify(activity, activity.getString(R.string.error_network),
                            activity.getString(R.string.cancel),
                            activity.getString(R.string.retry),
                            callback);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        } else
        {
            if (null != activity)
            {
                try
                {
                    DialogUB.showNotify(activity, activity.getString(R.string.error_network), null,
                            activity.getString(R.string.ok),
                            new DialogUB.DialogUBCallback()
                            {
                                @Override
                                public void okDialog()
                                {

                                }

                                @Override
                                public void cancelDialog()
                                {

                                }
                            });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
