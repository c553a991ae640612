/*
 * Shows a patient's latest health measurements and their meal records on two tabs, and lets the
 * user add, submit or remove foods for each of four meals numbered 1 to 4. onCreate binds views,
 * shows a progress dialog and starts two background loads. Their results, and those of the add and
 * delete requests, come back as Messages to generalHandler, which updates the views on the main
 * thread. Measurement data lands in healthRecordEntity and meal data in four lists, one per meal.
 * The food picker result, the submit buttons and the handler all edit these lists, and each list
 * is renumbered and rebound after every change so item ids keep matching positions.
 */
package com.health.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.adapter.JiaCanFoodListAdapter;
import com.health.patient.adapter.WanCanFoodListAdapter;
import com.health.patient.adapter.WuCanFoodListAdapter;
import com.health.patient.adapter.ZaoCanFoodListAdapter;
import com.health.patient.entity.AddFoodEntity;
import com.health.patient.entity.HealthRecordEntity;
import com.health.patient.entity.LSTDietaryRecordAndriod;
import com.health.patient.entity.RDietaryRecordEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.AddDietaryRecordService;
import com.health.patient.services.GetLastHealthRecordService;
import com.health.patient.services.QueryDietaryRecordService;
import com.health.patient.services.RemoveDietaryRecordService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.health.patient.tool.ScrollDisabledListView;
import com.health.patient.ui.view.CustomProgressDialog;
import com.sample.rsa.RSAEncode;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

/**
 * 健档页面
 */
@EActivity
public class HealthFilesActivity extends BaseActivity implements OnClickListener {
	/**
	 * Assigned in onCreate and used as the Context for intents and toasts, including from
	 * generalHandler; being static, it points at the most recently created instance.
	 */
	public static HealthFilesActivity instance;
	/**
	 * Tab buttons: onClick swaps their highlight and which of the two scroll views is visible.
	 */
	private Button files_news_btn;
	private Button files_ssjl_btn;
	/**
	 * Tappable measurement tiles; each opens the matching insert screen with the values currently
	 * shown in its text views.
	 */
	private View files_tztz;
	private View files_xueya;
	private View files_xuetang;
	private View files_xuezhi;
	/**
	 * Filled by handler case 1; onClick passes whatever text they hold at tap time as the data
	 * extras, so before the first load they carry the layout's initial text.
	 */
	private TextView files_ssymmhg;
	private TextView files_szymmhg;
	private TextView files_kfxt;
	private TextView files_chxt;
	private TextView files_height;
	private TextView files_weight;
	private TextView files_bmi;
	private TextView files_tc;
	private TextView files_tg;
	private TextView files_hdlc;
	private TextView files_ldlc;
	/**
	 * Status icons for the four measurement sections, in the order body, blood pressure, blood
	 * sugar and blood fat, as set in handler case 1.
	 */
	private ImageView files_image1;
	private ImageView files_image2;
	private ImageView files_image3;
	private ImageView files_image4;
	/**
	 * Icons ending in jl open the history list and those ending in tj open the chart, for the same
	 * measurement type as their tile.
	 */
	private ImageView files_tztz_jl;
	private ImageView files_tztz_tj;
	private ImageView files_xy_jl;
	private ImageView files_xy_tj;
	private ImageView files_xt_jl;
	private ImageView files_xt_tj;
	private ImageView files_xz_jl;
	private ImageView files_xz_tj;
	/**
	 * REST client injected through AndroidAnnotations; each background method sets its root URL
	 * just before the request.
	 */
	@RestService
	GetLastHealthRecordService getLastHealthRecordService;
	/**
	 * Written on a background thread by GetDataBackground and read on the main thread by handler
	 * case 1 and onClick; it stays null until the first load parses.
	 */
	private HealthRecordEntity healthRecordEntity;
	private ScrollView files_srcollview;
	private ScrollView files_shanshijilu;
	/**
	 * Shown in onCreate and dismissed by handler cases 1, 2 and 404, so whichever of the first two
	 * loads finishes or fails first closes it.
	 */
	private CustomProgressDialog dialog;
	/**
	 * Per-meal controls, numbered 1 to 4 for breakfast, lunch, dinner and extra meal as in the
	 * flag comments: add opens the food picker, inserttime shows the last record's time, tijiao
	 * submits the new picks, and the list view shows the entries.
	 */
	private TextView ssjl_add1;
	private TextView ssjl_inserttime1;
	private TextView ssjl_tijiao1;
	private ScrollDisabledListView ssjl_layout1;
	private TextView ssjl_add2;
	private TextView ssjl_inserttime2;
	private TextView ssjl_tijiao2;
	private ScrollDisabledListView ssjl_layout2;
	private TextView ssjl_add3;
	private TextView ssjl_inserttime3;
	private TextView ssjl_tijiao3;
	private ScrollDisabledListView ssjl_layout3;
	private TextView ssjl_add4;
	private TextView ssjl_inserttime4;
	private TextView ssjl_tijiao4;
	private ScrollDisabledListView ssjl_layout4;
	/**
	 * One adapter per meal; reSetAdapter hands each its matching list and resizes the list view to
	 * fit.
	 */
	private ZaoCanFoodListAdapter zaocanAdapter;
	private WuCanFoodListAdapter wucanAdapter;
	private WanCanFoodListAdapter wancanAdapter;
	private JiaCanFoodListAdapter jiacanAdapter;
	/**
	 * Working lists per meal holding both loaded server records and newly picked foods; an entry's
	 * id equals its position, kept so by reSetDataList, and flag 1 marks a pick that the submit
	 * button will send.
	 */
	private List<AddFoodEntity> addFoodEntities1, addFoodEntities2, addFoodEntities3, addFoodEntities4;

