/*
 * Shows a payment page in a WebView with JavaScript enabled. The "url" extra is loaded as HTML
 * text when "isLoadData" is 1, else as an address. Any navigation to a URL starting with
 * Constants.returnUrl is caught: an ordered broadcast is sent and the screen closes.
 */
package com.melritix.trip.widget.ads;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.user.bean.Constants;

/**
 * 网页：isLoadData 为 1 时 url 是页面内容，否则是地址。页面转到支付返回地址时发出 bayun.pay 广播并关闭
 */
public class WebViewActivity extends TTSActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitleBarText("在线支付");
        initTitleBarBack();
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A prefix match, so the return URL with any query string triggers this; returning
                // true keeps the WebView from loading it.
                if (url.startsWith(Constants.returnUrl)) {
                    // 支付页面结束，通知支付页重新查询订单状态
                    sendOrderedBroadcast(new Intent("bayun.pay"), null);
                    finish();
                    return true;
                }
                return false;
            }
        });
        String url = getIntent().getStringExtra("url");
        if (getIntent().getIntExtra("isLoadData", 0) == 1) {
            // Constants.aliWebGetInfo is the base URL, so relative links and form targets in the
            // HTML resolve against it.
            webView.loadDataWithBaseURL(Constants.aliWebGetInfo, url, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
    }
}
