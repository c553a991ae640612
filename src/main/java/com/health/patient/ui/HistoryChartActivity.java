/*
 * Load turns range and back into a [start, end) period, refreshes the buttons, title and legend,
 * increments loadNo and starts background queries tagged with it. generalHandler drops any record
 * or average result whose tag is not the latest, so fast switching never shows an older period.
 * ShowChart draws the records, body-quality averages overwrite the legend text, and any failure
 * posts 404 to show a toast.
 */
package com.health.patient.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.chart.RecordChartData;
import com.health.patient.entity.LstSBodyQuality;
import com.health.patient.entity.QHeartSumEntity;
import com.health.patient.entity.SBodyQuality;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.QueryBodyQualitySumService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.sample.rsa.RSAEncode;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

/**
 * 健康记录统计图: the readings of one kind (extra flag 1 体质体重, 2 血压, 3 血糖, 4 血脂) over the
 * day, week or month the buttons choose; the left arrow steps back one period. For body quality the
 * week and month views also show the period's averages from /QueryBodyQualitySum.
 */
@EActivity
public class HistoryChartActivity extends BaseActivity implements View.OnClickListener {

	private HistoryChartActivity instance;

	@RestService
	QueryBodyQualitySumService queryBodyQualitySumService;

	/**
	 * Read from the "flag" extra in onCreate and used as row flag - 1 of RecordChartData.NAMES and
	 * UNITS.
	 */
	private int flag = 1;
	/** 0 日, 1 周, 2 月 */
	private int range = 0;
	/** 向前翻的周期数，0为当前 */
	private int back = 0;
	/** 每次加载加一；只显示最后一次加载的结果 */
	private int loadNo = 0;

	private TextView hischart_daybtn, hischart_weekbtn, hischart_monthbtn;
	private TextView hischart_datetitle, hischart_nodata;
	private TextView hischart_yellow_text, hischart_blue_text;
	private LineChart chat1;

