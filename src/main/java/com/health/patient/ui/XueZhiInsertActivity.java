/*
 * Collects four blood-fat values (total cholesterol, triglycerides, HDL and LDL), all of which
 * must be present and non-zero. After a confirm dialog it posts them as an encrypted
 * BloodFatEntity from a background thread. CheckField holds the shared validation, and
 * SendDataPost chains it over the four inputs. PostBackground re-parses the same fields and
 * reports the result to generalHandler, which shows a toast and finishes on success. Other taps
 * hide the keyboard, go back, or open the history list (type 4) or the chart (flag 4).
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
import com.health.patient.entity.BloodFatEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.AddBloodFatService;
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
 * 血脂录入: TC, TG, HDL-C and LDL-C, all four required.
 */
@EActivity
public class XueZhiInsertActivity extends BaseActivity implements OnClickListener {

	/**
	 * Timestamp format used for measure_time in the submitted record.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Day-only format for the date extra passed to the history screen.
	 */
	SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");

	private ImageView xuezhi_back;

	private EditText xuezhi_tc, xuezhi_tg, xuezhi_hdlc, xuezhi_ldlc;

	private TextView xuezhi_tijiao;

	private View xuezhi_history, xuezhi_tongji;

	private XueZhiInsertActivity instance;

	private String date = "";

	/**
	 * data1 to data4 and status come from the launching intent and are forwarded unchanged to the
	 * history screen; an absent string extra becomes null.
	 */
	private String data1 = "";

	private String data2 = "";

	private String data3 = "";

	private String data4 = "";

	private int status;

	private int type;

	@RestService
	AddBloodFatService addBloodFatService;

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
		setContentView(R.layout.activity_xuezhiinsert);

		// Must be set before any click or message arrives, since both use instance.
		instance = this;
		Intent intent = getIntent();
		date = intent.getStringExtra("date");
		data1 = intent.getStringExtra("data1");
		data2 = intent.getStringExtra("data2");
		data3 = intent.getStringExtra("data3");
		data4 = intent.getStringExtra("data4");
		status = intent.getIntExtra("status", 0);
		type = intent.getIntExtra("type", 4);
		findViewById();

		initView();

	}

	private void findViewById() {
		xuezhi_back = (ImageView) findViewById(R.id.xuezhi_back);

		xuezhi_tc = (EditText) findViewById(R.id.xuezhi_tc);
		xuezhi_tg = (EditText) findViewById(R.id.xuezhi_tg);
		xuezhi_hdlc = (EditText) findViewById(R.id.xuezhi_hdlc);
		xuezhi_ldlc = (EditText) findViewById(R.id.xuezhi_ldlc);

		xuezhi_tijiao = (TextView) findViewById(R.id.xuezhi_tijiao);

		xuezhi_history = findViewById(R.id.xuezhi_history);
		xuezhi_tongji = findViewById(R.id.xuezhi_tongji);

		// The root layout also listens, so a tap outside the inputs reaches onClick and hides the
		// keyboard.
		findViewById(R.id.xuezhi_mainview).setOnClickListener(this);

	}

	private void initView() {
		xuezhi_back.setOnClickListener(this);
		xuezhi_tijiao.setOnClickListener(this);
		xuezhi_history.setOnClickListener(this);
		xuezhi_tongji.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.xuezhi_mainview:
			// All four inputs lose focus before the keyboard is hidden.
			xuezhi_tc.clearFocus();
			xuezhi_tg.clearFocus();
			xuezhi_hdlc.clearFocus();
			xuezhi_ldlc.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			break;

		case R.id.xuezhi_back:
			instance.finish();
			break;
		case R.id.xuezhi_tijiao:

			SendDataPost();
			break;
		case R.id.xuezhi_history:

			// Opens the history list for type 4 with today's date and the four forwarded values.
			Intent it3 = new Intent(instance, HistoryRecordActivity_.class);
			it3.putExtra("type", 4);
			it3.putExtra("date", dff.format(new Date()));
			it3.putExtra("data1", data1);
			it3.putExtra("data2", data2);
			it3.putExtra("data3", data3);
			it3.putExtra("data4", data4);
			it3.putExtra("status", status);
			startActivity(it3);
			break;

		case R.id.xuezhi_tongji:
			// Opens the chart screen with flag 4.
			Intent it1 = new Intent(instance, HistoryChartActivity_.class);
			it1.putExtra("flag", 4);
			startActivity(it1);
			break;
		default:
			break;
		}
	}

	/**
	 * 检查一项输入：为空、为0或只有小数点时提示并返回false
	 */
	private boolean CheckField(EditText edit, String name) {
		String s = edit.getText().toString();
		// The order of the tests matters: equals("") and equals(".") short-circuit before
		// parseDouble, which would throw on either. For example, "" shows 请补充 + name, while "0"
		// fails the zero test and shows name + 输入有误.
		if (s.equals("") || s.equals(".") || Double.parseDouble(s) == 0) {
			edit.setFocusable(true);
			edit.setFocusableInTouchMode(true);
			edit.requestFocus();
			edit.setError(s.equals("") ? "请补充" + name + "！" : name + "输入有误！");
			return false;
		}
		return true;
	}

	private void SendDataPost() {

		// || short-circuits, so fields are checked in the order TC, TG, HDL, LDL. Only the first
		// failing field gets focus and an error, and the later ones are not examined until it
		// passes.
		if (!CheckField(xuezhi_tc, "总胆固醇") || !CheckField(xuezhi_tg, "甘油三酯")
				|| !CheckField(xuezhi_hdlc, "高密度脂蛋白") || !CheckField(xuezhi_ldlc, "低密度脂蛋白")) {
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

			BloodFatEntity body = new BloodFatEntity();
			body.setUser_cardid(Define.USER_CardId);
			body.setMeasure_time(df.format(new Date()));
			body.setSummary("");
			// Each value is parsed again from the field text at confirm time, after CheckField has
			// passed on submit.
			body.setTC(Double.parseDouble(xuezhi_tc.getText().toString()));
			body.setTG(Double.parseDouble(xuezhi_tg.getText().toString()));
			body.setHDL(Double.parseDouble(xuezhi_hdlc.getText().toString()));
			body.setLDL(Double.parseDouble(xuezhi_ldlc.getText().toString()));
			addBloodFatService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			// The payload is gson JSON passed through Common.toURLEncoded and URLDecoder.decode,
			// then RSAEncode.encryptRSA, before it is posted.
			ResponseEntity<Integer> responseEntiy = addBloodFatService
					.addBloodFat(RSAEncode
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
