/*
 * Shows, inside an in-app WebView, the page whose address arrives in the launching Intent's "url"
 * extra. onCreate reads that address, wires the back image to finish the screen and then calls
 * loadWeb, which sets wide-viewport, overview, single-column and zoom options before loading. The
 * hardware back key first steps back through the WebView's own history and only closes the screen
 * once there is none.
 */
package com.health.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dorrizo.patient.R;

/**
 * 描述 网页详情页面
 */

public class HealthWebDetailActivity extends Activity{
	private ImageView webdetail_back;
	private  HealthWebDetailActivity instance;
	
	 private WebView webView;
	 /**
	  * Replaced in onCreate by the "url" extra, and loadWeb loads whatever value ends up here.
	  */
	 private String  URL="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthwebdetail);
		Intent intent = getIntent();
		 URL=intent.getStringExtra("url");
		instance=this;
		webView = (WebView) findViewById(R.id.wv_webview);
		webdetail_back=(ImageView) findViewById(R.id.webdetail_back);
		webdetail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				instance.finish();
			}
		});
		// Must run after webView is looked up above, because loadWeb configures and loads through
		// that field.
		loadWeb();
		
	}
	  public void loadWeb() {
          // 设置可以支持缩放
		    webView.setWebViewClient(new WebViewClient());
	        webView.setVerticalScrollbarOverlay(true);
	        WebSettings settings = webView.getSettings();

	        settings.setUseWideViewPort(true);
	        settings.setLoadWithOverviewMode(true);
	        settings.setBuiltInZoomControls(true);
	        // 设置是否开启缩放功能
	        settings.setSupportZoom(true);
	        
	        
	        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	        webView.getSettings().setLoadWithOverviewMode(true);
	        // 加载需要显示的网页
	        webView.loadUrl(URL);
	    }

	  /** 
	     * 设置回退 
	     * 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法 
	     */  
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // Back is consumed only while the WebView has history; on its first page the key falls
	        // through to super, which closes the activity.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
	        	webView.goBack(); //goBack()表示返回WebView的上一页面  
	            return true;  
	        }  
	        return super.onKeyDown(keyCode, event);  
	    }  
	  @Override
	public void onBackPressed() {
		super.onBackPressed();
		webView.goBack();
	}
}
