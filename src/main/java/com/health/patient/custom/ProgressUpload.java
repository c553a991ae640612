/*
 * Shows an upload dialog with a circular progress bar and a caption that cannot be dismissed.
 * onCreate inflates R.layout.progress_upload and shows the tip passed to the constructor. setData
 * then moves the bar from start to end on a background thread, and setContent replaces the
 * caption. Both need the dialog to have been shown first, because the views are looked up in
 * onCreate.
 */
package com.health.patient.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;

public class ProgressUpload extends ProgressDialog {

	private CircleProgressBar progressBar;// 进度条
	private TextView circleProgressbar_text;// 进度条上左上文字
	private Context mContext;
	private String mLoadingTip;

	/**
	 * 弹出框上的提醒语
	 * @param context
	 */
	public ProgressUpload(Context context, String content) {
		super(context);
		mContext = context;
		mLoadingTip = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	// 设置数据
	public void setData(int start, int end) {
		ProgressThread progressThread = new ProgressThread(start, end);
		Thread thread = new Thread(progressThread);
		thread.start();
	}

	// 动态设置左上角数据
	public void setContent(String str) {
		circleProgressbar_text.setText(str);
	}

	// 初始化控件
	private void initView() {
		setContentView(R.layout.progress_upload);
		circleProgressbar_text = (TextView) findViewById(R.id.circleProgressbar_text);
		progressBar = (CircleProgressBar) findViewById(R.id.circleProgressbar);
		circleProgressbar_text.setText(mLoadingTip);
	}

	// 保护当前不可被关闭
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(mContext, "暂时不能取消!", Toast.LENGTH_SHORT).show();
		}
		// Returning true consumes every key, so Back never dismisses the dialog; it only shows a
		// toast.
		return true;
	}

	class ProgressThread extends Thread {
		private int start;
		private int end;

		public ProgressThread(int start, int end) {
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			// The loop includes end and takes one step every 10 ms, so setData(0, 100) makes 101
			// updates over about a second; if start is greater than end, nothing is drawn.
			while (start <= end) {
				// 更新进度
				progressBar.setProgressNotInUiThread(start);
				start++;
				try {
					// 休眠10毫秒
					sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
