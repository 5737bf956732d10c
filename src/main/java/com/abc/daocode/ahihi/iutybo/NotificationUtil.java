package com.abc.daocode.ahihi.iutybo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.abc.daocode.ahihi.achtyvyta.SoPoliachBtxy;
import com.social.messenger.R;

public class NotificationUtil {
    public static final int ID_NOTIFICATION = 543098525;

    public static Notification buildNotification(Context context, String title, String content) {
        Notification.Builder mBuilder = new Notification.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content).setPriority(Notification.PRIORITY_MAX);
        Intent resultIntent = new Intent(context, SoPoliachBtxy.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setOngoing(true);
        return mBuilder.build();
    }

    public static void hideNotification(Context context, int id) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(ID_NOTIFICATION);
    }
}
