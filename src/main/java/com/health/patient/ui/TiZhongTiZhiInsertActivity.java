/*
 * Collects height in centimetres and weight in kilograms, and on submit computes BMI into the
 * third field. After the user confirms a dialog, it posts all three values as an encrypted
 * BodyQualityEntity from a background thread. onClick routes every tap: a background tap hides the
 * keyboard, back finishes, submit runs SendDataPost, and the remaining two open the history list
 * (type 1) or the chart (flag 1). PostBackground reads the field texts again, including the BMI
 * text that SendDataPost wrote. It reports the outcome to generalHandler, which shows a toast and
 * closes the screen only on success.
 */
package com.health.patient.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.entity.BodyQualityEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.AddBodyQualityService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.sample.rsa.RSAEncode;

import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

/**
 * 体重体质录入: height and weight are entered, BMI is computed from them on submit.
 */
@EActivity
public class TiZhongTiZhiInsertActivity extends BaseActivity implements OnClickListener {

	/**
	 * Timestamp format used for measure_time in the submitted record.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Day-only format for the date extra passed to the history screen.
	 */
	SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");

	private ImageView tztz_back;

	private EditText tztz_height, tztz_weight, tztz_bmi;

	private TextView tztz_tijiao;

	private View tztz_history, tztz_tongji;

	/**
	 * Set to this in onCreate; the handler and click code use it as the Context and to finish the
	 * screen.
	 */
	private TiZhongTiZhiInsertActivity instance;

	private String date = "";

	/**
	 * data1 to data3 and status come from the launching intent and are forwarded unchanged to the
	 * history screen; getStringExtra yields null for an absent extra, replacing the empty default.
	 */
	private String data1 = "";

	private String data2 = "";

	private String data3 = "";

	private int status;

	private int type;

	@RestService
	AddBodyQualityService addBodyQualityService;

	/**
	 * 1 提交成功并关闭, -1 服务器返回非1, 404 请求异常
	 */
	public Handler generalHandler = new Handler() {
		// The handler is created during field initialisation on the UI thread, so messages sent
		// from PostBackground's worker thread are handled here on the UI thread, where toasts and
		// finish() run.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(instance, "提交失败", 2000).show();
				break;
			case 404:
				Toast.makeText(instance, "请求超时", 2000).show();
				break;
			case 1:
				Toast.makeText(instance, "提交成功", 2000).show();
				// Only success closes the screen; after a failure the entered values stay for
				// another attempt.
				instance.finish();
				break;
			default:

				super.handleMessage(msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tztzinsert);

		// Must be set before any click or message arrives, since both use instance.
		instance = this;
		Intent intent = getIntent();
		date = intent.getStringExtra("date");
		data1 = intent.getStringExtra("data1");
		data2 = intent.getStringExtra("data2");
		data3 = intent.getStringExtra("data3");
		status = intent.getIntExtra("status", 0);
		type = intent.getIntExtra("type", 1);
		// Views are looked up before initView attaches listeners to them.
		findViewById();

		initView();

	}

	private void findViewById() {
		tztz_back = (ImageView) findViewById(R.id.tztz_back);

		tztz_height = (EditText) findViewById(R.id.tztz_height);
		tztz_weight = (EditText) findViewById(R.id.tztz_weight);
		tztz_bmi = (EditText) findViewById(R.id.tztz_bmi);

		tztz_tijiao = (TextView) findViewById(R.id.tztz_tijiao);

		tztz_history = findViewById(R.id.tztz_history);
		tztz_tongji = findViewById(R.id.tztz_tongji);

		// The root layout also listens, so a tap outside the inputs reaches onClick and hides the
		// keyboard.
		findViewById(R.id.tztz_mainview).setOnClickListener(this);

	}

