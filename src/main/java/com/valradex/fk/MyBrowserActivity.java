/*
 * Shows the page named by the "html5url" extra in a WebView, with JavaScript turned on.
 */
package com.valradex.fk;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 内置浏览器：打开extra "html5url"所给的网页
 */
public class MyBrowserActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_browser);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 在本页面内打开链接
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("html5url"));
	}
}
