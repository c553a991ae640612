/*
 * Collects fasting and post-meal blood sugar, requiring at least one of the two. After a confirm
 * dialog it posts them as an encrypted BloodSugarEntity from a background thread. onClick
 * dispatches background taps (hide keyboard), back, submit (SendDataPost), the history list (type
 * 3) and the chart (flag 3). SendDataPost only validates. PostBackground re-reads both fields,
 * turns an empty one into 0 and reports the server's answer to generalHandler, which shows a toast
 * and finishes on success.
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
import com.health.patient.entity.BloodSugarEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.AddBloodSugarService;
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
 * 血糖录入: fasting and post-meal sugar. One of the two may be left empty (sent as 0, which the
 * health file treats as not measured), but not both.
 */
@EActivity
public class XueTangInsertActivity extends BaseActivity implements OnClickListener {

	/**
	 * Timestamp format used for measure_time in the submitted record.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Day-only format for the date extra passed to the history screen.
	 */
	SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");

	private ImageView xuetang_back;

	private EditText xuetang_kfxt, xuetang_chxt;

	private TextView xuetang_tijiao;

	private View xuetang_history, xuetang_tongji;

	private XueTangInsertActivity instance;

	private String date = "";

	/**
	 * data1, data2 and status come from the launching intent and are forwarded unchanged to the
	 * history screen; an absent string extra becomes null.
	 */
	private String data1 = "";

	private String data2 = "";

	private int status;

	private int type;

	@RestService
	AddBloodSugarService addBloodSugarService;

	/**
	 * 1 提交成功并关闭, -1 服务器返回非1, 404 请求异常
	 */
	public Handler generalHandler = new Handler() {
		// Created on the UI thread during field initialisation, so messages from PostBackground's
		// worker thread are handled here on the UI thread.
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
				// Only success closes the screen; after a failure the entered values remain.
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
		setContentView(R.layout.activity_xuetanginsert);

		// Must be set before any click or message arrives, since both use instance.
		instance = this;
		Intent intent = getIntent();
		date = intent.getStringExtra("date");
		data1 = intent.getStringExtra("data1");
		data2 = intent.getStringExtra("data2");
		status = intent.getIntExtra("status", 0);
		type = intent.getIntExtra("type", 3);
		findViewById();

		initView();

	}

	private void findViewById() {
		xuetang_back = (ImageView) findViewById(R.id.xuetang_back);

		xuetang_kfxt = (EditText) findViewById(R.id.xuetang_kfxt);
		xuetang_chxt = (EditText) findViewById(R.id.xuetang_chxt);

		xuetang_tijiao = (TextView) findViewById(R.id.xuetang_tijiao);

		xuetang_history = findViewById(R.id.xuetang_history);
		xuetang_tongji = findViewById(R.id.xuetang_tongji);

		// The root layout also listens, so a tap outside the inputs reaches onClick and hides the
		// keyboard.
		findViewById(R.id.xuetang_mainview).setOnClickListener(this);

	}

	private void initView() {
		xuetang_back.setOnClickListener(this);
		xuetang_tijiao.setOnClickListener(this);
		xuetang_history.setOnClickListener(this);
		xuetang_tongji.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.xuetang_mainview:
			xuetang_kfxt.clearFocus();
			xuetang_chxt.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			break;

		case R.id.xuetang_back:
			instance.finish();
			break;
		case R.id.xuetang_tijiao:

			SendDataPost();
			break;
		case R.id.xuetang_history:

			// Opens the history list for type 3 with today's date and the two forwarded values.
			Intent it3 = new Intent(instance, HistoryRecordActivity_.class);
			it3.putExtra("type", 3);
			it3.putExtra("date", dff.format(new Date()));
			it3.putExtra("data1", data1);
			it3.putExtra("data2", data2);
			it3.putExtra("status", status);
			startActivity(it3);
			break;

		case R.id.xuetang_tongji:
			Intent it1 = new Intent(instance, HistoryChartActivity_.class);
			it1.putExtra("flag", 3);
			startActivity(it1);
			break;
		default:
			break;
		}
	}

	private void SendDataPost() {

		String kfxt = xuetang_kfxt.getText().toString();
		String chxt = xuetang_chxt.getText().toString();
		// Rejected only when both fields are empty, and the error is placed on the fasting field;
		// a single empty field is allowed here and becomes 0 in PostBackground.
		if (kfxt.equals("") && chxt.equals("")) {
			xuetang_kfxt.setFocusable(true);
			xuetang_kfxt.setFocusableInTouchMode(true);
			xuetang_kfxt.requestFocus();
			xuetang_kfxt.setError("请补充空腹血糖或餐后血糖！");
			return;
		}

		// A non-empty field is tested for a lone "." before parsing, since that string is not a
		// valid double. It is also tested for zero, which would be indistinguishable from the 0
		// sent for a blank field.
		if (!kfxt.equals("") && (kfxt.equals(".") || Double.parseDouble(kfxt) == 0)) {
			xuetang_kfxt.setFocusable(true);
			xuetang_kfxt.setFocusableInTouchMode(true);
			xuetang_kfxt.requestFocus();
			xuetang_kfxt.setError("空腹血糖输入有误！");
			return;
		}
		// Same rule for the post-meal value; because each check returns, only the first failing
		// field gets the error.
		if (!chxt.equals("") && (chxt.equals(".") || Double.parseDouble(chxt) == 0)) {
			xuetang_chxt.setFocusable(true);
			xuetang_chxt.setFocusableInTouchMode(true);
			xuetang_chxt.requestFocus();
			xuetang_chxt.setError("餐后血糖输入有误！");
			return;
		}

		// Nothing is sent until the positive button is pressed; the negative button only closes
		// the dialog.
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
	 * AndroidAnnotations runs this on a background thread through the generated subclass, keeping
	 * the REST call off the UI thread.
	 */
	@Background
	void PostBackground() {
		try {
			Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd HH:mm:ss").create();

			// The fields are read again at confirm time rather than handed over from SendDataPost.
			String kfxt = xuetang_kfxt.getText().toString();
			String chxt = xuetang_chxt.getText().toString();
			BloodSugarEntity body = new BloodSugarEntity();
			body.setUser_cardid(Define.USER_CardId);
			body.setMeasure_time(df.format(new Date()));
			body.setSummary("");
			// 未填写的一项按0提交（未测量）
			body.setUser_fbg(kfxt.equals("") ? 0 : Double.parseDouble(kfxt));
			// For "5.6" and "" the record carries fbg 5.6 and pbg 0.
			body.setUser_pbg(chxt.equals("") ? 0 : Double.parseDouble(chxt));
			addBloodSugarService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			// The payload is gson JSON passed through Common.toURLEncoded and URLDecoder.decode,
			// then RSAEncode.encryptRSA, before it is posted.
			ResponseEntity<Integer> responseEntiy = addBloodSugarService
					.addBloodSugar(RSAEncode
							.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson
									.toJson(body)))));

			// A body of 1 sends message 1 and any other value sends -1. A null body throws on
			// unboxing and ends in the catch. A null response sends nothing.
			if (responseEntiy != null) {
				if (responseEntiy.getBody() == 1) {
					generalHandler.sendEmptyMessage(1);
				} else {
					generalHandler.sendEmptyMessage(-1);
				}
			}
		} catch (Exception e) {
			// Any exception from parsing, encryption or the network is reported as 404, the
			// timeout toast.
			generalHandler.sendEmptyMessage(404);
		}
	}

}
