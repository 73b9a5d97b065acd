/*
 * Shows the page at the "url" intent extra in a WebView with JavaScript on and a single-column
 * layout. Each page load is covered by the loading dialog from the base class.
 */
package com.oblalix.wydj.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblalix.wydj.R;
import com.oblalix.wydj.base.BaseActivity;

public class PlayDomActivity extends BaseActivity {
	private String url;
	@Override
	public void initBefor() {
		if (getIntent() != null) {
			url = getIntent().getStringExtra("url");
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.play_dom_layout);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		Log.d("文档地址", url);
		WebView webView = (WebView)findViewById(R.id.play_dom_wv);
		webView.getSettings().setDefaultFontSize(14);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Setting a client keeps link navigation inside this WebView; each load start shows the
		// dialog and each finish cancels it, so a redirect shows and cancels it again.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadingDialog.show();
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				loadingDialog.cancel();
				super.onPageFinished(view, url);
			}
			
		});
		webView.loadUrl(url);
	}

	@Override
	public void initEvents() {
	}

	@Override
	public void objectLogic() {
	}

	@Override
	public void onClickEvent(View v) {
	}

}
