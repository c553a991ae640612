/*
 * Implements the forgot-password screen, where the user requests an SMS verification code for a
 * mobile number and then submits it to go on to the password-change screen. Clicking the code
 * button checks the number and calls GetCodeBackground on a background thread. That thread asks
 * the REST service for a code and reports the result to generalHandler on the main thread. On
 * success the handler starts a 60-second TimeCount that locks the button. The returned code and
 * its number are kept in static fields, which the submit branch of onClick compares against the
 * user's input.
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.entity.QUserBaseEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.GetVerificationCodeService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

@SuppressLint("ShowToast")
@EActivity
public class ForgotPwdActivity extends BaseActivity implements View.OnClickListener {
	private ImageView zhmm_back;

	private EditText zhmm_mobile;

	private EditText zhmm_yzm;

	private TextView zhmm_yzm_btn;

	private TextView zhmm_tijiao_btn;

	/**
	 * Shared by every instance of the screen and created only when the handler receives a success
	 * message, so it stays null until the first code has been sent.
	 */
	private static TimeCount time;
	/**
	 * Holds the response body that the service returned as the code; the submit check and the back
	 * button both read it, and back clears it so an earlier code no longer matches.
	 */
	public static String radNo = "";
	/**
	 * Set together with radNo, so a code only passes for the exact number it was requested for.
	 */
	private static String radMobile = "";// 验证码所发往的手机号
	/**
	 * Set to "true" only once a countdown has been started, and the back button tests it so that
	 * it never calls cancel on a null timer.
	 */
	public static String isno="false";
	@RestService
	GetVerificationCodeService getVerificationCodeService;
	private ForgotPwdActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_forgotpwd);
		// The handler and the click branches use this reference as the Context for their toasts.
		instance = this;
		
		// Views must be looked up before initView registers the click listeners on them, or those
		// calls would hit null fields.
		findViewById();

		initView();

	}

	private void initView() {
		zhmm_back.setOnClickListener(this);
		zhmm_yzm_btn.setOnClickListener(this);
		zhmm_tijiao_btn.setOnClickListener(this);
	}

	private void findViewById() {
		zhmm_back = (ImageView) findViewById(R.id.zhmm_back);
		zhmm_mobile = (EditText) findViewById(R.id.zhmm_mobile);
		zhmm_yzm = (EditText) findViewById(R.id.zhmm_yzm);
		zhmm_yzm_btn = (TextView) findViewById(R.id.zhmm_yzm_btn);
		zhmm_tijiao_btn = (TextView) findViewById(R.id.zhmm_tijiao_btn);
	}

	@Override
	@SuppressLint("ShowToast")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhmm_back:
			if(isno.contains("true")){
				time.cancel();
			}
			radNo="";
			finish();

			break;
		case R.id.zhmm_yzm_btn:
			// Checks for an empty field first and then the format, so only a number accepted by
			// isMobileNum sends a request.
			if (zhmm_mobile.getText().length() == 0) {
				Toast.makeText(instance, "请输入手机号！", 2000).show();
				zhmm_mobile.setFocusable(true);
			} else {
				if (isMobileNum(zhmm_mobile.getText().toString())) {
					Toast.makeText(instance, "已提交", 1000).show();
					GetCodeBackground();
				} else {
					Toast.makeText(instance, "手机号格式不正确！", 2000).show();
					zhmm_mobile.setFocusable(true);
				}
			}
			break;
		case R.id.zhmm_tijiao_btn:
			String code = zhmm_yzm.getText().toString();
			if (zhmm_mobile.getText().length() == 0) {
				Toast.makeText(instance, "请输入手机号！", 2000).show();
				zhmm_mobile.setFocusable(true);
			} else {
				if (isMobileNum(zhmm_mobile.getText().toString())) {
					// Any input shorter than 6 characters is rejected here, before it is compared
					// with the stored code.
					if (code.length() < 6) {
						Toast.makeText(getApplicationContext(), "验证码输入有误！", Toast.LENGTH_LONG)
								.show();
						zhmm_yzm.setFocusable(true);
						break;
					} else if (code == "") {
						Toast.makeText(getApplicationContext(), "请输入验证码！", Toast.LENGTH_LONG)
								.show();
						break;
					}
					// Passes only when a code has been received, the typed text contains it and
					// the number is unchanged; for example, editing the number after requesting a
					// code makes this fail.
					if (code.contains(radNo) && radNo.length() > 0 && zhmm_mobile.getText().toString().equals(radMobile)) {

						Intent intent = new Intent(instance,
								ModifyPwdActivity_.class);
						// Tells ModifyPwdActivity_ which flow opened it and which number's
						// password is to be changed.
						intent.putExtra("flag", 1);
						intent.putExtra("mobile", zhmm_mobile.getText()
								.toString());
						startActivity(intent);

					} else {
						Toast.makeText(getApplicationContext(), "验证码错误！", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(instance, "手机号格式不正确！", 2000).show();
					zhmm_mobile.setFocusable(true);
				}
			}
			break;
		}
	}

	/**
	 * 验证码倒计时
	 * 
	 */
	public class TimeCount extends CountDownTimer {
		/**
		 * The countdown is created in the handler as TimeCount(60000, 1000), which gives a
		 * 60-second lock with a tick every second.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Makes the button clickable again so that a new code can be requested.
			zhmm_yzm_btn.setText("重新获取验证码");
			zhmm_yzm_btn.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			zhmm_yzm_btn.setClickable(false);
			// Shows whole seconds left, so 59500 ms remaining is displayed as "59s后重新获取".
			zhmm_yzm_btn.setText(new StringBuilder()
					.append(millisUntilFinished / 1000).append("s后重新获取")
					.toString());
		}
	}

	public static void GetCode(Context mContext, String mobile) {
	}

	/**
	 * 判断是否是手机号码
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean isMobileNum(String mobile) {
		// Accepts exactly 11 digits starting with 13, 14, 15, 17 or 18: "13812345678" matches,
		// while "12812345678" and the 10-digit "1381234567" do not.
		Pattern p = Pattern
				.compile("^(13[\\d]{9}|15[\\d]{9}|18[\\d]{9}|17[\\d]{9}|14[\\d]{9})$");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	/**
	 * Runs on the main thread, so the background request reports its outcome through message codes
	 * here instead of touching views itself.
	 */
	public Handler generalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				Toast.makeText(instance, "发送成功!", 3000).show();
				// The button is locked at once, before the first onTick also disables it.
				zhmm_yzm_btn.setClickable(false);// 在倒计时中此按键不可用
				time = new TimeCount(60000, 1000);
				time.start();
				isno="true";
				break;
			case -1:
				Toast.makeText(instance, "提交异常!", 3000).show();
				break;
				
			case -2:
				Toast.makeText(instance, "未找到该用户或者用户没有手机号码!", 3000).show();
				break;
			case -3:
				Toast.makeText(instance, "发送失败!", 3000).show();
				break;
			case 404:
				Toast.makeText(instance, "请求超时!", 4000).show();
				break;
				
			default:
				super.handleMessage(msg);
			}
		}

	};
	/**
	 * AndroidAnnotations runs this on a background thread, so every outcome is handed back to
	 * generalHandler.
	 */
	@Background
	void GetCodeBackground() {
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();
			String mobile = zhmm_mobile.getText().toString();
			QUserBaseEntity code= new QUserBaseEntity();
			code.setTenantId(Define.TenantId);
			code.setCardId(mobile);
			getVerificationCodeService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<String> responseEntiy = getVerificationCodeService
					.getVerificationCode(URLDecoder.decode(Common.toURLEncoded(gson.toJson(code)),"UTF-8"));
			// A null response sends no message, so the user then sees only the earlier "已提交"
			// toast.
			if (responseEntiy != null) {
				// 解析数据
				if (responseEntiy.getBody().equals("-3")) {
					generalHandler.sendEmptyMessage(-3);
				} else if (responseEntiy.getBody().equals("-2")) {
					generalHandler.sendEmptyMessage(-2);
				}else if(responseEntiy.getBody().equals("-1")){
					generalHandler.sendEmptyMessage(-1);
				} else {
					// Any body other than "-1", "-2" or "-3" is taken as the code and stored
					// together with the number it was sent to.
					radNo=responseEntiy.getBody();
					radMobile=mobile;
					generalHandler.sendEmptyMessage(1);
				}
						
			}
		} catch (Exception e) {
			// Every exception, whether from the network or from encoding, is reported to the user
			// as a request timeout.
			generalHandler.sendEmptyMessage(404);
			
		}

	}
}
