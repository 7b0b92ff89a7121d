package com.jaltazo.activity.ui.mall.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltazo.R;
import com.jaltazo.activity.ui.base.ViewDelegate;

/**
 * Shows the page at the "webUrl" extra under the "title" extra; links open in the same view.
 */
public class PromoteSalesView extends ViewDelegate {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_promote_sales;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(getActivity().getIntent().getStringExtra("title"));
        WebView webView = get(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getActivity().getIntent().getStringExtra("webUrl"));
    }
}
