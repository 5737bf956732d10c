package com.abc.daocode.ahihi.iutybo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.daocode.ahihi.achtyvyta.BaseActivity;
import com.abc.daocode.ahihi.goflaaubo.MessApplication;
import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.social.messenger.R;

import in.arjsna.passcodeview.PassCodeView;

public class LockAppUtil {
    private  static Dialog dialog;
    private static  CallbackLockApp callbackLockApp;
    private static  String pass1;
    private static  String pass2;

    public interface CallbackLockApp {
        void onFinish();

        void onError();
    }


    public static void showDialogPin(final Context context, final String currentPackageApp, final CallbackLockApp callback) {
        final String pass = SharedPreferencesDataAppUtil.getValue(context, "pass_" + currentPackageApp);
        if (TextUtils.isEmpty(pass)) {
            // No PIN set for this app: let the caller continue right away
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        callbackLockApp = callback;


        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.new_pincode_layout, null);
        final PassCodeView passCodeView = (PassCodeView) promptsView.findViewById(R.id.pass_code_view);
        ImageView imgClose = (ImageView) promptsView.findViewById(R.id.imgClose);
        ImageView imgIcon = (ImageView) promptsView.findViewById(R.id.imgIcon);

        ((MessApplication) context.getApplicationContext()).getPicassoIconApp().load(AppIconRequestHandler.getUri(currentPackageApp)).into(imgIcon);


        passCodeView.setKeyTextColor(Color.WHITE);
        passCodeView.setEmptyDrawable(R.drawable.empty_dot);
        passCodeView.setFilledDrawable(R.drawable.filled_dot);
        passCodeView.setOnTextChangeListener(new PassCodeView.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                if (text.length() == 4) {
                    if (text.equals(pass)) {
                        if (callbackLockApp != null) {
                            callbackLockApp.onFinish();
                        }
                        dialog.cancel();
                    } else {
                        passCodeView.setError(true);
                    }
                }
            }
        });


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbackLockApp != null) {
                    callbackLockApp.onError();
                }
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                }, 500);
            }
        });
        dialog = new Dialog(context.getApplicationContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(promptsView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    public static void setupDialogPin(final BaseActivity context, final AppOpenItem item, final CallbackLockApp callback, final boolean isInApp) {
        final String currentPackageApp = item.getPackageName();
        final String pass = SharedPreferencesDataAppUtil.getValue(context, "pass_" + currentPackageApp);

        pass1 = null;
        pass2 = null;
        callbackLockApp = callback;


        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.new_pincode_layout, null);
        final PassCodeView passCodeView = (PassCodeView) promptsView.findViewById(R.id.pass_code_view);
        ImageView imgClose = (ImageView) promptsView.findViewById(R.id.imgClose);
        ImageView imgIcon = (ImageView) promptsView.findViewById(R.id.imgIcon);
        final TextView textView = (TextView) promptsView.findViewById(R.id.textView);
        if (TextUtils.isEmpty(pass)) {
            textView.setText(R.string.message_new_password);
        }
        else {
            textView.setText(R.string.message_enter_password);
        }

        ((MessApplication) context.getApplicationContext()).getPicassoIconApp().load(AppIconRequestHandler.getUri(currentPackageApp)).into(imgIcon);


        passCodeView.setKeyTextColor(Color.WHITE);
        passCodeView.setEmptyDrawable(R.drawable.empty_dot);
        passCodeView.setFilledDrawable(R.drawable.filled_dot);
        passCodeView.setOnTextChangeListener(new PassCodeView.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                if (text.length() == 4) {
                    if (TextUtils.isEmpty(pass)) {
                        if (TextUtils.isEmpty(pass1)) {
                            pass1 = text;
                            textView.setText(R.string.message_confirm_password_again);
                        }
                       else if (TextUtils.isEmpty(pass2)) {
                            pass2 = text;
                            if (!pass1.equals(pass2)) {
                                pass2 = null;
                                passCodeView.setError(true);
                            } else {
                                item.setLock(true);
                                SharedPreferencesDataAppUtil.setValue(context, "pass_" + currentPackageApp, pass1);
                                context.getMessApplication().saveListAppOpen();
                                if (callbackLockApp != null) {
                                    callbackLockApp.onFinish();
                                }
                                dialog.cancel();
                            }

                        }
                    } else {
                        if (!pass.equals(text)) {
                            passCodeView.setError(true);
                        } else {
                            item.setLock(false);
                            SharedPreferencesDataAppUtil.setValue(context, "pass_" + currentPackageApp, null);
                            context.getMessApplication().saveListAppOpen();
                            if (callbackLockApp != null) {
                                callbackLockApp.onFinish();
                            }
                            dialog.cancel();
                        }
                    }
                    passCodeView.setPassCode("");
                }
            }
        });


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog = new Dialog(context, R.style.CustomActivityThemeNoActionBar);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(promptsView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }
}
