/*
 * Menu screen whose entries each open another activity. onCreate also starts starttask, which uses
 * this screen's views. starttask asks MyDoctorService for the doctor entity of Define.USER_CardId.
 * It RSA-encrypts the request and decrypts the reply. It then posts code 1 when the returned
 * doctor id is non-empty, 2 when it is empty, and 404 on any exception. The handler uses codes 1
 * and 2 to enable or disable the more_tiwen, more_mydoctor and more_pingjia entries and to set
 * their label colours. The more_tishi indicator depends on HomeActivity.stt and
 * Define.existPrescription.
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.db.MessageDBHelper;
import com.health.patient.entity.DoctorEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.MyDoctorService;
import com.health.patient.tool.Define;
import com.sample.rsa.RSAEncode;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

@SuppressLint("NewApi")
@EActivity
public class MoreIndexActivity extends BaseActivity implements View.OnClickListener {

	private TextView more_name;// 用户姓名
	private View more_geren, more_message, more_tiwen, more_mydoctor,
			more_health, more_pingjia, more_set;// 功能菜单按钮
	private TextView moren_wfp;
	private MessageDBHelper messageDBHelper;
	private TextView more_tiwen_font;
	private TextView more_mydoctor_font;
	private TextView more_pingjia_font;
	/**
	 * Set in onCreate. Used as the Context for intents and toasts, and the background task posts
	 * through instance.handler.
	 */
	public static MoreIndexActivity instance;

	/**
	 * Visible only while HomeActivity.stt is non-zero and Define.existPrescription is true. It is
	 * hidden in initView or on a more_message click.
	 */
	private ImageView more_tishi;

	@RestService
	MyDoctorService myDoctorService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moreindex);
		// Adds this activity to MyApplication's activity list.
		MyApplication.getInstance().addActivity(this);
		messageDBHelper = new MessageDBHelper(getApplicationContext());
		instance = this;
		findViewById();
		initView();
		// Called after the views are bound, because the handler messages this task sends change
		// those views.
		starttask();
	}

	private void initView() {
		// The name is read from Define.USER_NAME once, at creation.
		more_name.setText(Define.USER_NAME);
		more_geren.setOnClickListener(this);
		more_message.setOnClickListener(this);
		more_tiwen.setOnClickListener(this);
		more_mydoctor.setOnClickListener(this);
		more_health.setOnClickListener(this);
		more_pingjia.setOnClickListener(this);
		more_set.setOnClickListener(this);
		// The indicator is hidden if either condition fails, e.g. stt 1 but no prescription.
		if (HomeActivity.stt == 0 || !Define.existPrescription) {
			more_tishi.setVisibility(View.GONE);
		}
	}

	private void findViewById() {
		more_name = (TextView) findViewById(R.id.more_name);
		more_geren = findViewById(R.id.more_geren);
		more_message = findViewById(R.id.more_message);
		more_tiwen = findViewById(R.id.more_tiwen);
		more_mydoctor = findViewById(R.id.more_mydoctor);
		more_health = findViewById(R.id.more_health);
		more_pingjia = findViewById(R.id.more_pingjia);
		more_set = findViewById(R.id.more_set);
		more_tishi = (ImageView) findViewById(R.id.more_tishi);
		more_tiwen_font = (TextView) findViewById(R.id.more_tiwen_font);
		more_mydoctor_font = (TextView) findViewById(R.id.more_mydoctor_font);
		more_pingjia_font = (TextView) findViewById(R.id.more_pingjia_font);
		moren_wfp = (TextView) findViewById(R.id.moren_wfp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_geren:
			startActivity(new Intent(instance, PrescriptionActivity_.class));
			break;
		case R.id.more_message:
			// When stt is 1, opening messages hides the indicator and sets the top drawable of
			// HomeActivity.home_tab_sport back to bottom_more_selector.
			if (HomeActivity.stt == 1) {
				more_tishi.setVisibility(View.GONE);
				HomeActivity.home_tab_sport.setCompoundDrawablesRelativeWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.bottom_more_selector), null, null);
			}
			Intent intent = new Intent(instance, MyMessageActivity_.class);
			startActivity(intent);
			break;
		case R.id.more_tiwen:
			Intent intentwen = new Intent(instance,
					PoseQuestionActivity_.class);
			startActivity(intentwen);
			break;
		case R.id.more_mydoctor:
			Intent intentYisi = new Intent(instance, MyDoctorActivity_.class);
			startActivity(intentYisi);
			break;
		case R.id.more_health:
			Intent intentHealth = new Intent(instance,
					HealthKnowledgeActivity_.class);
			startActivity(intentHealth);
			break;
		case R.id.more_pingjia:
			Intent intentCom = new Intent(instance, CommentActivity_.class);
			startActivity(intentCom);
			break;
		case R.id.more_set:
			Intent intentSet = new Intent(instance, SettingActivity.class);
			startActivity(intentSet);
			break;
		}
	}

	/**
	 * Runs off the UI thread through AndroidAnnotations, so the result reaches the views only
	 * through the handler.
	 */
	@Background
	void starttask() {
		try {
			Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss").create();
			myDoctorService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<String> responseEntiy = myDoctorService
					.getDoctorEntity(RSAEncode
							.encryptRSA(Define.USER_CardId));
			// A null response posts nothing, so the three entries keep whatever state the layout
			// gives them.
			if (responseEntiy != null) {
				DoctorEntity entity = gson.fromJson(
						RSAEncode.decodeRSA(responseEntiy.getBody()),
						DoctorEntity.class);
				// A null doctor id is not equal to "", so it counts as present. For example, ""
				// gives code 2, while any other value or null gives code 1.
				if (!"".equals(entity.getDoctorId())) {
					instance.handler.sendEmptyMessage(1);
				} else {
					instance.handler.sendEmptyMessage(2);
				}
			}
		} catch (Exception e) {
			// Failures in the request, the decryption or the JSON parsing all show the same
			// timeout toast.
			instance.handler.sendEmptyMessage(404);
		}
	}

	/**
	 * Created on the main thread, so it updates the views for results posted from starttask.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// With a doctor id present, the notice is hidden, the three entries become clickable
			// and their labels turn black.
			case 1:
				moren_wfp.setVisibility(View.GONE);
				more_tiwen.setClickable(true);
				more_mydoctor.setClickable(true);
				more_pingjia.setClickable(true);
				more_tiwen_font.setTextColor(getResources().getColor(
						R.color.black));
				more_mydoctor_font.setTextColor(getResources().getColor(
						R.color.black));
				more_pingjia_font.setTextColor(getResources().getColor(
						R.color.black));
				break;
			// Without a doctor id, the notice is shown and the labels turn gray. Clearing
			// clickable stops taps even though the listeners set in initView stay attached.
			case 2:
				moren_wfp.setVisibility(View.VISIBLE);
				more_tiwen.setClickable(false);
				more_mydoctor.setClickable(false);
				more_pingjia.setClickable(false);
				more_tiwen_font.setTextColor(getResources().getColor(
						R.color.gray_text));
				more_mydoctor_font.setTextColor(getResources().getColor(
						R.color.gray_text));
				more_pingjia_font.setTextColor(getResources().getColor(
						R.color.gray_text));
				break;
			case 404:
				// Shown for code 404, which starttask sends whenever it throws.
				Toast.makeText(instance, "请求超时!", 4000).show();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		};
	};
}
