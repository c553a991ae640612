/*
 * Shows a patient statistics screen with four tabs: heart rate for one day, completion, energy and
 * steps. onCreate builds the tabs and checks the one given by the "flag" extra, which starts that
 * tab's first chart load; it also starts the completion-summary load. Each @Background method
 * builds a Gson JSON query from the shared fields type, index, selectorTime and appendMode, calls
 * a REST service, stores the returned page in a field and posts a message code to generalHandler.
 * On the main thread, the handler rebuilds the chart series and a new MPChart. The left arrow
 * raises index and sets appendMode to 1, so an older page is put in front of the drawn one; a tab
 * change or date pick resets both to 0.
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dorrizo.patient.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.chart.MPChart;
import com.health.patient.entity.HistoryDate;
import com.health.patient.entity.LstHeartSum;
import com.health.patient.entity.LstHistoryDate;
import com.health.patient.entity.PrescriptionRunEntity;
import com.health.patient.entity.QHeartSumEntity;
import com.health.patient.entity.QHistoryData;
import com.health.patient.entity.QPrescriptionRun;
import com.health.patient.entity.RHeartSumEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.ComputePrescriptionFinishService;
import com.health.patient.services.QueryHeartSumService;
import com.health.patient.services.QueryHistoryDataService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.health.patient.ui.view.CustomProgressDialog;

import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

@EActivity
@SuppressLint({ "NewApi", "ShowToast", "SimpleDateFormat" })
public class HeartRateDetailsActivity extends BaseActivity {
	// Filled by BackgroundInfo from the summary response and read by WriteData once message 9
	// arrives.
	private PrescriptionRunEntity prescriptionRunEntity;
	private CustomProgressDialog dialog;//加载框
	private ViewFlipper mFlipper;//翻转
	// Set in onCreate and used as the context for toasts and the date popup, and for reading the
	// window metrics in initGroup.
	private static HeartRateDetailsActivity instance = null;//对象
	private LineChart chart;//图表
	private TextView statistics_datetitle, statistics_nodata;
	private ImageView statistics_right, statistics_left, statistics_back;
	// Day-only format. sortByDate uses it to parse the history labels, and BackgroundInfo uses it
	// for the summary end date.
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置时间格式
	// type is 1 for heart rate, 2 for completion, 3 for energy and 4 for steps, set per tab. index
	// is the page number sent to the server: 0 is the newest, and each left-arrow press adds 1.
	private int type, index;
	// Main chart series. Entry k has x index k+1, so it lines up with label k+1 in xVals.
	private List<Entry> yVals1 = new ArrayList<Entry>();
	// Second series, filled only for type 2 (valid sport time next to daily average heart rate).
	private List<Entry> yVals2 = new ArrayList<Entry>();
	// Chart labels, always padded with an empty string at each end, so label 0 and the last label
	// belong to no point.
	private List<String> xVals = new ArrayList<String>();
	// Filled from the heart-rate response: [0] is the upper bound, [1] the lower bound and [2] the
	// threshold. It keeps its last values, zeros at first, when a response has no range. It is
	// passed to every MPChart.
	private float[] xinlv = new float[3];
	// 0 means a fresh load that replaces the chart; 1 means an older page to put in front of the
	// drawn points.
	private int appendMode = 0;
	private RelativeLayout statistics_middle;// 完成情况
	// Day used by the heart-rate query, as unpadded year/month/day text (the ddf pattern). The
	// date popup writes the same shape.
	private String selectorTime;
	private TextView finish_dayplantime, finish_weekplantime,
			finish_dayrealtime, finish_weekrealtime, finish_daystate,
			finish_weekstate;
	private TextView finish_daynocomplete, finish_daycomplete;
	// Position of the tab checked first. It must be 0 to 3, because initGroup reads
	// getChildAt(flag).
	private int flag = 0;//Intent传值判断
	private MPChart mpChart;
	// Replaced wholesale by each non-empty heart-rate page, so it holds only the latest page;
	// older points live on in yVals1 and xVals.
	private List<RHeartSumEntity> rHeartSumEntities = new ArrayList<RHeartSumEntity>(); //心跳数据对象集合
	private List<HistoryDate> historyDateEntities = new ArrayList<HistoryDate>();//历史数据对象集合
	@RestService
	QueryHistoryDataService queryHistoryDataService; //获取服务
	@RestService
	QueryHeartSumService queryHeartSumService;//查询服务
	@RestService
	ComputePrescriptionFinishService computePrescriptionFinishService;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	SimpleDateFormat ddf = new SimpleDateFormat("yyyy/M/d");
	SimpleDateFormat dmf = new SimpleDateFormat("HH:mm:ss");
	private LinearLayout statistics_tabbar_content;
	private List<String> titleList;
	private RadioGroup myRadioGroup;
	private DatePopWindow popWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heart_rate);
		instance = this;
		selectorTime = ddf.format(new Date());
		dialog = new CustomProgressDialog(HeartRateDetailsActivity.this, "加载中",
				R.anim.frame);
		flag = getIntent().getIntExtra("flag", 0);//获取Intent传值类型标志
		type = 1;
		index = 0;
		// Views must be looked up before initView and initGroup, because both attach listeners to
		// them or change them.
		findViewById();
		initView();
		dialog.show();
		// Checking the first tab inside initGroup fires the tab listener, which starts that tab's
		// chart load. BackgroundInfo then loads the completion summary at the same time.
		initGroup();
		BackgroundInfo();
	}

	// 列表选择
	private void initGroup() {
		// The order of these titles must match the key mapping in the listener below and the
		// meaning of flag.
		titleList = new ArrayList<String>();
		titleList.add("心率");
		titleList.add("完成情况");
		titleList.add("能量");
		titleList.add("步数");
		statistics_tabbar_content = (LinearLayout) this
				.findViewById(R.id.statistics_tabbar_content);
		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		statistics_tabbar_content.addView(myRadioGroup);
		WindowManager manager = instance.getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		for (int i = 0; i < titleList.size(); i++) {
			String channel = titleList.get(i);
			RadioButton radio = new RadioButton(this);
			radio.setButtonDrawable(android.R.color.transparent);
			Drawable drawableyd = getResources().getDrawable(
					R.drawable.under_line_selector);
			drawableyd.setBounds(0, 0, dp2px(70), dp2px(2));// 第一个0是距左边距离，第二个0是距上边距离，70是宽，2是高
			radio.setCompoundDrawables(null, null, null, drawableyd);// 只放下面
			radio.setCompoundDrawablePadding(dp2px(5));
			radio.setBackground(null);
			ColorStateList csl = getResources()
					.getColorStateList(R.color.color_radiobutton);
			radio.setTextColor(csl);
			// Each tab is a quarter of the screen width; for example, 1080 px gives 270 px per
			// tab. All four tabs share the same weight.
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
					metrics.widthPixels / 4, ViewGroup.LayoutParams.MATCH_PARENT, 17.0f);

			radio.setPadding(0, dp2px(15), 0, dp2px(10));
			radio.setLayoutParams(l);
			radio.setTextSize(16.0f);
			radio.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
			radio.setText(channel);
			// The tag keeps the title, so the listener can map the checked button back to a key.
			radio.setTag(channel);
			myRadioGroup.addView(radio);
		}
		myRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						// RadioGroup gives a generated id to children added without one, which is
						// why this lookup by checked id finds the button.
						RadioButton rb = (RadioButton) findViewById(radioButtonId);
						String channel = (String) rb.getTag();
						// An unknown title keeps key 0 and is handled as the heart-rate tab.
						int key = 0;
						if (channel.equals("心率")) {
							key = 0;
						} else if (channel.equals("完成情况")) {
							key = 1;
						} else if (channel.equals("能量")) {
							key = 2;
						} else if (channel.equals("步数")) {
							key = 3;
						}
						// A new tab always starts from the first page as a fresh load, the heart-rate
						// tab from today.
						index = 0;
						appendMode = 0;
						dialog.show();
						switch (key) {
						case 0:
							statistics_datetitle.setVisibility(View.VISIBLE);
							statistics_middle.setVisibility(View.GONE);
							// The heart-rate tab always reopens on today, whatever day was picked
							// before.
							selectorTime = ddf.format(new Date());
							statistics_datetitle.setText(selectorTime);
							type = 1;
							HeartSumBackground();
							break;
						case 1:
							statistics_datetitle.setVisibility(View.GONE);
							// Only the completion tab shows the summary panel that WriteData
							// fills.
							statistics_middle.setVisibility(View.VISIBLE);
							type = 2;
							HistoryDateBackground();
							break;
						case 2:
							statistics_datetitle.setVisibility(View.GONE);
							statistics_middle.setVisibility(View.GONE);
							type = 3;
							HistoryDateBackground();
							break;
						case 3:
							statistics_datetitle.setVisibility(View.GONE);
							statistics_middle.setVisibility(View.GONE);
							type = 4;
							HistoryDateBackground();
							break;
						default:
							break;
						}

					}
				});
		if (!titleList.isEmpty()) {
			// If flag is outside 0 to 3, getChildAt returns null and this line throws.
			RadioButton rb = (RadioButton) myRadioGroup
					.findViewById(myRadioGroup.getChildAt(flag).getId());
			rb.setChecked(true);
		}

	}

	public Handler generalHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message codes: 9 means the prescription summary is ready, 1 a heart-rate page, 2 a
			// history page, -1 an empty page, 404 a request that threw, and -404 a null
			// response. The handler is created with the activity on the main thread, so views may
			// be touched here.
			switch (msg.what) {
			case 9:
				WriteData();
				break;
			case 1:
				statistics_nodata.setVisibility(View.GONE);
				statistics_left.setVisibility(View.VISIBLE);
				chart.setVisibility(View.VISIBLE);
				// appendMode 1 means the left arrow asked for an older page. The new points are put in
				// front of the ones already drawn instead of replacing them.
				if (appendMode == 1) {
					/************** 刷新 **********************/
					List<Entry> y1 = new ArrayList<Entry>();
					List<String> x = new ArrayList<String>();
					x.add("");
					if(type == 1){
						for (int w = rHeartSumEntities.size()-1; w >= 0; w--) {
							y1.add(new Entry(
									Float.parseFloat(rHeartSumEntities.get(w).getAvgHeart()+""),
									rHeartSumEntities.size()-w));
							// The label is the text after the first space of the date range, for
							// example "hh:mm" out of "YYYY-MM-DD hh:mm".
							x.add(changeDateToString(rHeartSumEntities.get(w).getDateRange()));
						}
						int start = rHeartSumEntities.size()+1;
						for (int i = 0; i < yVals1.size(); i++) {
							y1.add(new Entry(yVals1.get(i).getVal(), (start+i)));
							x.add(xVals.get(i+1).toString());
						}
					}
				   // Adds the trailing blank again, so the padding at both ends is kept.
				   x.add("");
					yVals1 = y1;
					xVals = x;
				} else {
					xVals.clear();
					yVals1.clear();
					yVals2.clear();
					xVals.add("");
					if(type == 1){
						// step starts at 1 because label 0 is the leading blank.
						int step = 1;
						for (int i = rHeartSumEntities.size()-1; i >= 0; i--) {
							float xinlv = rHeartSumEntities.get(i).getAvgHeart();
							yVals1.add(new Entry(xinlv, step));
							xVals.add(changeDateToString(rHeartSumEntities.get(i).getDateRange()));
							step++;
						}
					}
				   xVals.add("");
				}
				mpChart = null;
				// A new MPChart is built on each redraw from the current series. Heart rate has no
				// second series, and xinlv supplies the bounds.
				mpChart = new MPChart(getApplicationContext(),chart,yVals1,null,xVals,xVals,type,xinlv);
				dialog.dismiss();
				mFlipper.showNext();
				break;
			case 2:
				statistics_nodata.setVisibility(View.GONE);
				statistics_left.setVisibility(View.VISIBLE);
				chart.setVisibility(View.VISIBLE);
				// The same prepend as for heart rate, done per tab type. Only type 2 also carries
				// valid sport time in y2, at the same x as the main value.
				if (appendMode == 1) {
					/*********************** 刷新 *************************/

					List<Entry> y1 = new ArrayList<Entry>();
					List<Entry> y2 = new ArrayList<Entry>();
					List<String> x = new ArrayList<String>();
					x.add("");
					if(type == 2){
						for (int w = historyDateEntities.size()-1; w >= 0; w--) {
							y1.add(new Entry(
									Float.parseFloat(historyDateEntities.get(w).getDayAvgHeart()+""),
									historyDateEntities.size()-w));
							y2.add(new Entry(Float.parseFloat(historyDateEntities
									.get(w).getValidSportTime()
									+ ""), historyDateEntities.size()-w));
							x.add(historyDateEntities.get(w).getCurrentTime());
						}
						int start = historyDateEntities.size()+1;
						for (int i = 0; i < yVals1.size(); i++) {
							y1.add(new Entry(yVals1.get(i).getVal(), (start+i)));
							y2.add(new Entry(yVals2.get(i).getVal(), (start+i)));
							x.add(xVals.get(i + 1).toString());
						}
					}else if(type == 3){
						for (int w = historyDateEntities.size()-1; w >= 0; w--) {
							y1.add(new Entry(Float.parseFloat(historyDateEntities
									.get(w).getDayCalorie()+""), historyDateEntities
									.size()-w));
							x.add(historyDateEntities.get(w).getCurrentTime());
						}
						int  start = historyDateEntities.size()+1;
						for (int i = 0; i < yVals1.size(); i++) {
							y1.add(new Entry(yVals1.get(i).getVal(), (start+i)));
							x.add(xVals.get(i+1).toString());
						}
					}else if(type == 4){
						for (int w = historyDateEntities.size()-1; w >= 0; w--) {
							y1.add(new Entry(
									Float.parseFloat(historyDateEntities.get(w).getDayStep()+""),
									historyDateEntities.size()-w));
							x.add(historyDateEntities.get(w).getCurrentTime());
						}
						int  start = historyDateEntities.size()+1;
						for (int i = 0; i < yVals1.size(); i++) {
							y1.add(new Entry(yVals1.get(i).getVal(), (start+i)));
							x.add(xVals.get(i + 1).toString());
						}
					}
				   x.add("");
					yVals1 = y1;
					yVals2 = y2;
					xVals = x;
					// The merged pages are ordered by date before display. This keeps labels and
					// values paired, as sortByDate explains.
					sortByDate();

					// Short labels keep the part before the first space and drop its first five
					// characters, for example "YYYY-MM-DD hh:mm:ss" becomes "MM-DD". Blank padding
					// stays blank. The chart gets both the short labels and the full labels.
					List<String> xVals_new = new ArrayList<String>();
					for (int i = 0; i < xVals.size(); i++) {
						if(xVals.get(i).equals("")){
							xVals_new.add("");
						}else{
							String[] xstr = xVals.get(i).split(" ");
							xVals_new.add(xstr[0].substring(5));
						}
					}

					// 排序完成

					mpChart = null;
					mpChart = new MPChart(getApplicationContext(),chart,yVals1,yVals2,xVals_new,xVals,type,xinlv);


				} else {
					// Fresh load: the series are rebuilt from this page alone, oldest at x 1, with
					// the same padding and sorting as in the prepend case.
					xVals.clear();
					yVals1.clear();
					yVals2.clear();
					xVals.add("");
					if(type == 2){
						for (int i = historyDateEntities.size()-1; i >= 0; i--) {
							yVals1.add(new Entry(
									Float.parseFloat(historyDateEntities.get(i).getDayAvgHeart()+""),
									(historyDateEntities.size()-i)));

							yVals2.add(new Entry(Float.parseFloat(historyDateEntities
									.get(i).getValidSportTime()
									+ ""), (historyDateEntities.size()-i)));
							xVals.add(historyDateEntities.get(i).getCurrentTime());
						}
						if(historyDateEntities.size() >0){
							String[] xend = historyDateEntities.get(0).getCurrentTime().split(" ");
						}
					}else if(type == 3){
						for (int i = historyDateEntities.size()-1; i >= 0; i--) {
							yVals1.add(new Entry(Float.parseFloat(historyDateEntities
									.get(i).getDayCalorie()+""), (historyDateEntities.size()-i)));
							xVals.add(historyDateEntities.get(i).getCurrentTime());
						}
						if(historyDateEntities.size() >0){
							String[] xend = historyDateEntities.get(0).getCurrentTime().split(" ");
						}
					}else if(type == 4){
						for (int i = historyDateEntities.size()-1; i >= 0; i--) {
							yVals1.add(new Entry(
									Float.parseFloat(historyDateEntities.get(i).getDayStep()+""),
									(historyDateEntities.size()-i)));
							xVals.add(historyDateEntities.get(i).getCurrentTime());
						}
						if(historyDateEntities.size() >0){
							String[] xend = historyDateEntities.get(0).getCurrentTime().split(" ");
						}
					}

				   xVals.add("");
					sortByDate();
					List<String> xVals_new = new ArrayList<String>();
					for (int i = 0; i < xVals.size(); i++) {
						if(xVals.get(i).equals("")){
							xVals_new.add("");
						}else{
							String[] xstr = xVals.get(i).split(" ");
							xVals_new.add(xstr[0].substring(5));
						}
					}
					// 排序完成

					mpChart = null;
					mpChart = new MPChart(getApplicationContext(),chart,yVals1,yVals2,xVals_new,xVals,type,xinlv);


				}
				dialog.dismiss();
				mFlipper.showNext();
				break;
			case -1:
				// For an older page, an empty reply means there is nothing further back, so the
				// left arrow is hidden and the drawn chart is kept. For a fresh load, the chart is
				// cleared and the no-data view is shown. The flipper is not advanced in either
				// case.
				if (appendMode == 1) {
					statistics_left.setVisibility(View.GONE);
					Toast.makeText(instance, "没有更多了", 2000).show();
				} else {
					xVals.clear();
					yVals1.clear();
					yVals2.clear();
					chart.setVisibility(View.GONE);
					statistics_left.setVisibility(View.GONE);
					statistics_nodata.setVisibility(View.VISIBLE);
				}
				dialog.dismiss();
				break;
			case 404:
				dialog.dismiss();
				Toast.makeText(instance, "请求超时", 2000).show();
				break;
			case -404:
				dialog.dismiss();
				Toast.makeText(instance, "暂无数据", 2000).show();
				break;
			default:
				dialog.dismiss();
				super.handleMessage(msg);
			}
		};
	};

	private void sortByDate() {
		// Bubble sort over the real labels only. j runs from 1 up to the last real label minus
		// one, so the blanks at both ends are never moved.
		for (int i = 0; i < xVals.size() - 2; i++) {
			// 按日期冒泡排序
			for (int j = 1; j < xVals.size() - 2 - i; j++) {
				try {
					if (df.parse(xVals.get(j)).getTime() > df
							.parse(xVals.get(j + 1)).getTime()) {

						// Label j belongs to entry j-1 of yVals1. Swapping labels j and j+1
						// therefore swaps the values of entries j-1 and j and rewrites their x
						// indices to j and j+1. For example, labels ["", "…-03", "…-01", ""] swap
						// at j=1, exchanging entries 0 and 1.
						String x_temp = xVals.get(j + 1);
						xVals.set(j + 1, xVals.get(j));
						xVals.set(j, x_temp);

						Entry y1_entry = new Entry(yVals1.get(j)
								.getVal(), j);
						yVals1.get(j).setVal(yVals1.get(j-1).getVal());
						yVals1.get(j).setXIndex(j+1);
						yVals1.get(j-1).setVal(y1_entry.getVal());
						yVals1.get(j-1).setXIndex(y1_entry.getXIndex());

						// Only the completion tab draws a second line.
						if (type == 2) {
							Entry y2_entry = new Entry(yVals2.get(j)
									.getVal(), j);
							yVals2.get(j).setVal(yVals2.get(j-1).getVal());
							yVals2.get(j).setXIndex(j+1);
							yVals2.get(j-1).setVal(y2_entry.getVal());
							yVals2.get(j-1).setXIndex(y2_entry.getXIndex());
						}

					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void findViewById() {
		mFlipper = (ViewFlipper) findViewById(R.id.statistics_viewflipper);
		mFlipper.setLongClickable(true);
		chart = (LineChart) findViewById(R.id.statistics_chart);
		// The chart and the no-data text stay hidden until the first page answer decides which of
		// them to show.
		chart.setVisibility(View.GONE);
		statistics_back = (ImageView) findViewById(R.id.statistics_back);
		statistics_left = (ImageView) findViewById(R.id.statistics_left);
		statistics_nodata = (TextView) findViewById(R.id.statistics_nodata);
		statistics_nodata.setVisibility(View.GONE);
		statistics_datetitle = (TextView) findViewById(R.id.statistics_datetitle);
		statistics_middle = (RelativeLayout) findViewById(R.id.statistics_middle);

		finish_dayplantime = (TextView) findViewById(R.id.finish_dayplantime);
		finish_weekplantime = (TextView) findViewById(R.id.finish_weekplantime);
		finish_dayrealtime = (TextView) findViewById(R.id.finish_dayrealtime);
		finish_weekrealtime = (TextView) findViewById(R.id.finish_weekrealtime);
		finish_daystate = (TextView) findViewById(R.id.finish_daystate);
		finish_weekstate = (TextView) findViewById(R.id.finish_weekstate);
		finish_daynocomplete = (TextView) findViewById(R.id.finish_daynocomplete);
		finish_daycomplete = (TextView) findViewById(R.id.finish_daycomplete);
	}

	@Background
	void BackgroundInfo() {
		try {
			Gson gson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			QPrescriptionRun qPrescriptionRun = new QPrescriptionRun();
			// The end date uses df, so only the day is sent.
			qPrescriptionRun.setEndDate(df.format(new Date()));
			qPrescriptionRun.setUserId(Define.USER_CardId);
			qPrescriptionRun.setTenantId(Define.TenantId);
			computePrescriptionFinishService
					.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<PrescriptionRunEntity> responseEntiy = computePrescriptionFinishService
					.getComputePrescriptionFinish(URLDecoder.decode(
							Common.toURLEncoded(gson.toJson(qPrescriptionRun)),
							"UTF-8"));
			if (responseEntiy == null) {
				generalHandler.sendEmptyMessage(-404);
			} else {
				prescriptionRunEntity = responseEntiy.getBody();
				generalHandler.sendEmptyMessage(9);
			}
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
	}

	// Runs on a background thread and reads type, index and appendMode as the UI left them. Results go
	// back only through generalHandler.
	@Background
	void HeartSumBackground() {
		try {
			Gson gson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			QHeartSumEntity body = new QHeartSumEntity();
			body.setUserCardId(Define.USER_CardId);
			body.setSumType(type + "");
			body.setHeartIndex(index);
			body.setTenantId(Define.TenantId);
			// The heart-rate tab asks for one whole day: selectorTime from 00:00:00 to 23:59:59,
			// with a count of 3600.
			if(type == 1){
				body.setHeartCount(3600);
				body.setStartTime(selectorTime + " "
						+ "00:00:00");
				body.setEndTime(selectorTime + " "
						+ "23:59:59");
			}
			queryHeartSumService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<LstHeartSum> responseEntiy = queryHeartSumService
					.getQueryHeartSum(URLDecoder.decode(
							Common.toURLEncoded(gson.toJson(body)), "UTF-8"));
			if (responseEntiy != null) {
				LstHeartSum Lst = responseEntiy.getBody();
				if(Lst.getHeartRange() != null && !Lst.getHeartRange().isEmpty()){
					// The range is read as "low-high". For example, "60-120" gives xinlv[0] = 120
					// and xinlv[1] = 60.
					String[] range = Lst.getHeartRange().split("-");
					xinlv[0] = Float.parseFloat(range[1]);//上限
					xinlv[1] = Float.parseFloat(range[0]);//下限
					xinlv[2] = Lst.getHeartThreshold();//阈值
				}
				if (appendMode == 0) {
					rHeartSumEntities.clear();
				}
				if (Lst.getLst().size() > 0) {
					// In both modes the field ends up as just the new page. appendMode only
					// affects how the handler merges that page with what is already drawn.
					rHeartSumEntities = Lst.getLst();
					generalHandler.sendEmptyMessage(1);
				} else {
					generalHandler.sendEmptyMessage(-1);
				}

			} else {
				generalHandler.sendEmptyMessage(-404);
			}
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
	}

	// Runs on a background thread. Results go back only through generalHandler as message 2, -1 or -404.
	@Background
	void HistoryDateBackground() {
		try {
			Gson gson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			QHistoryData body = new QHistoryData();
			// Completion asks for data type "1"; energy and steps share data type "2" and pick
			// their own field from each row in the handler.
			if (type == 2) {
				body.setDataType("1");
			} else {
				body.setDataType("2");
			}
			// Seven rows per page; index selects which block of seven.
			body.setHeartCount(7);
			body.setHeartIndex(index);
			body.setUserCardId(Define.USER_CardId);
			body.setTenantId(Define.TenantId);
			queryHistoryDataService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<LstHistoryDate> responseEntiy = queryHistoryDataService
					.getHistoryData(URLDecoder.decode(
							Common.toURLEncoded(gson.toJson(body)), "UTF-8"));
			if (responseEntiy != null) {
				LstHistoryDate Lst = responseEntiy.getBody();
				if (appendMode == 0) {
					historyDateEntities.clear();
				}
				if (Lst.getLst().size() > 0) {
					// As in the heart-rate load, the field holds only the newest page, and merging
					// happens in the handler.
					historyDateEntities = Lst.getLst();
					generalHandler.sendEmptyMessage(2);
				} else {
					generalHandler.sendEmptyMessage(-1);
				}

			} else {
				generalHandler.sendEmptyMessage(-404);
			}
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
	}

	// 渲染数据
	private void WriteData() {
		// Plain numbers are written as text. Each state line is green with "是" when the real time
		// reaches the plan, and red with "否" otherwise.
		finish_dayplantime.setText(prescriptionRunEntity.getDayPlanTime() + "");
		finish_weekplantime.setText(prescriptionRunEntity.getWeekPlanTime()
				+ "");
		finish_dayrealtime
				.setText(prescriptionRunEntity.getDayRealTime() + "");
		finish_weekrealtime
				.setText(prescriptionRunEntity.getWeekRealTime() + "");
		finish_daynocomplete.setText(prescriptionRunEntity
				.getSumDayNoComplete() + "" + "天");
		finish_daycomplete
				.setText(prescriptionRunEntity.getSumDayComplete() + "" + "天");
		if (prescriptionRunEntity.getDayRealTime() >= prescriptionRunEntity
				.getDayPlanTime()) {
			finish_daystate.setTextColor(getResources().getColor(R.color.green));
			finish_daystate.setText("是");
		} else {
			finish_daystate.setTextColor(getResources().getColor(R.color.red));
			finish_daystate.setText("否");
		}
		if (prescriptionRunEntity.getWeekRealTime() >= prescriptionRunEntity
				.getWeekPlanTime()) {
			finish_weekstate.setTextColor(getResources()
					.getColor(R.color.green));
			finish_weekstate.setText("是");
		} else {
			finish_weekstate.setTextColor(getResources().getColor(R.color.red));
			finish_weekstate.setText("否");
		}
	}

	private void initView() {
		// 日历选择***************

				// 日历功能
				popWindow = new DatePopWindow(instance, new DatePopWindow.DataListener() {
					@Override
					public void select(int selYear, int selMonth, int selDay) {
						// Builds the day in the same unpadded year/month/day shape as ddf, using
						// the numbers DatePopWindow passes. It then reloads the heart-rate chart
						// from the first page.
						selectorTime = selYear + "/" + selMonth + "/" + selDay;
						statistics_datetitle.setText(selectorTime);
						index = 0;
						appendMode = 0;
						dialog.show();
						HeartSumBackground();
					}
				});
				statistics_datetitle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popWindow.showAsDropDown(v);

					}
				});
		// 返回
		statistics_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 左移
		statistics_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.show();
				index++;
				appendMode = 1;
				if (type == 1) {
					HeartSumBackground();
				} else {
					HistoryDateBackground();
				}
			}
		});
	}

	// Returns the current time plus m days in the given pattern; a negative m goes back. Because
	// the current time is first formatted to whole seconds, milliseconds are dropped.
	public static String GetDateAdd(int m, String format) {
		// 从Date对象获取long对象
		Date date = new Date();
		SimpleDateFormat h = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 你的日期格式
		String n = h.format(date); // 获取当前时间
		Timestamp time = Timestamp.valueOf(n); // 新建一个timestamp对象
		// One day is 24 * 3600 * 1000 ms, so, for example, m = 1 adds 86,400,000 ms.
		long l = time.getTime() + 24 * 3600 * m * 1000; // 加上m天的毫秒时间

		time.setTime(l); // 放入
		// 将long类型转化为需要的格式并输出
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String newDate = sdf.format(time);
		return newDate;
	}

	/**
	 * 取日期时间字符串中空格后的部分
	 */
	private String changeDateToString(String olddate) {
		String result = "";
		// Splits on spaces and returns the second part. A string without a space has no second
		// part, so the indexing throws.
		String[] ymdStrings = olddate.split(" ");
		if(ymdStrings[1] != "") {
			result = ymdStrings[1];
		}
		return result;
	}


	// dip转换px
	private int dp2px(float dpValue) {
		// Rounds to the nearest pixel. For example, density 3 turns 70 dp into 210 px, and density
		// 2.75 turns 5 dp into 13.75 + 0.5, which truncates to 14.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