	private void initView() {
		tztz_back.setOnClickListener(this);
		tztz_tijiao.setOnClickListener(this);
		tztz_history.setOnClickListener(this);
		tztz_tongji.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tztz_mainview:
			tztz_height.clearFocus();
			tztz_weight.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			break;

		case R.id.tztz_back:
			instance.finish();
			break;
		case R.id.tztz_tijiao:

			SendDataPost();
			break;
		case R.id.tztz_history:

			// Opens the history list for type 1 with today's date and the forwarded extras.
			Intent it3 = new Intent(instance, HistoryRecordActivity_.class);
			it3.putExtra("type", 1);
			it3.putExtra("date", dff.format(new Date()));
			it3.putExtra("data1", data1);
			it3.putExtra("data2", data2);
			it3.putExtra("data3", data3);
			it3.putExtra("status", status);
			startActivity(it3);
			break;

		case R.id.tztz_tongji:
			Intent it1 = new Intent(instance, HistoryChartActivity_.class);
			it1.putExtra("flag", 1);
			startActivity(it1);
			break;
		default:
			break;
		}
	}

	private void SendDataPost() {

		String height = tztz_height.getText().toString();
		String weight = tztz_weight.getText().toString();
		// The empty checks come first so the parse below never sees an empty string, which
		// Double.parseDouble rejects with an exception.
		if (height.equals("")) {
			tztz_height.setFocusable(true);
			tztz_height.setFocusableInTouchMode(true);
			tztz_height.requestFocus();
			tztz_height.setError("请补充身高！");
			return;
		}
		if (weight.equals("")) {
			tztz_weight.setFocusable(true);
			tztz_weight.setFocusableInTouchMode(true);
			tztz_weight.requestFocus();
			tztz_weight.setError("请补充体重！");
			return;
		}

		// A lone "." is caught before parsing because it is not a valid double; zero is rejected
		// because a zero height would make the BMI division below infinite.
		if (height.equals(".") || Double.parseDouble(height) == 0) {
			tztz_height.setFocusable(true);
			tztz_height.setFocusableInTouchMode(true);
			tztz_height.requestFocus();
			tztz_height.setError("身高输入有误！");
			return;
		}
		if (weight.equals(".") || Double.parseDouble(weight) == 0) {
			tztz_weight.setFocusable(true);
			tztz_weight.setFocusableInTouchMode(true);
			tztz_weight.requestFocus();
			tztz_weight.setError("体重输入有误！");
			return;
		}
		// BMI = 体重(kg) / 身高(m)²，保留一位小数
		double h = Double.parseDouble(height) / 100;
		// Height in cm is converted to metres, then the quotient is rounded to one decimal. For
		// 170 cm and 65 kg, h = 1.7 and 65 / 2.89 = 22.49; times 10 that rounds to 225, and
		// dividing by 10.0 gives 22.5.
		tztz_bmi.setText(Math.round(Double.parseDouble(weight) / (h * h) * 10) / 10.0 + "");

		// Nothing is sent until the positive button is pressed, and the negative button only
		// closes the dialog; the BMI has already been written to its field even if the user
		// cancels.
		new AlertDialog.Builder(this)
		.setTitle("提示框")
		.setMessage("确认提交？")
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,  int which) {
						PostBackground();
					}
				})
		.setNegativeButton("取消", null).show();

	}

	/**
	 * AndroidAnnotations runs this on a background thread through the generated activity subclass,
	 * which keeps the blocking REST call off the UI thread.
	 */
	@Background
	void PostBackground() {
		try {
			Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd HH:mm:ss").create();

			BodyQualityEntity body = new BodyQualityEntity();
			body.setUser_cardid(Define.USER_CardId);
			body.setMeasure_time(df.format(new Date()));
			body.setSummary("");
			// Height and weight are parsed again from the fields, and BMI from the text
			// SendDataPost set, so this depends on that method having run first.
			body.setUser_height(Double.parseDouble(tztz_height.getText().toString()));
			body.setUser_weight(Double.parseDouble(tztz_weight.getText().toString()));
			body.setUser_bmi(Double.parseDouble(tztz_bmi.getText().toString()));
			addBodyQualityService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			// The payload is gson JSON passed through Common.toURLEncoded and URLDecoder.decode,
			// then RSAEncode.encryptRSA, and it goes to the service rooted at
			// InnerContacts.REST_SERVICE_PATH.
			ResponseEntity<Integer> responseEntiy = addBodyQualityService
					.addBodyQuality(RSAEncode
							.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson
									.toJson(body)))));

			// A body of 1 sends message 1 and any other value sends -1. A null body throws on
			// unboxing and ends in the catch. A null response sends nothing, so no toast appears.
			if (responseEntiy != null) {
				if (responseEntiy.getBody() == 1) {
					generalHandler.sendEmptyMessage(1);
				} else {
					generalHandler.sendEmptyMessage(-1);
				}
			}
		} catch (Exception e) {
			// Any exception, from parsing, encryption or the network, is reported as 404, which
			// appears as the timeout toast.
			generalHandler.sendEmptyMessage(404);
		}
	}

}
