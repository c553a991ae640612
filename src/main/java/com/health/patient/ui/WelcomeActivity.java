/*
 * Shows the splash screen, loads the saved credentials and service paths, and after one second
 * either opens the login screen or tries an automatic login. onCreate schedules loginRunnable,
 * which posts message 1 to handler. The handler then opens LoginActivity_ or calls
 * getLoginUserInBackground. That method runs the request off the main thread and reports back
 * through the same handler: 0 for success, -404 for a null or rejected response, and 404 for an
 * exception.
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.db.MessageDBHelper;
import com.health.patient.entity.LoginEntity;
import com.health.patient.entity.LoginResultEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.LoginUserService;
import com.health.patient.services.MyErrorHandler;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.sample.rsa.RSAEncode;

import java.net.URLDecoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

/**
 * 启动画面
 * 
 */
@EActivity
public class WelcomeActivity extends BaseActivity {

	@Bean
	MyErrorHandler errorHandlerForUserService;
	@RestService
	LoginUserService loginUserService;
	/**
	 * These static fields are filled in onCreate and read later by the handler and by the
	 * background login.
	 */
	static private String userName;
	static private String userPwd;
	public MessageDBHelper messageDBHelper;

	/**
	 * 视图注入后设置错误处理
	 */
	@AfterViews
	void afterView() {
		loginUserService.setRestErrorHandler(errorHandlerForUserService);
	}

	/**
	 * 重写onCreate方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// 获取设备编号
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is stored globally and sent as the device number in the login request.
		Define.DeviceUUID = tm.getDeviceId();

		// 获取利于登录的用户信息
		SharedPreferences preferences = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		userName = preferences.getString("UserName", "");
		userPwd = preferences.getString("UserPwd", "");
		Define.TenantId = preferences.getString("TenantId", "");
		// Missing keys default to empty strings, which case 1 treats as not set.
		InnerContacts.REST_SERVICE_PATH = preferences.getString("SvcUrl", "");
		InnerContacts.REST_DATASERVICE_PATH = preferences.getString(
				"BlueSvcUrl", "");
		Handler mhandler = new Handler();
		// The one-second delay keeps the splash visible before any navigation.
		mhandler.postDelayed(loginRunnable, 1000);
	}

	Runnable loginRunnable = new Runnable() {

		@Override
		public void run() {
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessage(msg);
		}
	};
	/**
	 * 验证登录信息并跳转
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			// -404 matches no case and falls into default, which opens the login screen without
			// the network toast that 404 shows.
			switch (msg.what) {
			case 404:
				Toast.makeText(getApplicationContext(), "网络异常,请重新登录!", Toast.LENGTH_LONG)
						.show();
				Intent illIntent = new Intent(WelcomeActivity.this,
						LoginActivity_.class);
				startActivity(illIntent);
				finish();

				break;
			case 0:
				Intent intent = new Intent(WelcomeActivity.this,
						HomeActivity_.class);
				startActivity(intent);
				finish();
				break;
			case 1:
				// 用户名、密码或Rest服务路径任一为空时跳转到登录页
				if (userName.equals("") || userPwd.equals("")
						|| InnerContacts.REST_SERVICE_PATH.equals("")) {
					Intent mIntent = new Intent(WelcomeActivity.this,
							LoginActivity_.class);
					startActivity(mIntent);
					finish();
				} else {
					// 如果用户名和密码不为空,并且Rest服务路径不为空，则进行自动登录
					getLoginUserInBackground();
				}
				break;
			default:
				Intent i = new Intent(WelcomeActivity.this,
						LoginActivity_.class);
				startActivity(i);
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 登录方法
	 */
	@Background
	void getLoginUserInBackground() {
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
				.create();
		LoginEntity loginEntity = new LoginEntity();
		loginEntity.setUserName(userName);
		loginEntity.setPassword(userPwd);
		loginEntity.setDeviceNbr(Define.DeviceUUID);
		ResponseEntity<String> responseEntiy;
		try {
			loginUserService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			responseEntiy = loginUserService.getLoginUserInfo(RSAEncode
					.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson
							.toJson(loginEntity)))));
			if (responseEntiy == null) {
				handler.sendEmptyMessage(-404);
			} else {
				LoginResultEntity loginResultEntity = gson.fromJson(
						RSAEncode.decodeRSA(responseEntiy.getBody()),
						LoginResultEntity.class);
				// A result of 0 counts as success: user fields are copied into Define, and the
				// stored password comes from the local preferences, not from the response.
				if (loginResultEntity.getResult() == 0) {
					Define.USER_CardId = loginResultEntity.getUserCardId();
					Define.USER_NAME = loginResultEntity.getUserName();
					Define.USER_PASSSWORD = userPwd;
					Define.TenantId = loginResultEntity.getTenantId();
					Define.existPrescription = loginResultEntity.isExistPrescription();
					// Derived from the returned age; for example, age 40 gives 180.
					Define.USER_jjHeart = 220 - loginResultEntity.getUserAge();
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(-404);
				}
			}
		} catch (Exception e) {
			// Any exception from the request, decoding or parsing ends here, including a null
			// parse result failing at getResult, and leads to the network-error toast.
			handler.sendEmptyMessage(404);
		}
	}

}
