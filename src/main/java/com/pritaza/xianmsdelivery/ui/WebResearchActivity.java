/*
 * Shows a fixed web page in a WebView with JavaScript enabled, and keeps every link the page opens
 * inside the same view. onCreate sets the layout and then calls init. onContentChanged wires the
 * on-screen back control once the layout is in place. Both ways out reload the page as the
 * activity finishes, and page visits are reported to an analytics agent on resume and pause.
 */
package com.pritaza.xianmsdelivery.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritaza.xianmsdelivery.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("SetJavaScriptEnabled")
public class WebResearchActivity extends Activity {
    WebView webView;
    String code;

    private void init() {
        webView = (WebView) findViewById(R.id.webView);
        // 启用支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl("http://www.rabbitpre.com/m/MJbUbic?from=singlemessage&isappinstalled=0#from=share");
        // Loading the URL into this view and returning true keeps link taps in the WebView instead
        // of handing them to an outside browser.
        webView.setWebViewClient(new MyWebviewclient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        webView.reload();
    }

    @Override
    public void onContentChanged() {
        // Runs when setContentView installs the layout, so this lookup finds the back control
        // already inflated.
        findViewById(R.id.tv_webresearch_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.reload();
                finish();
            }
        });
        super.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        code = getIntent().getStringExtra("code");
        setContentView(R.layout.activity_webresearch);
        init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebResearchActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WebResearchActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Only defers to the base class; it serves as the base for the anonymous client set in init.
     */
    class MyWebviewclient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }

    }

}
