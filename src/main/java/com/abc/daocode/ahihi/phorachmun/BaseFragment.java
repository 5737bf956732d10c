package com.abc.daocode.ahihi.phorachmun;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.abc.daocode.ahihi.achtyvyta.BaseActivity;

// subclasses inflate into view once and hand the same view back each time
public class BaseFragment extends Fragment {
    protected View view;
    protected LayoutInflater inflater;
    protected BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    public BaseActivity getActivityApp() {
        return activity;
    }

    public boolean isAnimMove() {
        return true;
    }

    public boolean isBackButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }
}
