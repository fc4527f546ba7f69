/*
 * Shows a statement page from a fixed URL in a WebView, with JavaScript, the app cache and caching
 * of loads turned off, and history, form data and cache cleared first. A progress dialog stays up
 * until the page finishes loading. Below KitKat the second top bar is hidden.
 */
package com.meltalio.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.meltalio.R;
import com.meltalio.controller.MyProgressDialog;

/**
 * 声明页面
 */
public class StatementActivity extends BaseActivity {
	private WebView web;
	private MyProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_statement); // 装载声明页面XML组件

		RelativeLayout top_bar2 = (RelativeLayout) findViewById(R.id.top_bar2);
		// Only top_bar2 is handled here; it is hidden on versions older than KitKat (API 19).
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			top_bar2.setVisibility(View.GONE);
		}

		web = (WebView) findViewById(R.id.statement_webView); // 获取声明页面WebView组件
		// webView设置：不使用缓存，禁用javascript
		web.getSettings().setAppCacheEnabled(false);
		web.getSettings().setJavaScriptEnabled(false);
		// History, form data and cache are cleared before loading, so nothing left from an earlier
		// visit is shown.
		web.clearHistory();
		web.clearFormData();
		web.clearCache(true);
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		StatementClient wv = new StatementClient();
		// Calling this method directly is what starts the page load.
		wv.shouldOverrideUrlLocading(web, "http://docs.example/statement.html"); // 加载用户声明
		web.setWebViewClient(wv);

		// Created after the load has started; only onPageFinished in the client below dismisses
		// it.
		dialog = new MyProgressDialog(StatementActivity.this, "页面加载中，请稍后...");
		dialog.show();
		// This client replaces StatementClient, so only it receives callbacks. It closes the
		// progress dialog once the page finishes loading.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				dialog.dismiss();
			}
		});
	}

	private class StatementClient extends WebViewClient { 
	    /**
	     * Loads the given URL into the view and returns true, which onCreate ignores.
	     */
	    public boolean shouldOverrideUrlLocading(WebView view, String url) { 
	        view.loadUrl(url); 
	        return true; 
	    } 
	} 

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Closes the activity without the WebView stepping back through its history.
		finish();
	}

	@Override
	public void back(View v) {
		finish();
	}
}
