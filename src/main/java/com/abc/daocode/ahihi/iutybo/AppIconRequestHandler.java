package com.abc.daocode.ahihi.iutybo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

// lets Picasso load an installed app's icon from an "app-icon:<package>" uri
public class AppIconRequestHandler extends RequestHandler {
    private static final String SCHEME = "app-icon";
    private final PackageManager packageManager;

    public AppIconRequestHandler(Context context) {
        packageManager = context.getPackageManager();
    }

    public static Uri getUri(String packageName) {
        return Uri.fromParts(SCHEME, packageName, null);
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Drawable icon;
        try {
            icon = packageManager.getApplicationIcon(request.uri.getSchemeSpecificPart());
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException(e);
        }
        if (icon instanceof BitmapDrawable) {
            return new Result(((BitmapDrawable) icon).getBitmap(), Picasso.LoadedFrom.DISK);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
