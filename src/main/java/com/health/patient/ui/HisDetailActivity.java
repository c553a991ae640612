/*
 * Shows one record by copying four string extras of the launching Intent ("twtime", "wenti",
 * "hftime", "huifu") into four TextViews; the back image and the back key both close the screen.
 */
package com.health.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrizo.patient.R;

/**
 * 描述 提问详情页面
 * 
 */

public class HisDetailActivity extends BaseActivity implements
		View.OnClickListener {
	// 控件
	private HisDetailActivity instance;
	private ImageView hisdetail_back;
	private TextView hisdetail_twtime;
	private TextView hisdetail_wenti;
	private TextView hisdetail_hftime;
	private TextView hisdetail_huifu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hisdetail);
		Intent intent = getIntent();
		instance = this;
		// Views have to be bound before initView attaches the click listener and before the
		// setText calls below, or those fields would still be null.
		findViewById();
		initView();
		// A missing extra leaves its TextView showing no text.
		hisdetail_twtime.setText(intent.getStringExtra("twtime"));
		hisdetail_wenti.setText(intent.getStringExtra("wenti"));
		hisdetail_hftime.setText(intent.getStringExtra("hftime"));
		hisdetail_huifu.setText(intent.getStringExtra("huifu"));
	}

	/*********************************** 方法 <<<< ************************************/
	private void initView() {
		hisdetail_back.setOnClickListener(this);
	}
	private void findViewById() {
		hisdetail_back = (ImageView) findViewById(R.id.hisdetail_back);
		hisdetail_twtime = (TextView) findViewById(R.id.hisdetail_twtime);
		hisdetail_wenti = (TextView) findViewById(R.id.hisdetail_wenti);
		hisdetail_hftime = (TextView) findViewById(R.id.hisdetail_hftime);
		hisdetail_huifu = (TextView) findViewById(R.id.hisdetail_huifu);
	}

	/*********************************** 实现监听 <<<< ************************************/
	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so it is the only case handled.
		switch (v.getId()) {
		case R.id.hisdetail_back:// 返回

			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