	/**
	 * Last parsed response of GetRecordBackground; replaced on each load and then split into the
	 * four lists by handler case 2.
	 */
	private LSTDietaryRecordAndriod lstDietaryRecord = new LSTDietaryRecordAndriod();
	/**
	 * Server records from the last load, kept in server order, which decides which record's time
	 * each meal label shows.
	 */
	private List<RDietaryRecordEntity> rdRecordEntities = new ArrayList<RDietaryRecordEntity>();
	@RestService
	QueryDietaryRecordService queryDietaryRecordService;
	@RestService
	AddDietaryRecordService addDietaryRecordService;
	@RestService
	RemoveDietaryRecordService removeDietaryRecordService;
	/**
	 * df formats today's date for the date extra; ddf parses server input times written with
	 * slashes, and sdf rewrites them with dashes for display.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat ddf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthfiles);
		instance = this;
		addFoodEntities1 = new ArrayList<AddFoodEntity>();
		addFoodEntities2 = new ArrayList<AddFoodEntity>();
		addFoodEntities3 = new ArrayList<AddFoodEntity>();
		addFoodEntities4 = new ArrayList<AddFoodEntity>();

		// Adapters get the application Context and only receive their data later through
		// reSetAdapter.
		zaocanAdapter = new ZaoCanFoodListAdapter(this.getApplicationContext());
		wucanAdapter = new WuCanFoodListAdapter(this.getApplicationContext());
		wancanAdapter = new WanCanFoodListAdapter(this.getApplicationContext());
		jiacanAdapter = new JiaCanFoodListAdapter(this.getApplicationContext());
		// findViewById must run before initView, which attaches listeners to the fields it fills;
		// in the other order those fields would still be null.
		findViewById();
		initView();

		// The dialog can be cancelled with back but not by touching outside it; otherwise it stays
		// up until the handler dismisses it.
		dialog = new CustomProgressDialog(this, "加载中", R.anim.frame);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// Both loads run in parallel on background threads. onResume starts GetDataBackground
		// again right after onCreate, so on first start the measurement load runs twice.
		GetDataBackground();
		GetRecordBackground();
	}

	/**
	 * 初始化绑定控件
	 */
	private void findViewById() {

		files_news_btn = (Button) findViewById(R.id.files_news_btn);
		files_ssjl_btn = (Button) findViewById(R.id.files_ssjl_btn);
		files_tztz = findViewById(R.id.files_tztz);
		files_xueya = findViewById(R.id.files_xueya);
		files_xuetang = findViewById(R.id.files_xuetang);
		files_xuezhi = findViewById(R.id.files_xuezhi);
		files_tztz_jl = (ImageView) findViewById(R.id.files_tztz_jl);
		files_tztz_tj = (ImageView) findViewById(R.id.files_tztz_tj);
		files_xy_jl = (ImageView) findViewById(R.id.files_xy_jl);
		files_xy_tj = (ImageView) findViewById(R.id.files_xy_tj);
		files_xt_jl = (ImageView) findViewById(R.id.files_xt_jl);
		files_xt_tj = (ImageView) findViewById(R.id.files_xt_tj);
		files_xz_jl = (ImageView) findViewById(R.id.files_xz_jl);
		files_xz_tj = (ImageView) findViewById(R.id.files_xz_tj);
		files_height = (TextView) findViewById(R.id.files_height);
		files_weight = (TextView) findViewById(R.id.files_weight);
		files_bmi = (TextView) findViewById(R.id.files_bmi);
		files_ssymmhg = (TextView) findViewById(R.id.files_ssymmhg);
		files_szymmhg = (TextView) findViewById(R.id.files_szymmhg);
		files_kfxt = (TextView) findViewById(R.id.files_kfxt);
		files_chxt = (TextView) findViewById(R.id.files_chxt);
		files_tc = (TextView) findViewById(R.id.files_tc);
		files_tg = (TextView) findViewById(R.id.files_tg);
		files_hdlc = (TextView) findViewById(R.id.files_hdlc);
		files_ldlc = (TextView) findViewById(R.id.files_ldlc);
		files_image1 = (ImageView) findViewById(R.id.files_image1);
		files_image2 = (ImageView) findViewById(R.id.files_image2);
		files_image3 = (ImageView) findViewById(R.id.files_image3);
		files_image4 = (ImageView) findViewById(R.id.files_image4);

		files_srcollview = (ScrollView) findViewById(R.id.files_srcollview);
		files_shanshijilu = (ScrollView) findViewById(R.id.files_shanshijilu);
		ssjl_add1 = (TextView) findViewById(R.id.ssjl_add1);
		ssjl_inserttime1 = (TextView) findViewById(R.id.ssjl_inserttime1);
		ssjl_tijiao1 = (TextView) findViewById(R.id.ssjl_tijiao1);
		ssjl_layout1 = (ScrollDisabledListView) findViewById(R.id.ssjl_layout1);
		ssjl_add2 = (TextView) findViewById(R.id.ssjl_add2);
		ssjl_inserttime2 = (TextView) findViewById(R.id.ssjl_inserttime2);
		ssjl_tijiao2 = (TextView) findViewById(R.id.ssjl_tijiao2);
		ssjl_layout2 = (ScrollDisabledListView) findViewById(R.id.ssjl_layout2);
		ssjl_add3 = (TextView) findViewById(R.id.ssjl_add3);
		ssjl_inserttime3 = (TextView) findViewById(R.id.ssjl_inserttime3);
		ssjl_tijiao3 = (TextView) findViewById(R.id.ssjl_tijiao3);
		ssjl_layout3 = (ScrollDisabledListView) findViewById(R.id.ssjl_layout3);
		ssjl_add4 = (TextView) findViewById(R.id.ssjl_add4);
		ssjl_inserttime4 = (TextView) findViewById(R.id.ssjl_inserttime4);
		ssjl_tijiao4 = (TextView) findViewById(R.id.ssjl_tijiao4);
		ssjl_layout4 = (ScrollDisabledListView) findViewById(R.id.ssjl_layout4);

		// Each add button joins the names already in its meal list with commas and passes them as
		// datalist together with the meal type. All four use request code 1, and onActivityResult
		// routes by the type the picker returns, not by the request code.
		ssjl_add1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String datalist = "";

				// The first name starts the string and later names follow a comma, so entries A
				// and B give "A,B" with no leading comma; an empty list sends an empty string.
				for (int i = 0; i < addFoodEntities1.size(); i++) {
					if (datalist == "") {
						datalist = addFoodEntities1.get(i).getName();
					} else {
						datalist = datalist + "," + addFoodEntities1.get(i).getName();
					}
				}
				Intent intent = new Intent(HealthFilesActivity.instance, FoodSelectorActivity_.class);
				intent.putExtra("datalist", datalist);
				intent.putExtra("type", 1);// 早餐
				startActivityForResult(intent, 1);
			}
		});
		ssjl_add2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String datalist = "";
				for (int i = 0; i < addFoodEntities2.size(); i++) {
					if (datalist == "") {
						datalist = addFoodEntities2.get(i).getName();
					} else {
						datalist = datalist + "," + addFoodEntities2.get(i).getName();
					}
				}
				Intent intent = new Intent(HealthFilesActivity.instance, FoodSelectorActivity_.class);
				intent.putExtra("datalist", datalist);
				intent.putExtra("type", 2);// 午餐
				startActivityForResult(intent, 1);
			}
		});
		ssjl_add3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String datalist = "";
				for (int i = 0; i < addFoodEntities3.size(); i++) {
					if (datalist == "") {
						datalist = addFoodEntities3.get(i).getName();
					} else {
						datalist = datalist + "," + addFoodEntities3.get(i).getName();
					}
				}
				Intent intent = new Intent(HealthFilesActivity.instance, FoodSelectorActivity_.class);
				intent.putExtra("datalist", datalist);
				intent.putExtra("type", 3);// 晚餐
				startActivityForResult(intent, 1);
			}
		});
		ssjl_add4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String datalist = "";
				for (int i = 0; i < addFoodEntities4.size(); i++) {
					if (datalist == "") {
						datalist = addFoodEntities4.get(i).getName();
					} else {
						datalist = datalist + "," + addFoodEntities4.get(i).getName();
					}
				}

				Intent intent = new Intent(HealthFilesActivity.instance, FoodSelectorActivity_.class);
				intent.putExtra("datalist", datalist);
				intent.putExtra("type", 4);// 加餐
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * 事件绑定
	 */
	private void initView() {
		// Every control here routes to this activity's onClick; the add buttons already have their
		// own listeners from findViewById.
		files_news_btn.setOnClickListener(this);
		files_ssjl_btn.setOnClickListener(this);
		files_tztz.setOnClickListener(this);
		files_xueya.setOnClickListener(this);
		files_xuetang.setOnClickListener(this);
		files_xuezhi.setOnClickListener(this);

		files_tztz_jl.setOnClickListener(this);
		files_tztz_tj.setOnClickListener(this);
		files_xy_jl.setOnClickListener(this);
		files_xy_tj.setOnClickListener(this);
		files_xt_jl.setOnClickListener(this);
		files_xt_tj.setOnClickListener(this);
		files_xz_jl.setOnClickListener(this);
		files_xz_tj.setOnClickListener(this);

		// setOnClickListener also makes a view clickable. CheckBtnEnable later switches the submit
		// buttons with setClickable, so calling setOnClickListener on them again would make them
		// clickable whatever their state.
		ssjl_tijiao1.setOnClickListener(this);
		ssjl_tijiao2.setOnClickListener(this);
		ssjl_tijiao3.setOnClickListener(this);
		ssjl_tijiao4.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Cases fall into three groups: switching tabs, launching measurement screens with the
		// values shown, and validating and submitting one meal's picks.
		switch (v.getId()) {
		// Highlights this tab and shows the measurement scroll view; the meal tab case below does
		// the mirror image.
		case R.id.files_news_btn:
			files_news_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_select));
			files_ssjl_btn.setBackgroundDrawable(getResources().getDrawable(R.color.white));
			files_news_btn.setTextColor(getResources().getColor(R.color.blue_text));
			files_ssjl_btn.setTextColor(getResources().getColor(R.color.gray));
			files_srcollview.setVisibility(View.VISIBLE);
			files_shanshijilu.setVisibility(View.GONE);
			break;
		case R.id.files_ssjl_btn:
			files_ssjl_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_select));
			files_news_btn.setBackgroundDrawable(getResources().getDrawable(R.color.white));
			files_ssjl_btn.setTextColor(getResources().getColor(R.color.blue_text));
			files_news_btn.setTextColor(getResources().getColor(R.color.gray));
			files_srcollview.setVisibility(View.GONE);
			files_shanshijilu.setVisibility(View.VISIBLE);
			break;
		// Opens the body insert screen with type 1; data1 to data3 are the height, weight and BMI
		// text currently shown, and date is today in df format.
		case R.id.files_tztz:
			Intent intent = new Intent(instance, TiZhongTiZhiInsertActivity_.class);
			intent.putExtra("height", files_height.getText().toString());
			intent.putExtra("type", 1);
			intent.putExtra("date", df.format(new java.util.Date()));
			intent.putExtra("data1", files_height.getText().toString());
			intent.putExtra("data2", files_weight.getText().toString());
			intent.putExtra("data3", files_bmi.getText().toString());
			// Reads healthRecordEntity, which stays null until GetDataBackground completes; until
			// then status 0 (no data) is passed. The same holds for every status extra below.
			intent.putExtra("status", healthRecordEntity == null ? 0 : healthRecordEntity.getBodyQuality().getMeasure_status());
			startActivity(intent);
			break;
		// The history list for body data gets the same extras as the tile, minus the separate
		// height extra.
		case R.id.files_tztz_jl:
			Intent intent1 = new Intent(instance, HistoryRecordActivity_.class);
			intent1.putExtra("type", 1);
			intent1.putExtra("date", df.format(new java.util.Date()));
			intent1.putExtra("data1", files_height.getText().toString());
			intent1.putExtra("data2", files_weight.getText().toString());
			intent1.putExtra("data3", files_bmi.getText().toString());
			intent1.putExtra("status", healthRecordEntity == null ? 0 : healthRecordEntity.getBodyQuality().getMeasure_status());
			startActivity(intent1);
			break;
		// Chart screens get only a flag, 1 to 4, in the same order as the type extras of the
		// insert and history screens.
		case R.id.files_tztz_tj:
			Intent intent2 = new Intent(instance, HistoryChartActivity_.class);
			intent2.putExtra("flag", 1);
			startActivity(intent2);
			break;
		// Blood pressure uses type 2, with the systolic and diastolic text that handler case 1
		// fills as data1 and data2.
		case R.id.files_xueya:
			Intent intent3 = new Intent(instance, XueYaInsertActivity_.class);
			intent3.putExtra("type", 2);
			intent3.putExtra("date", df.format(new java.util.Date()));
			intent3.putExtra("data1", files_ssymmhg.getText().toString());
			intent3.putExtra("data2", files_szymmhg.getText().toString());
			intent3.putExtra("status", healthRecordEntity == null ? 0 : healthRecordEntity.getBloodPressure().getMeasure_status());
			startActivity(intent3);
			break;
		case R.id.files_xy_jl:
			Intent intent4 = new Intent(instance, HistoryRecordActivity_.class);
			intent4.putExtra("type", 2);
			intent4.putExtra("date", df.format(new java.util.Date()));
			intent4.putExtra("data1", files_ssymmhg.getText().toString());
			intent4.putExtra("data2", files_szymmhg.getText().toString());
			intent4.putExtra("status", healthRecordEntity == null ? 0 : healthRecordEntity.getBloodPressure().getMeasure_status());
			startActivity(intent4);
			break;
		case R.id.files_xy_tj:
			Intent intent5 = new Intent(instance, HistoryChartActivity_.class);
			intent5.putExtra("flag", 2);
			startActivity(intent5);
			break;
		// Blood sugar uses type 3; data1 and data2 are the fasting and after-meal text, passed
		// even when the handler has hidden a view for a zero reading.
		case R.id.files_xuetang:
			Intent intent6 = new Intent(instance, XueTangInsertActivity_.class);
			intent6.putExtra("type", 3);
			intent6.putExtra("date", df.format(new java.util.Date()));
			intent6.putExtra("data1", files_kfxt.getText().toString());
			intent6.putExtra("data2", files_chxt.getText().toString());
			intent6.putExtra("status", healthRecordEntity == null ? 0 : healthRecordEntity.getBloodSugar().getMeasure_status());
			startActivity(intent6);
			break;
		case R.id.files_xt_tj:
			Intent intent7 = new Intent(instance, HistoryChartActivity_.class);
			intent7.putExtra("flag", 3);
			startActivity(intent7);
			break;
		case R.id.files_xt_jl:
			Intent intent8 = new Intent(instance, HistoryRecordActivity_.class);
			intent8.putExtra("type", 3);
			intent8.putExtra("date", df.format(new java.util.Date()));
			intent8.putExtra("data1", files_kfxt.getText().toString());
			intent8.putExtra("data2", files_chxt.getText().toString());
			intent8.putExtra("status", healthRecordEntity == null ? 0 : healthRecordEntity.getBloodSugar().getMeasure_status());
			startActivity(intent8);
			break;
		// Blood fat uses type 4, with the TC, TG, HDL and LDL text as data1 to data4.
		case R.id.files_xuezhi:
			Intent intent9 = new Intent(instance, XueZhiInsertActivity_.class);
			intent9.putExtra("type", 4);
			intent9.putExtra("date", df.format(new java.util.Date()));
			intent9.putExtra("data1", files_tc.getText().toString());
			intent9.putExtra("data2", files_tg.getText().toString());
			intent9.putExtra("data3", files_hdlc.getText().toString());
			intent9.putExtra("data4", files_ldlc.getText().toString());
			intent9.putExtra("status", healthRecordEntity == null ? 0 : healthRecordEntity.getBloodFat().getMeasure_status());
			startActivity(intent9);
			break;
		case R.id.files_xz_jl:
			Intent intent10 = new Intent(instance, HistoryRecordActivity_.class);
			intent10.putExtra("type", 4);
			intent10.putExtra("date", df.format(new java.util.Date()));
			intent10.putExtra("data1", files_tc.getText().toString());
			intent10.putExtra("data2", files_tg.getText().toString());
			intent10.putExtra("data3", files_hdlc.getText().toString());
			intent10.putExtra("data4", files_ldlc.getText().toString());
			intent10.putExtra("status", healthRecordEntity == null ? 0 : healthRecordEntity.getBloodFat().getMeasure_status());
			startActivity(intent10);
			break;
		case R.id.files_xz_tj:
			Intent intent11 = new Intent(instance, HistoryChartActivity_.class);
			intent11.putExtra("flag", 4);
			startActivity(intent11);
			break;
		// Builds one record per flag-1 entry of meal 1, tagged with meal class 1 and the user's
		// card id. An entry passes when count or weight is above 0 and both are below 10000: count
		// 2 with weight 0 passes, 0 and 0 fails as incomplete, and weight 10000 fails as over the
		// limit. The first failure shows a toast and ends the loop.
		case R.id.ssjl_tijiao1:
			List<RDietaryRecordEntity> dataList1 = new ArrayList<RDietaryRecordEntity>();
			int checkResult1 = 0;
			for (int i = 0; i < addFoodEntities1.size(); i++) {
				RDietaryRecordEntity data = new RDietaryRecordEntity();
				if (addFoodEntities1.get(i).getFlag() == 1) {
					if (addFoodEntities1.get(i).getCount() > 0 || addFoodEntities1.get(i).getWeight() > 0) {
						if (addFoodEntities1.get(i).getCount() < 10000 && addFoodEntities1.get(i).getWeight() < 10000) {
							data.setFoodsCopies(addFoodEntities1.get(i).getCount());
							data.setFoodsWeight(addFoodEntities1.get(i).getWeight());
							data.setFoodsName(addFoodEntities1.get(i).getName());
							data.setMealtimeClass(1);
							data.setCardId(Define.USER_CardId);
							dataList1.add(data);
							checkResult1 = 1;
						} else {
							checkResult1 = 2;
							Toast.makeText(instance, "输入值超过上限", Toast.LENGTH_SHORT).show();
							break;
						}
					} else {
						checkResult1 = 2;
						Toast.makeText(instance, "食材:" + addFoodEntities1.get(i).getName() + "数据不完整", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
			// A failure sets checkResult1 to 2 and blocks the whole meal, even if earlier entries were
			// valid. With no flag-1 entries the list stays empty and nothing is sent.
			if (dataList1.size() > 0) {
				if (checkResult1 != 2)
					AddRecord(dataList1, 1);
			}
			break;
		// Same checks as meal 1, with meal class 2 on each record.
		case R.id.ssjl_tijiao2:
			List<RDietaryRecordEntity> dataList2 = new ArrayList<RDietaryRecordEntity>();
			int checkResult2 = 0;
			for (int i = 0; i < addFoodEntities2.size(); i++) {
				RDietaryRecordEntity data = new RDietaryRecordEntity();
				if (addFoodEntities2.get(i).getFlag() == 1) {
					if (addFoodEntities2.get(i).getCount() > 0 || addFoodEntities2.get(i).getWeight() > 0) {
						if (addFoodEntities2.get(i).getCount() < 10000 && addFoodEntities2.get(i).getWeight() < 10000) {
							data.setFoodsCopies(addFoodEntities2.get(i).getCount());
							data.setFoodsWeight(addFoodEntities2.get(i).getWeight());
							data.setFoodsName(addFoodEntities2.get(i).getName());
							data.setMealtimeClass(2);
							data.setCardId(Define.USER_CardId);
							dataList2.add(data);
							checkResult2 = 1;
						} else {
							checkResult2 = 2;
							Toast.makeText(instance, "输入值超过上限", Toast.LENGTH_SHORT).show();
							break;
						}
					} else {
						checkResult2 = 2;
						Toast.makeText(instance, "食材:" + addFoodEntities2.get(i).getName() + "数据不完整", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
			if (dataList2.size() > 0) {
				if (checkResult2 != 2)
					AddRecord(dataList2, 2);
			}
			break;
		// Same checks for meal 3, tagging records with meal class 3.
		case R.id.ssjl_tijiao3:
			List<RDietaryRecordEntity> dataList3 = new ArrayList<RDietaryRecordEntity>();
			int checkResult3 = 0;
			for (int i = 0; i < addFoodEntities3.size(); i++) {
				RDietaryRecordEntity data = new RDietaryRecordEntity();
				if (addFoodEntities3.get(i).getFlag() == 1) {
					if (addFoodEntities3.get(i).getCount() > 0 || addFoodEntities3.get(i).getWeight() > 0) {
						if (addFoodEntities3.get(i).getCount() < 10000 && addFoodEntities3.get(i).getWeight() < 10000) {
							data.setFoodsCopies(addFoodEntities3.get(i).getCount());
							data.setFoodsWeight(addFoodEntities3.get(i).getWeight());
							data.setFoodsName(addFoodEntities3.get(i).getName());
							data.setMealtimeClass(3);
							data.setCardId(Define.USER_CardId);
							dataList3.add(data);
						} else {
							checkResult3 = 2;
							Toast.makeText(instance, "输入值超过上限", Toast.LENGTH_SHORT).show();
							break;
						}
					} else {
						checkResult3 = 2;
						Toast.makeText(instance, "食材:" + addFoodEntities3.get(i).getName() + "数据不完整", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
			// Only the value 2 blocks sending, so checkResult3 staying 0 after valid entries still
			// lets the list through.
			if (dataList3.size() > 0) {
				if (checkResult3 != 2)
					AddRecord(dataList3, 3);
			}
			break;
		// Same checks for meal 4, tagging records with meal class 4.
		case R.id.ssjl_tijiao4:
			List<RDietaryRecordEntity> dataList4 = new ArrayList<RDietaryRecordEntity>();
			int checkResult4 = 0;
			for (int i = 0; i < addFoodEntities4.size(); i++) {
				RDietaryRecordEntity data = new RDietaryRecordEntity();
				if (addFoodEntities4.get(i).getFlag() == 1) {
					if (addFoodEntities4.get(i).getCount() > 0 || addFoodEntities4.get(i).getWeight() > 0) {
						if (addFoodEntities4.get(i).getCount() < 10000 && addFoodEntities4.get(i).getWeight() < 10000) {
							data.setFoodsCopies(addFoodEntities4.get(i).getCount());
							data.setFoodsWeight(addFoodEntities4.get(i).getWeight());
							data.setFoodsName(addFoodEntities4.get(i).getName());
							data.setMealtimeClass(4);
							data.setCardId(Define.USER_CardId);
							dataList4.add(data);
						} else {
							checkResult4 = 2;
							Toast.makeText(instance, "输入值超过上限", Toast.LENGTH_SHORT).show();
							break;
						}
					} else {
						checkResult4 = 2;
						Toast.makeText(instance, "食材:" + addFoodEntities4.get(i).getName() + "数据不完整", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
			if (dataList4.size() > 0) {
				if (checkResult4 != 2)
					AddRecord(dataList4, 4);
			}
			break;
		}

	}

	/**
	 * Reloads the measurements whenever the screen comes back to the front, for example after an
	 * insert screen opened from onClick closes, so the tiles show the newest record; meal lists
	 * are not reloaded here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		GetDataBackground();
	}

	/**
	 * 获取最近一次记录
	 */
	@Background
	void GetDataBackground() {
		// Runs off the main thread through AndroidAnnotations @Background, so it touches no views:
		// it stores the result in the field and signals the handler with what 1. The card id is
		// encrypted with RSAEncode before sending, and the body goes through decodeRSA before Gson
		// parses it. Any exception, including a parse failure, sends 404; a null response sends no
		// message.
		try {
			// The date format tells Gson how to read any Date fields in the JSON.
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			getLastHealthRecordService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<String> responseEntiy = getLastHealthRecordService.getLastHealthRecord(RSAEncode.encryptRSA(Define.USER_CardId));
			if (responseEntiy != null) {
				healthRecordEntity = gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()), HealthRecordEntity.class);
				generalHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
	}

	@Background
	void GetRecordBackground() {
		// Same pattern as GetDataBackground for the meal records: lstDietaryRecord is replaced
		// first and then what 2 is sent, so the handler reads the new value.
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			queryDietaryRecordService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<String> responseEntiy = queryDietaryRecordService.queryDietaryRecord(RSAEncode.encryptRSA(Define.USER_CardId));
			if (responseEntiy != null) {
				lstDietaryRecord = gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()), LSTDietaryRecordAndriod.class);
				generalHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
	}

	/**
	 * Appends each comma-separated name from "result" as a new flag-1 entry of the meal given by
	 * "type", then renumbers and relays out that list. An empty result adds nothing, and "A,B"
	 * adds two entries. Names are appended whether or not they are already in the list. A picker
	 * that closed without a result hands back no intent, and nothing changes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker that was backed out of returns no intent; without this check the getExtras call
		// below would fail.
		if (data == null) {
			return;
		}
		// The returned type picks the meal; result holds the chosen names joined by commas.
		String result = data.getExtras().getString("result");
		int type = data.getExtras().getInt("type");
		if (type == 1) {// 早餐
			if (result.length() > 0) {
				// split drops trailing empty strings, so "A,B," yields the two names A and B.
				String names[] = result.split(",");
				AddFoodEntity add;
				for (int i = 0; i < names.length; i++) {
					add = new AddFoodEntity();
					add.setName(names[i]);
					add.setFlag(1);
					addFoodEntities1.add(add);
				}
				// reSetDataList renumbers the list and enables submit, since the new entries carry
				// flag 1; reSetAdapter then rebinds and resizes the list view.
				reSetDataList(1, addFoodEntities1);
				reSetAdapter(1);
			}
		} else if (type == 2) {// 午餐
			if (result.length() > 0) {
				String names[] = result.split(",");
				AddFoodEntity add;
				for (int i = 0; i < names.length; i++) {
					add = new AddFoodEntity();
					add.setName(names[i]);
					add.setFlag(1);
					addFoodEntities2.add(add);
				}
				reSetDataList(2, addFoodEntities2);
				reSetAdapter(2);
			}
		} else if (type == 3) {// 晚餐
			if (result.length() > 0) {
				String names[] = result.split(",");
				AddFoodEntity add;
				for (int i = 0; i < names.length; i++) {
					add = new AddFoodEntity();
					add.setName(names[i]);
					add.setFlag(1);
					addFoodEntities3.add(add);
				}
				reSetDataList(3, addFoodEntities3);
				reSetAdapter(3);
			}
		} else if (type == 4) {// 加餐
			if (result.length() > 0) {
				String names[] = result.split(",");
				AddFoodEntity add;
				for (int i = 0; i < names.length; i++) {
					add = new AddFoodEntity();
					add.setName(names[i]);
					add.setFlag(1);
					addFoodEntities4.add(add);
				}
				reSetDataList(4, addFoodEntities4);
				reSetAdapter(4);
			}
		}
	}

	/**
	 * Renumbers each entry's id to its position and counts flag-1 entries; a count above 0 enables
	 * the submit button of the given meal. It never disables the button, which handler case 2 does
	 * beforehand with CheckBtnEnable(false, ...). Example: flags 0, 1, 1 give ids 0, 1, 2 and a
	 * count of 2, enabling the button. Exceptions are logged, not thrown.
	 */
	private void reSetDataList(int flag, List<AddFoodEntity> dataList) {
		try {
			int pickedCount = 0;
			for (int t = 0; t < dataList.size(); t++) {
				if (dataList.get(t).getFlag() == 1) {
					pickedCount++;
				}
				AddFoodEntity dd = dataList.get(t);
				dd.setId(t);
				dataList.set(t, dd);
			}
			if (pickedCount > 0) {
				CheckBtnEnable(true, flag);
			}
		} catch (Exception e) {
			Log.e("reSetDataList error", e.getMessage());
		}
	}

	/**
	 * Clears every entry's flag to 0 so none counts as a new pick, renumbers the ids to positions
	 * and disables the meal's submit button.
	 */
	private void reSetDataListToStatic(int flag, List<AddFoodEntity> dataList) {
		try {
			for (int t = 0; t < dataList.size(); t++) {
				AddFoodEntity dd = dataList.get(t);
				dd.setFlag(0);
				dd.setId(t);
				dataList.set(t, dd);
			}
			CheckBtnEnable(false, flag);
		} catch (Exception e) {
			Log.e("reSetDataListToStatic error", e.getMessage());
		}
	}

	/**
	 * Rebinds the meal's list to its adapter and sets the list view's height to the sum of its
	 * rows plus the dividers between them, so every row shows at full height without the list
	 * scrolling on its own. Example: three rows of 60 px with 2 px dividers give 180 + 2 × 2 = 184
	 * px.
	 */
	private void reSetAdapter(int flag) {
		try {
			if (flag == 1) {
				zaocanAdapter.setData(addFoodEntities1);
				ssjl_layout1.setAdapter(zaocanAdapter);
				int totalHeight = 0;
				for (int i = 0; i < zaocanAdapter.getCount(); i++) {

					// Each row is built fresh with no recycled view; measure(0, 0) passes
					// unspecified measure specs, so the row reports its natural size.
					View listItem = zaocanAdapter.getView(i, null, ssjl_layout1);

					listItem.measure(0, 0);

					totalHeight += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = ssjl_layout1.getLayoutParams();

				// Dividers sit only between rows, hence the count minus one.
				params.height = totalHeight + ssjl_layout1.getDividerHeight() * (zaocanAdapter.getCount() - 1);

				ssjl_layout1.setLayoutParams(params);
				zaocanAdapter.notifyDataSetChanged();
			} else if (flag == 2) {
				wucanAdapter.setData(addFoodEntities2);
				ssjl_layout2.setAdapter(wucanAdapter);
				int totalHeight = 0;
				for (int i = 0; i < wucanAdapter.getCount(); i++) {

					View listItem = wucanAdapter.getView(i, null, ssjl_layout2);

					listItem.measure(0, 0);

					totalHeight += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = ssjl_layout2.getLayoutParams();

				params.height = totalHeight + ssjl_layout2.getDividerHeight() * (wucanAdapter.getCount() - 1);

				ssjl_layout2.setLayoutParams(params);
				wucanAdapter.notifyDataSetChanged();
			} else if (flag == 3) {
				wancanAdapter.setData(addFoodEntities3);
				ssjl_layout3.setAdapter(wancanAdapter);
				int totalHeight = 0;
				for (int i = 0; i < wancanAdapter.getCount(); i++) {

					View listItem = wancanAdapter.getView(i, null, ssjl_layout3);

					listItem.measure(0, 0);

					totalHeight += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = ssjl_layout3.getLayoutParams();

				params.height = totalHeight + ssjl_layout3.getDividerHeight() * (wancanAdapter.getCount() - 1);

				ssjl_layout3.setLayoutParams(params);
				wancanAdapter.notifyDataSetChanged();
			} else if (flag == 4) {
				jiacanAdapter.setData(addFoodEntities4);
				ssjl_layout4.setAdapter(jiacanAdapter);
				int totalHeight = 0;
				for (int i = 0; i < jiacanAdapter.getCount(); i++) {

					View listItem = jiacanAdapter.getView(i, null, ssjl_layout4);

					listItem.measure(0, 0);

					totalHeight += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = ssjl_layout4.getLayoutParams();

				params.height = totalHeight + ssjl_layout4.getDividerHeight() * (jiacanAdapter.getCount() - 1);

				ssjl_layout4.setLayoutParams(params);
				jiacanAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Log.e("reSetAdapter error", e.getMessage());
		}
	}

	/**
	 * 添加记录
	 * 
	 * @param dataList
	 * @param flag
	 *            1:早餐 2：中餐 3：晚餐 4：加餐
	 */
	@Background
	void AddRecord(List<RDietaryRecordEntity> dataList, int flag) {
		// Serializes the records with Gson, passes the JSON through Common.toURLEncoded and
		// URLDecoder.decode, then encrypts it with RSAEncode before sending. The Integer body goes
		// to arg1, where the handler treats a value above 0 as success, and the meal number goes
		// to arg2. A null body fails the unboxing and, like any other exception, sends 404.
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			addDietaryRecordService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<Integer> responseEntiy = addDietaryRecordService.addDietaryRecord(RSAEncode.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson.toJson(dataList)))));
			if (responseEntiy != null) {
				Message msg = Message.obtain();
				msg.what = 7;
				msg.arg1 = responseEntiy.getBody();
				msg.arg2 = flag;

				generalHandler.sendMessage(msg);
			}

		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
	}

	/**
	 * 删除记录
	 * 
	 * @param site
	 *            记录在列表中的位置
	 * @param recordid
	 * @param flag
	 *            1:早餐 2：中餐 3：晚餐 4：加餐
	 */
	@Background
	void DeleteRecord(int site, int recordid, int flag) {
		// Sends the record id as a plain int, without encryption. The list position goes in arg1
		// and the meal in arg2, so handler case 8 can remove the entry locally only after the
		// server answers; the body travels as a string in obj.
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			removeDietaryRecordService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<Integer> responseEntiy = removeDietaryRecordService.removeDietaryRecord(recordid);
			if (responseEntiy != null) {
				Message msg = Message.obtain();
				msg.what = 8;
				msg.arg1 = site;
				msg.arg2 = flag;
				msg.obj = "" + String.valueOf(responseEntiy.getBody());
				generalHandler.sendMessage(msg);
			}

		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
	}

	/**
	 * Created during field initialisation on the main thread, so the no-argument Handler binds to
	 * the main looper and every case may touch views; the background methods hand their results
	 * over here.
	 */
	public Handler generalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes: 1 and 2 are the two loads, 7 an add, 8 a delete, 9 refreshes one adapter, 11
			// to 14 request removal from meals 1 to 4, and 404 is any failure.
			switch (msg.what) {
			case 1:// 加载数据
				dialog.dismiss();

				// Body section: status 0 shows only the no-data icon and leaves the text as it
				// was; any other status fills the values and colours them by BMI.
				if (healthRecordEntity.getBodyQuality().getMeasure_status() == 0) {// 无
					files_image1.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_ico));
				} else {
					files_height.setText(healthRecordEntity.getBodyQuality().getUser_height() + "");
					files_weight.setText(healthRecordEntity.getBodyQuality().getUser_weight() + "");
					// BMI bands are tested in this order: 24 up to 28 orange, 28 and above red,
					// below 18.5 green, otherwise blue. Examples: 26 orange, 28 red, 18.4 green,
					// 22 blue. Height and weight take the same colour as BMI.
					if (healthRecordEntity.getBodyQuality().getUser_bmi() >= 24 && healthRecordEntity.getBodyQuality().getUser_bmi() < 28) {
						files_height.setTextColor(getResources().getColor(R.color.orangetitle));
						files_weight.setTextColor(getResources().getColor(R.color.orangetitle));
						files_bmi.setTextColor(getResources().getColor(R.color.orangetitle));
					} else if (healthRecordEntity.getBodyQuality().getUser_bmi() >= 28) {
						files_height.setTextColor(getResources().getColor(R.color.red));
						files_weight.setTextColor(getResources().getColor(R.color.red));
						files_bmi.setTextColor(getResources().getColor(R.color.red));
					} else if (healthRecordEntity.getBodyQuality().getUser_bmi() < 18.5) {
						files_height.setTextColor(getResources().getColor(R.color.green_text));
						files_weight.setTextColor(getResources().getColor(R.color.green_text));
						files_bmi.setTextColor(getResources().getColor(R.color.green_text));
					} else {
						files_height.setTextColor(getResources().getColor(R.color.blue_text));
						files_weight.setTextColor(getResources().getColor(R.color.blue_text));
						files_bmi.setTextColor(getResources().getColor(R.color.blue_text));
					}
					files_bmi.setText(healthRecordEntity.getBodyQuality().getUser_bmi() + "");
					// 根据测量状态显示图标
					if (healthRecordEntity.getBodyQuality().getMeasure_status() == 1) {
						files_image1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shin_ico));
					} else if (healthRecordEntity.getBodyQuality().getMeasure_status() == 2) {// 正常
						files_image1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ok_ico));
					} else if (healthRecordEntity.getBodyQuality().getMeasure_status() == 3) {
						files_image1.setBackgroundDrawable(getResources().getDrawable(R.drawable.cz_ico));
					} else if (healthRecordEntity.getBodyQuality().getMeasure_status() == 4) {
						files_image1.setBackgroundDrawable(getResources().getDrawable(R.drawable.fat_ico));
					}
				}
				// Each of the other three sections is skipped when its object is null, leaving its
				// views as they were.
				if (healthRecordEntity.getBloodPressure() != null) {
					if (healthRecordEntity.getBloodPressure().getMeasure_status() == 0) {// 无
						files_image2.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_ico));
					} else {
						// Pressures are shown truncated by intValue, so 120.7 shows as 120, while
						// the colour tests below use the unrounded value.
						Double ssy = new Double(healthRecordEntity.getBloodPressure().getUser_sbp());
						Double szy = new Double(healthRecordEntity.getBloodPressure().getUser_dbp());

						// Systolic at 140 or above is red and below 90 green; diastolic at 90 or
						// above is red and below 60 green. Example: 139 over 89 shows both in
						// blue.
						files_ssymmhg.setText(ssy.intValue() + "");
						files_szymmhg.setText(szy.intValue() + "");

						// 判断收缩压显示颜色
						if (healthRecordEntity.getBloodPressure().getUser_sbp() >= 140) {
							// 显示红色
							files_ssymmhg.setTextColor(getResources().getColor(R.color.red));// 收缩
						} else if (healthRecordEntity.getBloodPressure().getUser_sbp() < 90) {
							// 显示绿色
							files_ssymmhg.setTextColor(getResources().getColor(R.color.green_text));// 收缩
						} else {
							// 显示蓝色
							files_ssymmhg.setTextColor(getResources().getColor(R.color.blue_text));// 收缩
						}
						// 判断舒张压颜色
						if (healthRecordEntity.getBloodPressure().getUser_dbp() >= 90) {
							// 显示红色
							files_szymmhg.setTextColor(getResources().getColor(R.color.red));
						} else if (healthRecordEntity.getBloodPressure().getUser_dbp() < 60) {
							// 显示绿色
							files_szymmhg.setTextColor(getResources().getColor(R.color.green_text));
						} else {
							// 显示蓝色
							files_szymmhg.setTextColor(getResources().getColor(R.color.blue_text));
						}
						// 判断正常，偏高偏低
						if (healthRecordEntity.getBloodPressure().getMeasure_status() == 1) {// 正常
							files_image2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ok_ico));
						} else if (healthRecordEntity.getBloodPressure().getMeasure_status() == 2) {// 偏高
							files_image2.setBackgroundDrawable(getResources().getDrawable(R.drawable.high_ico));
						} else if (healthRecordEntity.getBloodPressure().getMeasure_status() == 3) {// 偏低
							files_image2.setBackgroundDrawable(getResources().getDrawable(R.drawable.low_ico));
						} else {// 无
							files_image2.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_ico));
						}
					}
				}
				if (healthRecordEntity.getBloodSugar() != null) {
					if (healthRecordEntity.getBloodSugar().getMeasure_status() == 0) {// 无
						files_image3.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_ico));
					} else {
						// A zero reading counts as absent and hides the view with INVISIBLE, which
						// keeps its space in the layout; the view keeps its old text.
						if (healthRecordEntity.getBloodSugar().getUser_fbg() == 0) {
							files_kfxt.setVisibility(View.INVISIBLE);
						} else {
							files_kfxt.setVisibility(View.VISIBLE);
							// Fasting above 6.1 is red and below 3.4 green, so exactly 6.1 stays
							// blue.
							files_kfxt.setText(healthRecordEntity.getBloodSugar().getUser_fbg() + "");
							// 判断空腹血糖显示颜色
							if (healthRecordEntity.getBloodSugar().getUser_fbg() > 6.1) {
								// 显示红色
								files_kfxt.setTextColor(getResources().getColor(R.color.red));// 空腹
							} else if (healthRecordEntity.getBloodSugar().getUser_fbg() < 3.4) {
								// 显示绿色
								files_kfxt.setTextColor(getResources().getColor(R.color.green_text));// 空腹
							} else {
								// 显示蓝色
								files_kfxt.setTextColor(getResources().getColor(R.color.blue_text));// 空腹
							}
						}
						if (healthRecordEntity.getBloodSugar().getUser_pbg() == 0) {
							files_chxt.setVisibility(View.INVISIBLE);
						} else {
							files_chxt.setVisibility(View.VISIBLE);
							// After-meal above 7.8 is red and below 3.6 green, with the same
							// strict comparisons as the fasting value.
							files_chxt.setText(healthRecordEntity.getBloodSugar().getUser_pbg() + "");
							// 判断餐后血糖显示颜色
							if (healthRecordEntity.getBloodSugar().getUser_pbg() > 7.8) {
								// 显示红色
								files_chxt.setTextColor(getResources().getColor(R.color.red));// 餐后
							} else if (healthRecordEntity.getBloodSugar().getUser_pbg() < 3.6) {
								// 显示绿色
								files_chxt.setTextColor(getResources().getColor(R.color.green_text));// 餐后
							} else {
								// 显示蓝色
								files_chxt.setTextColor(getResources().getColor(R.color.blue_text));// 餐后
							}
						}
						// 判断正常，偏高偏低
						if (healthRecordEntity.getBloodSugar().getMeasure_status() == 1) {// 正常
							files_image3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ok_ico));
						} else if (healthRecordEntity.getBloodSugar().getMeasure_status() == 2) {// 偏高
							files_image3.setBackgroundDrawable(getResources().getDrawable(R.drawable.high_ico));
						} else if (healthRecordEntity.getBloodSugar().getMeasure_status() == 3) {// 偏低
							files_image3.setBackgroundDrawable(getResources().getDrawable(R.drawable.low_ico));
						} else {// 无
							files_image3.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_ico));
						}
					}
				}
				if (healthRecordEntity.getBloodFat() != null) {
					if (healthRecordEntity.getBloodFat().getMeasure_status() == 0) {// 无
						files_image4.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_ico));
					} else {
						// The same zero-hides rule applies to each of the four lipid values.
						if (healthRecordEntity.getBloodFat().getTC() == 0) {
							files_tc.setVisibility(View.INVISIBLE);
						} else {
							files_tc.setVisibility(View.VISIBLE);
							// TC above 5.7 is red and below 3.1 green; TG below uses 1.7 and 0.4
							// the same way.
							files_tc.setText(healthRecordEntity.getBloodFat().getTC() + "");
							// 判断总胆固醇显示颜色
							if (healthRecordEntity.getBloodFat().getTC() > 5.7) {
								// 显示红色
								files_tc.setTextColor(getResources().getColor(R.color.red));
							} else if (healthRecordEntity.getBloodFat().getTC() < 3.1) {
								// 显示绿色
								files_tc.setTextColor(getResources().getColor(R.color.green_text));
							} else {
								// 显示蓝色
								files_tc.setTextColor(getResources().getColor(R.color.blue_text));
							}
						}
						if (healthRecordEntity.getBloodFat().getTG() == 0) {
							files_tg.setVisibility(View.INVISIBLE);
						} else {
							files_tg.setVisibility(View.VISIBLE);
							files_tg.setText(healthRecordEntity.getBloodFat().getTG() + "");
							// 判断甘油三酯显示颜色
							if (healthRecordEntity.getBloodFat().getTG() > 1.7) {
								// 显示红色
								files_tg.setTextColor(getResources().getColor(R.color.red));
							} else if (healthRecordEntity.getBloodFat().getTG() < 0.4) {
								// 显示绿色
								files_tg.setTextColor(getResources().getColor(R.color.green_text));
							} else {
								// 显示蓝色
								files_tg.setTextColor(getResources().getColor(R.color.blue_text));
							}
						}
						if (healthRecordEntity.getBloodFat().getHDL() == 0) {
							files_hdlc.setVisibility(View.INVISIBLE);
						} else {
							files_hdlc.setVisibility(View.VISIBLE);
							// HDL above 1.6 is red and below 1.0 green, so 1.6 itself stays blue.
							files_hdlc.setText(healthRecordEntity.getBloodFat().getHDL() + "");
							// 判断高密度脂蛋白显示颜色
							if (healthRecordEntity.getBloodFat().getHDL() > 1.6) {
								// 显示红色
								files_hdlc.setTextColor(getResources().getColor(R.color.red));
							} else if (healthRecordEntity.getBloodFat().getHDL() < 1.0) {
								// 显示绿色
								files_hdlc.setTextColor(getResources().getColor(R.color.green_text));
							} else {
								// 显示蓝色
								files_hdlc.setTextColor(getResources().getColor(R.color.blue_text));
							}
						}
						if (healthRecordEntity.getBloodFat().getLDL() == 0) {
							files_ldlc.setVisibility(View.INVISIBLE);
						} else {
							files_ldlc.setVisibility(View.VISIBLE);
							// LDL has no green band: above 3.4 or negative is red, anything else
							// blue, so 3.4 itself is blue.
							files_ldlc.setText(healthRecordEntity.getBloodFat().getLDL() + "");
							// 判断低密度脂蛋白显示颜色
							if (healthRecordEntity.getBloodFat().getLDL() > 3.4 || healthRecordEntity.getBloodFat().getLDL() < 0) {
								files_ldlc.setTextColor(getResources().getColor(R.color.red));
							} else {// 正常
								// 显示蓝色
								files_ldlc.setTextColor(getResources().getColor(R.color.blue_text));
							}
						}
						// 判断正常、异常
						if (healthRecordEntity.getBloodFat().getMeasure_status() == 1) {// 正常
							files_image4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ok_ico));
						} else if (healthRecordEntity.getBloodFat().getMeasure_status() == 2) {// 异常
							files_image4.setBackgroundDrawable(getResources().getDrawable(R.drawable.yichang_ico));
						} else {// 无
							files_image4.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_ico));
						}
					}
				}
				break;
			case 2:// 加载食材数据
				// Rebuilds all four lists from the server, so picks not yet submitted are
				// discarded; every submit button is disabled before the rebuild.
				dialog.dismiss();
				addFoodEntities1.clear();
				addFoodEntities2.clear();
				addFoodEntities3.clear();
				addFoodEntities4.clear();
				rdRecordEntities = lstDietaryRecord.getLst();
				CheckBtnEnable(false, 1);
				CheckBtnEnable(false, 2);
				CheckBtnEnable(false, 3);
				CheckBtnEnable(false, 4);
				if (rdRecordEntities.size() > 0) {
					for (int i = 0; i < rdRecordEntities.size(); i++) {
						// Records are sorted by mealtimeClass 1 to 4 and any other class is
						// ignored. Each keeps its server id as recordId, which a server delete
						// needs, and no flag is set here.
						if (rdRecordEntities.get(i).getMealtimeClass() == 1) {
							AddFoodEntity add1 = new AddFoodEntity();
							add1.setRecordId(rdRecordEntities.get(i).getDietaryId());
							add1.setName(rdRecordEntities.get(i).getFoodsName());
							add1.setWeight(rdRecordEntities.get(i).getFoodsWeight());
							add1.setCount(rdRecordEntities.get(i).getFoodsCopies());
							try {
								// The input time is parsed with ddf and reformatted with sdf; on a
								// parse failure the stack trace is printed and the entry is still
								// added, without an insert date.
								add1.setInsertDate(sdf.format(ddf.parse(rdRecordEntities.get(i).getInputTime())));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							addFoodEntities1.add(add1);
						} else if (rdRecordEntities.get(i).getMealtimeClass() == 2) {
							AddFoodEntity add2 = new AddFoodEntity();
							add2.setRecordId(rdRecordEntities.get(i).getDietaryId());
							add2.setName(rdRecordEntities.get(i).getFoodsName());
							add2.setWeight(rdRecordEntities.get(i).getFoodsWeight());
							add2.setCount(rdRecordEntities.get(i).getFoodsCopies());
							try {
								add2.setInsertDate(sdf.format(ddf.parse(rdRecordEntities.get(i).getInputTime())));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							addFoodEntities2.add(add2);
						} else if (rdRecordEntities.get(i).getMealtimeClass() == 3) {
							AddFoodEntity add3 = new AddFoodEntity();
							add3.setRecordId(rdRecordEntities.get(i).getDietaryId());
							add3.setName(rdRecordEntities.get(i).getFoodsName());
							add3.setWeight(rdRecordEntities.get(i).getFoodsWeight());
							add3.setCount(rdRecordEntities.get(i).getFoodsCopies());
							try {
								add3.setInsertDate(sdf.format(ddf.parse(rdRecordEntities.get(i).getInputTime())));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							addFoodEntities3.add(add3);
						} else if (rdRecordEntities.get(i).getMealtimeClass() == 4) {
							AddFoodEntity add4 = new AddFoodEntity();
							add4.setRecordId(rdRecordEntities.get(i).getDietaryId());
							add4.setName(rdRecordEntities.get(i).getFoodsName());
							add4.setWeight(rdRecordEntities.get(i).getFoodsWeight());
							add4.setCount(rdRecordEntities.get(i).getFoodsCopies());
							try {
								add4.setInsertDate(sdf.format(ddf.parse(rdRecordEntities.get(i).getInputTime())));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							addFoodEntities4.add(add4);
						}
					}
					// The meal's time label shows the insert date of its last record in server
					// order.
					if (addFoodEntities1.size() > 0) {
						reSetDataList(1, addFoodEntities1);
						ssjl_inserttime1.setText(addFoodEntities1.get(addFoodEntities1.size() - 1).getInsertDate());
					}
					if (addFoodEntities2.size() > 0) {
						reSetDataList(1, addFoodEntities2);
						ssjl_inserttime2.setText(addFoodEntities2.get(addFoodEntities2.size() - 1).getInsertDate());
					}
					if (addFoodEntities3.size() > 0) {
						reSetDataList(1, addFoodEntities3);
						ssjl_inserttime3.setText(addFoodEntities3.get(addFoodEntities3.size() - 1).getInsertDate());
					}
					if (addFoodEntities4.size() > 0) {
						reSetDataList(1, addFoodEntities4);
						ssjl_inserttime4.setText(addFoodEntities4.get(addFoodEntities4.size() - 1).getInsertDate());
					}
					// All four lists are rebound, even the empty ones, so a meal with no records
					// shows no rows.
					reSetAdapter(1);
					reSetAdapter(2);
					reSetAdapter(3);
					reSetAdapter(4);
				}
				break;
			case 7:
				// A body above 0 means success; every meal reloads all records the same way, which
				// also drops any other meal's unsubmitted picks through case 2.
				if (msg.arg1 > 0) {
					Toast.makeText(instance, "添加成功", Toast.LENGTH_SHORT).show();
					if (msg.arg2 == 1) {
						GetRecordBackground();
					} else if (msg.arg2 == 2) {
						GetRecordBackground();
					} else if (msg.arg2 == 3) {
						GetRecordBackground();
					} else if (msg.arg2 == 4) {
						GetRecordBackground();
					}
				} else {
					Toast.makeText(instance, "添加失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 8:
				// arg1 is an int, so remove takes it as an index, not as an object; the remaining
				// entries are then renumbered so ids match positions again. Example: removing
				// position 1 from a, b, c leaves a and c with ids 0 and 1.
				if (Integer.parseInt(msg.obj.toString()) > 0) {
					Toast.makeText(instance, "删除成功", Toast.LENGTH_SHORT).show();
					if (msg.arg2 == 1) {
						addFoodEntities1.remove(msg.arg1);
						reSetDataList(1, addFoodEntities1);
						reSetAdapter(1);
					} else if (msg.arg2 == 2) {
						addFoodEntities2.remove(msg.arg1);
						reSetDataList(2, addFoodEntities2);
						reSetAdapter(2);
					} else if (msg.arg2 == 3) {
						addFoodEntities3.remove(msg.arg1);
						reSetDataList(3, addFoodEntities3);
						reSetAdapter(3);
					} else if (msg.arg2 == 4) {
						addFoodEntities4.remove(msg.arg1);
						reSetDataList(4, addFoodEntities4);
						reSetAdapter(4);
					}
				} else {
					Toast.makeText(instance, "删除失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 9:
				// Refreshes only the adapter of meal arg1, without resizing its list view.
				if (msg.arg1 == 1) {
					zaocanAdapter.notifyDataSetChanged();
				} else if (msg.arg1 == 2) {
					wucanAdapter.notifyDataSetChanged();
				} else if (msg.arg1 == 3) {
					wancanAdapter.notifyDataSetChanged();
				} else if (msg.arg1 == 4) {
					jiacanAdapter.notifyDataSetChanged();
				}
				break;
			case 11:
				// obj "0" means the entry must also be deleted on the server: arg1 is its position
				// and arg2 its record id, and the local removal happens in case 8 only after the
				// server confirms. Any other obj removes the entry from the list at once.
				if (msg.obj.equals("0")) {// 从服务器删除该记录
					DeleteRecord(msg.arg1, msg.arg2, 1);
				} else {// 否则直接从集合中移除该元素
					addFoodEntities1.remove(msg.arg1);
					reSetDataList(1, addFoodEntities1);
					reSetAdapter(1);
				}
				break;
			case 12:
				// Same routing as case 11 for meal 2; cases 13 and 14 do the same for meals 3 and
				// 4.
				if (msg.obj.equals("0")) {// 从服务器删除该记录
					DeleteRecord(msg.arg1, msg.arg2, 2);
				} else {// 否则直接从集合中移除该元素
					addFoodEntities2.remove(msg.arg1);
					reSetDataList(2, addFoodEntities2);
					reSetAdapter(2);
				}
				break;
			case 13:
				if (msg.obj.equals("0")) {// 从服务器删除该记录
					DeleteRecord(msg.arg1, msg.arg2, 3);
				} else {// 否则直接从集合中移除该元素
					addFoodEntities3.remove(msg.arg1);
					reSetDataList(3, addFoodEntities3);
					reSetAdapter(3);
				}
				break;
			case 14:
				if (msg.obj.equals("0")) {// 从服务器删除该记录
					DeleteRecord(msg.arg1, msg.arg2, 4);
				} else {// 否则直接从集合中移除该元素
					addFoodEntities4.remove(msg.arg1);
					reSetDataList(4, addFoodEntities4);
					reSetAdapter(4);
				}
				break;
			case 404:
				// Closes the progress dialog in case the failing request was a load, and reports
				// the failure with a toast.
				dialog.dismiss();
				Toast.makeText(instance, "请求超时!", Toast.LENGTH_SHORT).show();
				break;
			default:
				// Unknown codes fall through to the default Handler behaviour.
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * 按钮是否能点击
	 * 
	 * @param enable
	 * @param flag
	 */
	private void CheckBtnEnable(boolean enable, int flag) {
		// Pairs a background with clickability: add_bg and clickable when enabled, add_bg1 and not
		// clickable when disabled. A flag outside 1 to 4 changes nothing.
		if (enable) {
			if (flag == 1) {
				ssjl_tijiao1.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_bg));
				ssjl_tijiao1.setClickable(true);
			} else if (flag == 2) {
				ssjl_tijiao2.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_bg));
				ssjl_tijiao2.setClickable(true);
			} else if (flag == 3) {
				ssjl_tijiao3.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_bg));
				ssjl_tijiao3.setClickable(true);
			} else if (flag == 4) {
				ssjl_tijiao4.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_bg));
				ssjl_tijiao4.setClickable(true);
			}
		} else {
			if (flag == 1) {
				ssjl_tijiao1.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_bg1));
				ssjl_tijiao1.setClickable(false);
			} else if (flag == 2) {
				ssjl_tijiao2.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_bg1));
				ssjl_tijiao2.setClickable(false);
			} else if (flag == 3) {
				ssjl_tijiao3.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_bg1));
				ssjl_tijiao3.setClickable(false);
			} else if (flag == 4) {
				ssjl_tijiao4.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_bg1));
				ssjl_tijiao4.setClickable(false);
			}
		}
	}
}
