/*
 * Each resume, and each tap on a kind button, runs Load for the current flag. Load writes today's
 * date, highlights the chosen button, sets the legend and bottom labels, then fetches the first
 * page of records in the background. The result returns through generalHandler tagged with its
 * kind, and ShowChart draws it and fills in the newest reading. Failures post 404 to show a toast.
 */
package com.health.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.github.mikephil.charting.charts.LineChart;
import com.health.patient.chart.RecordChartData;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;

/**
 * 健康 tab of HomeActivity: the latest readings (one page of the history list) of body quality,
 * blood pressure or blood sugar as a chart, the newest reading below it, and the button into the
 * health file (HealthFilesActivity).
 */
@EActivity
public class HistoryDayChartActivity extends BaseActivity implements View.OnClickListener {

	private HistoryDayChartActivity instance;

	/** 1 体质体重, 2 血压, 3 血糖 */
	private int flag = 1;

	private TextView hischart_datetitle, hischart_nodata;
	private TextView hischart_yellow_text, hischart_blue_text;
	private TextView hischart_date, hischart_week, hischart_time;
	private TextView hischart_bottom_left_frist_text, hischart_bottom_left_second_text;
	private TextView hischart_bottom_right_frist_text, hischart_bottom_right_second_text;
	private TextView[] btnTexts;
	private ImageView[] btnImages;
	private LineChart chat1;

	private SimpleDateFormat dayf = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timef = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat weekf = new SimpleDateFormat("EEEE", java.util.Locale.CHINA);

	public Handler generalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Suppose blood pressure is chosen and then blood sugar before the first answer
			// arrives: flag is now 3, so the answer tagged 2 is dropped. Two loads of the same
			// kind are both drawn, in the order they arrive.
			case 1:
				// 只显示当前所选种类的结果
				if (msg.arg1 == flag) {
					ShowChart((RecordChartData) msg.obj);
				}
				break;
			case 404:
				// A 404 message carries no kind and is shown whatever kind is selected.
				Toast.makeText(instance, "请求超时", 2000).show();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historyday_chart);
		instance = this;

		hischart_datetitle = (TextView) findViewById(R.id.hischart_datetitle);
		hischart_nodata = (TextView) findViewById(R.id.hischart_nodata);
		hischart_yellow_text = (TextView) findViewById(R.id.hischart_yellow_text);
		hischart_blue_text = (TextView) findViewById(R.id.hischart_blue_text);
		hischart_date = (TextView) findViewById(R.id.hischart_date);
		hischart_week = (TextView) findViewById(R.id.hischart_week);
		hischart_time = (TextView) findViewById(R.id.hischart_time);
		hischart_bottom_left_frist_text = (TextView) findViewById(R.id.hischart_bottom_left_frist_text);
		hischart_bottom_left_second_text = (TextView) findViewById(R.id.hischart_bottom_left_second_text);
		hischart_bottom_right_frist_text = (TextView) findViewById(R.id.hischart_bottom_right_frist_text);
		hischart_bottom_right_second_text = (TextView) findViewById(R.id.hischart_bottom_right_second_text);
		chat1 = (LineChart) findViewById(R.id.chat1);
		btnTexts = new TextView[] { (TextView) findViewById(R.id.hischart_qualitybtn_text),
				(TextView) findViewById(R.id.hischart_bloodpressurebtn_text),
				(TextView) findViewById(R.id.hischart_bloodsugarbtn_text) };
		btnImages = new ImageView[] { (ImageView) findViewById(R.id.hischart_qualitybtn_image),
				(ImageView) findViewById(R.id.hischart_bloodpressurebtn_image),
				(ImageView) findViewById(R.id.hischart_bloodsugarbtn_image) };
		findViewById(R.id.hischart_qualitybtn).setOnClickListener(this);
		findViewById(R.id.hischart_bloodpressurebtn).setOnClickListener(this);
		findViewById(R.id.hischart_bloodsugarbtn).setOnClickListener(this);
		// onCreate only wires up the views. The first load comes from onResume, which also runs
		// after the first onCreate.
		findViewById(R.id.hischart_input_btn).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从健康档案录入后回到本页时重新加载
		Load();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hischart_qualitybtn:
			flag = 1;
			Load();
			break;
		case R.id.hischart_bloodpressurebtn:
			flag = 2;
			Load();
			break;
		case R.id.hischart_bloodsugarbtn:
			flag = 3;
			Load();
			break;
		case R.id.hischart_input_btn:
			startActivity(new Intent(instance, HealthFilesActivity_.class));
			break;
		default:
			break;
		}
	}

	private void Load() {
		// The title always shows today, whatever dates the loaded page contains.
		hischart_datetitle.setText(dayf.format(new Date()));
		for (int i = 0; i < btnTexts.length; i++) {
			// flag - 1 indexes the three buttons as well as NAMES and UNITS, so flag must stay
			// between 1 and 3.
			btnTexts[i].setTextColor(getResources().getColor(i == flag - 1 ? R.color.blue_text : R.color.gray));
			btnImages[i].setVisibility(i == flag - 1 ? View.VISIBLE : View.INVISIBLE);
		}
		hischart_yellow_text.setText(RecordChartData.NAMES[flag - 1][0]);
		hischart_blue_text.setText(RecordChartData.NAMES[flag - 1][1]);
		hischart_bottom_left_frist_text.setText(RecordChartData.NAMES[flag - 1][0]);
		hischart_bottom_right_frist_text.setText(RecordChartData.NAMES[flag - 1][1]);
		LoadBackground(flag);
	}

	private void ShowChart(RecordChartData data) {
		if (data.times.size() == 0) {
			chat1.setVisibility(View.INVISIBLE);
			hischart_nodata.setVisibility(View.VISIBLE);
			// With no records, the previous reading's date, weekday and time are cleared and both
			// values show "--".
			hischart_date.setText("");
			hischart_week.setText("");
			hischart_time.setText("");
			hischart_bottom_left_second_text.setText("--");
			hischart_bottom_right_second_text.setText("--");
			return;
		}
		hischart_nodata.setVisibility(View.GONE);
		chat1.setVisibility(View.VISIBLE);
		// 列表是新的在前，图表从早到晚
		data.draw(instance, chat1, "MM-dd", true);
		// 最新一条
		Date last = data.times.get(0);
		hischart_date.setText(dayf.format(last));
		// The weekday name is formatted in Chinese regardless of the device locale.
		hischart_week.setText(weekf.format(last));
		hischart_time.setText(timef.format(last));
		// A value of exactly 0 is shown as "--". Any other value v is shown as v followed by
		// UNITS[flag - 1][0]; the right side uses column 1 instead.
		hischart_bottom_left_second_text.setText(data.vals1.get(0) == 0 ? "--" : data.vals1.get(0) + RecordChartData.UNITS[flag - 1][0]);
		hischart_bottom_right_second_text.setText(data.vals2.get(0) == 0 ? "--" : data.vals2.get(0) + RecordChartData.UNITS[flag - 1][1]);
	}

	@Background
	void LoadBackground(int flag) {
		// AndroidAnnotations runs this off the UI thread. It fetches page 0 for the requested
		// kind, and any exception becomes a 404 message.
		try {
			Message msg = Message.obtain();
			msg.what = 1;
			// The tag is the kind passed in, not the field, so it matches the query even if flag
			// changes while the query runs.
			msg.arg1 = flag;
			msg.obj = RecordChartData.queryPage(flag, 0);
			generalHandler.sendMessage(msg);
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
	}
}
