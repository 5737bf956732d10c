package com.abc.daocode.ahihi.phorachmun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.social.messenger.R;

/**
 * Opens a web shortcut inside the app.
 */
public class WebViewFragment extends BaseFragment {
    private String name;
    private String url;

    public WebViewFragment(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            this.inflater = inflater;
            view = inflater.inflate(R.layout.new_web_view_layout, null);
            ((TextView) view.findViewById(R.id.web_view_txt_title)).setText(name);
            view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
            WebView webView = (WebView) view.findViewById(R.id.web_view);
            // links open in this view, not in a browser
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        } else {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception e) {
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
