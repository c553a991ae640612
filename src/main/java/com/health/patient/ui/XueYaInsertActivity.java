/*
 * Collects two readings from the xueya_ssy and xueya_szy fields, validates them, asks for
 * confirmation and posts them as a BloodPressureEntity through AddBloodPressureService. onCreate
 * copies the intent extras into fields and binds the views, and onClick routes every tap.
 * SendDataPost validates on the UI thread. PostBackground then runs off the UI thread through
 * AndroidAnnotations' @Background and reports back only by sending a code to generalHandler. The
 * history and chart buttons open other screens instead of posting.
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
import com.health.patient.entity.BloodPressureEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.AddBloodPressureService;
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

@EActivity
public class XueYaInsertActivity extends BaseActivity implements OnClickListener {

	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	SimpleDateFormat dff=new SimpleDateFormat("yyyy-MM-dd");
	
	private ImageView xueya_back;

	private EditText xueya_ssy, xueya_szy;

	private TextView xueya_tijiao;

	private View xueya_history, xueya_tongji;

	private XueYaInsertActivity instance;

	private String date = "";

	private String data1 = "";

	private String data2 = "";

	private String data3 = "";

	private String data4 = "";

	private int status;
	
	private int type;

	/**
	 * Injected by the generated XueYaInsertActivity_ subclass, so this screen must be started
	 * through that class for the field to be set.
	 */
	@RestService
	AddBloodPressureService addBloodPressureService;

	/**
	 * Built on the UI thread during construction, so it uses the main looper; this lets the toasts
	 * and finish run there when PostBackground sends from its background thread. Codes: 1 success,
	 * -1 rejected, 404 any exception.
	 */
	public Handler generalHandler = new Handler() {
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
		setContentView(R.layout.activity_xueyainsert);

		instance = this;
		Intent intent = getIntent();
		date = intent.getStringExtra("date");
		data1 = intent.getStringExtra("data1");
		data2 = intent.getStringExtra("data2");
		data3 = intent.getStringExtra("data3");
		data4 = intent.getStringExtra("data4");
		// Missing string extras become null rather than the empty initial values; status falls
		// back to 0 and type to 1.
		status = intent.getIntExtra("status", 0);
		type=intent.getIntExtra("type", 1);
		findViewById();
		
		initView();

	}

	private void findViewById() {
		xueya_back = (ImageView) findViewById(R.id.xueya_back);

		xueya_ssy = (EditText) findViewById(R.id.xueya_ssy);
		xueya_szy = (EditText) findViewById(R.id.xueya_szy);

		xueya_tijiao = (TextView) findViewById(R.id.xueya_tijiao);

		xueya_history = findViewById(R.id.xueya_history);
		xueya_tongji = findViewById(R.id.xueya_tongji);

		// Taps on the root layout reach onClick, which clears focus from both fields and hides the
		// keyboard.
		findViewById(R.id.xueya_mainview).setOnClickListener(this);

	}

	private void initView() {
		xueya_back.setOnClickListener(this);
		xueya_tijiao.setOnClickListener(this);
		xueya_history.setOnClickListener(this);
		xueya_tongji.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.xueya_mainview:
			xueya_ssy.clearFocus();
			xueya_szy.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			break;

		case R.id.xueya_back:
			instance.finish();
			break;
		case R.id.xueya_tijiao:

			SendDataPost();
			break;
		case R.id.xueya_history:

			// Passes type 2 and today's date in yyyy-MM-dd form, with data1, data2 and status as
			// received in onCreate.
			Intent it3 = new Intent(instance, HistoryRecordActivity_.class);
			it3.putExtra("type", 2);
			it3.putExtra("date", dff.format(new Date()));
			it3.putExtra("data1", data1);
			it3.putExtra("data2", data2);
			it3.putExtra("status", status);
			startActivity(it3);
			break;

		case R.id.xueya_tongji:
			Intent it1 = new Intent(instance, HistoryChartActivity_.class);
			it1.putExtra("flag", 2);
			startActivity(it1);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks stop at the first failure and mark only that field: empty xueya_ssy, empty xueya_szy,
	 * then zero or a lone dot in each. The dialog appears only when all pass, and PostBackground
	 * rereads the fields rather than taking these strings.
	 */
	private void SendDataPost() {

		String ssy = xueya_ssy.getText().toString();
		String szy = xueya_szy.getText().toString();
		if (ssy.equals("")) {
			// requestFocus does nothing on a view that is not focusable, so focusability is forced
			// on first.
			xueya_ssy.setFocusable(true);
			xueya_ssy.setFocusableInTouchMode(true);
			xueya_ssy.requestFocus();
			xueya_ssy.setError("请补充收缩压！");
			return;
		}
		if (szy.equals("")) {
			xueya_szy.setFocusable(true);
			xueya_szy.setFocusableInTouchMode(true);
			xueya_szy.requestFocus();
			xueya_szy.setError("请补充舒张压！");
			return;
		}
		
		// The value "0" is rejected, and so is "0.00", since both parse to 0. So is a lone ".",
		// the one entry of the decimal field that is no number. Negative values pass.
		if(ssy.equals(".")||Double.parseDouble(ssy)==0){
			xueya_ssy.setFocusable(true);
			xueya_ssy.setFocusableInTouchMode(true);
			xueya_ssy.requestFocus();
			xueya_ssy.setError("收缩压输入有误！");
			return;
		}
		if(szy.equals(".")||Double.parseDouble(szy)==0){
			xueya_szy.setFocusable(true);
			xueya_szy.setFocusableInTouchMode(true);
			xueya_szy.requestFocus();
			xueya_szy.setError("舒张压输入有误！");
			return;
		}
		
		// Cancel has no listener, so it only closes the dialog.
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
	 * Any exception here, from parsing, encryption or the REST call, becomes code 404, the timeout
	 * toast. A null response sends nothing and leaves the screen open. A body of 1 means success,
	 * and any other value sends -1.
	 */
	@Background
	void PostBackground() {
		try {
			Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd HH:mm:ss").create();

			BloodPressureEntity body = new BloodPressureEntity();
			body.setUser_cardid(Define.USER_CardId);
			body.setMeasure_time(df.format(new Date()));
			body.setSummary("");
			body.setUser_sbp((Double.parseDouble(xueya_ssy.getText()
					.toString())));
			body.setUser_dbp((Double.parseDouble(xueya_szy.getText()
					.toString())));
			addBloodPressureService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			// The entity becomes JSON via Gson, goes through Common.toURLEncoded and
			// URLDecoder.decode, then RSAEncode.encryptRSA; that string is the only argument, and
			// the reply body is read as an Integer.
			ResponseEntity<Integer> responseEntiy = addBloodPressureService
					.addBloodPressure(RSAEncode
							.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson
									.toJson(body)))));

			if (responseEntiy != null) {
				if (responseEntiy.getBody() == 1) {
					generalHandler.sendEmptyMessage(1);
				} else {
					generalHandler.sendEmptyMessage(-1);
				}
			}
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
	}

}