	private SimpleDateFormat dayf = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sumf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	public Handler generalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Tapping week and then month quickly raises loadNo to 2 and then 3, so messages
			// tagged 2 are dropped. A 404 message carries no tag and is always shown.
			if ((msg.what == 1 || msg.what == 2) && msg.arg1 != loadNo) {
				return;
			}
			switch (msg.what) {
			case 1:// 记录
				ShowChart((RecordChartData) msg.obj);
				break;
			case 2:// 体质体重汇总
				SBodyQuality s = (SBodyQuality) msg.obj;
				// Always uses row 0 (body quality), because SumBackground only runs when flag is
				// 1. Only the first summary entry is used.
				hischart_yellow_text.setText(RecordChartData.NAMES[0][0] + " 均值" + s.getAvgWeight() + RecordChartData.UNITS[0][0]);
				hischart_blue_text.setText(RecordChartData.NAMES[0][1] + " 均值" + s.getAvgBmi());
				break;
			case 404:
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
		setContentView(R.layout.activity_historychart);
		instance = this;
		flag = getIntent().getIntExtra("flag", 1);

		findViewById(R.id.hischart_back).setOnClickListener(this);
		findViewById(R.id.hischart_left).setOnClickListener(this);
		hischart_daybtn = (TextView) findViewById(R.id.hischart_daybtn);
		hischart_weekbtn = (TextView) findViewById(R.id.hischart_weekbtn);
		hischart_monthbtn = (TextView) findViewById(R.id.hischart_monthbtn);
		hischart_datetitle = (TextView) findViewById(R.id.hischart_datetitle);
		hischart_nodata = (TextView) findViewById(R.id.hischart_nodata);
		hischart_yellow_text = (TextView) findViewById(R.id.hischart_yellow_text);
		hischart_blue_text = (TextView) findViewById(R.id.hischart_blue_text);
		chat1 = (LineChart) findViewById(R.id.chat1);
		hischart_daybtn.setOnClickListener(this);
		hischart_weekbtn.setOnClickListener(this);
		hischart_monthbtn.setOnClickListener(this);

		Load();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hischart_back:
			instance.finish();
			break;
		case R.id.hischart_daybtn:
			range = 0;
			back = 0;
			Load();
			break;
		case R.id.hischart_weekbtn:
			range = 1;
			back = 0;
			Load();
			break;
		case R.id.hischart_monthbtn:
			range = 2;
			back = 0;
			Load();
			break;
		case R.id.hischart_left:
			back++;
			Load();
			break;
		default:
			break;
		}
	}

	/**
	 * 计算所选周期[start, end)，更新按钮、标题和图例，然后在后台加载
	 */
	private void Load() {
		Calendar c = Calendar.getInstance();
		// Sets the time to midnight today, so a day period runs from one 00:00 to the next.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		int field = Calendar.DAY_OF_MONTH;
		if (range == 1) {// 周一为一周的开始
			c.setFirstDayOfWeek(Calendar.MONDAY);
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			// If the resolved Monday still lies after the current moment, step back one week so
			// the period always contains today.
			if (c.after(Calendar.getInstance())) {
				c.add(Calendar.WEEK_OF_YEAR, -1);
			}
			field = Calendar.WEEK_OF_YEAR;
		} else if (range == 2) {
			c.set(Calendar.DAY_OF_MONTH, 1);
			field = Calendar.MONTH;
		}
		// Steps back whole periods. For example, a month view with back 1 gives start on the 1st
		// of last month and end on the 1st of this month.
		c.add(field, -back);
		Date start = c.getTime();
		c.add(field, 1);
		Date end = c.getTime();
		// end is exclusive, so the day before it is the last day shown in the title. The day view
		// shows only its start date.
		c.add(Calendar.DAY_OF_MONTH, -1);
		String title = dayf.format(start);
		if (range != 0) {
			title += " ~ " + dayf.format(c.getTime());
		}
		hischart_datetitle.setText(title);
		TextView[] btns = { hischart_daybtn, hischart_weekbtn, hischart_monthbtn };
		for (int i = 0; i < btns.length; i++) {
			// The button index equals range, so only the chosen period is highlighted.
			btns[i].setBackgroundResource(i == range ? R.drawable.title_select : R.color.white);
			btns[i].setTextColor(getResources().getColor(i == range ? R.color.blue_text : R.color.gray));
		}
		// Resets the legend to the plain names, which a later average result may overwrite.
		hischart_yellow_text.setText(RecordChartData.NAMES[flag - 1][0]);
		hischart_blue_text.setText(RecordChartData.NAMES[flag - 1][1]);
		// Incremented before both background calls so that they share the new tag.
		loadNo++;
		LoadBackground(loadNo, flag, start, end);
		if (flag == 1 && range != 0) {
			SumBackground(loadNo, range == 1 ? "weekly" : "monthly", start, end);
		}
	}

	private void ShowChart(RecordChartData data) {
		if (data.times.size() == 0) {
			chat1.setVisibility(View.INVISIBLE);
			hischart_nodata.setVisibility(View.VISIBLE);
			return;
		}
		hischart_nodata.setVisibility(View.GONE);
		chat1.setVisibility(View.VISIBLE);
		// The day range labels the x axis by clock time; the longer ranges label it by date.
		data.draw(instance, chat1, range == 0 ? "HH:mm" : "MM-dd", false);
	}

	/**
	 * AndroidAnnotations runs this off the UI thread. Any exception, including a failed query, is
	 * reported as 404 instead of a chart.
	 */
	@Background
	void LoadBackground(int no, int flag, Date start, Date end) {
		try {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.arg1 = no;
			msg.obj = RecordChartData.queryRange(flag, start, end);
			generalHandler.sendMessage(msg);
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
	}

	@Background
	void SumBackground(int no, String sumType, Date start, Date end) {
		try {
			// The query object is serialised to JSON, passed through Common.toURLEncoded and
			// URLDecoder.decode, RSA-encrypted and sent. The response body is RSA-decoded and
			// parsed into LstSBodyQuality.
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			QHeartSumEntity q = new QHeartSumEntity();
			q.setUserCardId(Define.USER_CardId);
			q.setTenantId(Define.TenantId);
			q.setSumType(sumType);
			// The period bounds are sent as yyyy/MM/dd HH:mm:ss, and end is the exclusive bound
			// computed in Load.
			q.setStartTime(sumf.format(start));
			q.setEndTime(sumf.format(end));
			queryBodyQualitySumService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<String> responseEntiy = queryBodyQualitySumService.getBodyQualitySum(RSAEncode.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson.toJson(q)))));
			if (responseEntiy != null) {
				LstSBodyQuality lst = gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()), LstSBodyQuality.class);
				// An empty list or a null response sends nothing, which leaves the plain legend
				// names in place.
				if (lst.getLst().size() > 0) {
					Message msg = Message.obtain();
					msg.what = 2;
					msg.arg1 = no;
					msg.obj = lst.getLst().get(0);
					generalHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
	}
}
