package com.abc.daocode.ahihi.vaoso;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

// calls afterTextChangedDelayed once, on the UI thread, when typing pauses for the delay
public abstract class DelayedTextWatcher implements TextWatcher {
    private final long delayMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Editable editable;
    private final Runnable runnableDelayed = new Runnable() {
        @Override
        public void run() {
            afterTextChangedDelayed(editable);
        }
    };

    public DelayedTextWatcher(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public abstract void afterTextChangedDelayed(Editable editable);

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.editable = editable;
        handler.removeCallbacks(runnableDelayed);
        handler.postDelayed(runnableDelayed, delayMillis);
    }
}
