package com.brarolia.hypf.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ShopManagerActivity extends Activity {
    private static final String SHOP_MANAGER_URL = "http://webapp.example/h5/huawei/hypf/#/shop/manager?userId=";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUserAgentString("android_hypf");
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(SHOP_MANAGER_URL + getIntent().getStringExtra("userId"));
    }
}
