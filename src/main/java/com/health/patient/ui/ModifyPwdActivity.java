/*
 * Lets the user pick a new password, checks the input, and sends it to the password-change REST
 * service. onCreate reads the "flag" and "mobile" extras. With flag 1 the old-password field is
 * hidden and mobile is used as the account id. Otherwise the old password must equal
 * Define.USER_PASSSWORD and the account id comes from the "userInfo" preferences. onClick turns
 * the result of its checks into a code and posts it to handler. Code 40 starts
 * ChangePwdInBackground, which reports back to the same handler with 1, -1 or 2.
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.health.patient.entity.ChangePassEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.ChangeUserPassService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;

import java.net.URLDecoder;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

@SuppressLint("ShowToast")
@EActivity
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

	private ImageView pwd_back;
	private TextView pwd_tijiao;

	private EditText pwd_password;
	private EditText pwd_password1;
	private EditText pwd_oldpwd;
	private String pwd;
	private String pwd1;
	private String oldpwd;
	/**
	 * Set in onCreate; the click code and handler use it as the Context for toasts and intents,
	 * and to finish the screen.
	 */
	public static ModifyPwdActivity instance;
	// 1: old password is not required, account is taken from "mobile"
	private int flag = 0;
	/**
	 * Read from the "mobile" extra, so it is null when the caller did not supply one.
	 */
	private String mobile = "";

	@RestService
	ChangeUserPassService changeUserPassService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypwd);
		Intent intent = getIntent();
		// A missing extra gives 0, which selects the mode that requires the old password.
		flag = intent.getIntExtra("flag", 0);
		mobile = intent.getStringExtra("mobile");
		instance = this;
		// Views must be bound before initView attaches listeners and sets visibility.
		findViewById();
		initView();
	}

	private void initView() {
		pwd_back.setOnClickListener(this);
		pwd_tijiao.setOnClickListener(this);
		if (flag == 1) {
			pwd_oldpwd.setVisibility(View.GONE);
		} else {
			pwd_oldpwd.setVisibility(View.VISIBLE);
		}
	}

	private void findViewById() {
		pwd_back = (ImageView) findViewById(R.id.pwd_back);
		pwd_tijiao = (TextView) findViewById(R.id.pwd_tijiao);
		pwd_password = (EditText) findViewById(R.id.pwd_password);
		pwd_password1 = (EditText) findViewById(R.id.pwd_password1);
		pwd_oldpwd = (EditText) findViewById(R.id.pwd_oldpwd);
	}

	@Override
	public void onClick(View v) {
		Message msg = Message.obtain();
		switch (v.getId()) {
		case R.id.pwd_back:
			instance.finish();
			break;
		case R.id.pwd_tijiao:
			oldpwd = pwd_oldpwd.getText().toString();
			pwd = pwd_password.getText().toString();
			pwd1 = pwd_password1.getText().toString();
			// Each empty field stops the checks with an inline error, and no message is sent for
			// it.
			if (flag == 0) {
				if (oldpwd.equals("")) {
					pwd_oldpwd.requestFocus();
					pwd_oldpwd.setError("不能为空!");
				} else if (pwd.equals("")) {
					pwd_password.requestFocus();
					pwd_password.setError("不能为空!");
				} else if (pwd1.equals("")) {
					pwd_password1.requestFocus();
					pwd_password1.setError("不能为空!");
				} else {
					// The old password is checked on the device against Define.USER_PASSSWORD. On
					// a mismatch msg.what stays 0 and the message is still sent, but the handler
					// has no case for 0.
					if (!oldpwd.equals(Define.USER_PASSSWORD)) {
						pwd_oldpwd.requestFocus();
						pwd_oldpwd.setError("原密码输入有误!");
					} else {
						// Example: old "abc" with new "abc" gives 20; new "abc1" with confirmation
						// "abc2" gives 30; both "abc1" gives 40.
						if (oldpwd.equals(pwd)) {
							msg.what = 20;
						} else if (!pwd.equals(pwd1)) {
							msg.what = 30;
						} else {
							msg.what = 40;
						}
					}
					handler.sendMessage(msg);
				}
			} else if (flag == 1) {
				// In flag 1 mode, empty fields are reported through handler code 10 instead of
				// inline, and there is no old-password check.
				if (pwd.equals("") || pwd1.equals("")) {
					msg.what = 10;
				} else {
					if (!pwd.equals(pwd1)) {
						msg.what = 30;
					} else {
						msg.what = 40;
					}
				}
				handler.sendMessage(msg);
			}
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// On success this opens LoginActivity_ and finishes this screen.
				Toast.makeText(instance, "修改成功!", 2000).show();
				startActivity(new Intent(instance, LoginActivity_.class));
				instance.finish();
				break;
			case -1:
				Toast.makeText(instance, "修改失败!", 2000).show();
				break;
			case -2:
				Toast.makeText(instance, "密码信息不完整!", 2000).show();
				break;
			case -10:
				Toast.makeText(instance,
						"服务器返回值:" + msg.obj.toString() + "", 2000)
						.show();
				break;
			case 2:
				Toast.makeText(instance, "网络异常,请稍后重试!", 2000).show();
				break;
			case 10:
				// Code 10 puts its error only on the first new-password field, even when just the
				// confirmation was empty.
				pwd_password.setError("密码信息不完整!");
				break;
			case 20:
				Toast.makeText(instance, "原密码不能跟新密码相同!", 2000).show();
				break;
			case 30:
				Toast.makeText(instance, "新密码两次输入不一致!", 2000).show();
				break;
			case 40:
				// Code 40 means every check passed, so the submission starts here.
				ChangePwdInBackground();
				break;
			}
		}
	};

	/**
	 * AndroidAnnotations runs this off the UI thread. It reads the pwd, flag and mobile values
	 * captured at click time.
	 */
	@Background
	void ChangePwdInBackground() {
		try {
			Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss").create();
			ChangePassEntity changePassEntity = new ChangePassEntity();
			if (flag == 1) {
				// Flag 1 sends an empty old password with mobile as the account id. The other
				// branch never sets an old password and takes UserName from the preferences,
				// defaulting to "".
				changePassEntity.setOldPassWord("");
				changePassEntity.setNewPassWord(pwd);
				changePassEntity.setUserCardId(mobile);
				changePassEntity.setUserType("1");
			} else {
				SharedPreferences sp = getSharedPreferences("userInfo",
						MODE_PRIVATE); // 获取SharedPreferences对象
				changePassEntity.setNewPassWord(pwd);
				changePassEntity.setUserCardId(sp.getString("UserName", ""));
				changePassEntity.setUserType("1");
			}

			changeUserPassService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<String> responseEntiy = changeUserPassService
					.getChangeUserPass(URLDecoder.decode(
							Common.toURLEncoded(gson
									.toJson(changePassEntity)), "UTF-8"));

			if (responseEntiy != null) {
				String result = responseEntiy.getBody();
				// The body must be an integer: for example "1" gives code 1 and "0" gives -1. A
				// non-numeric body throws and is reported as code 2. A null response sends no
				// message at all.
				if (Integer.parseInt(result) >= 1) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		} catch (Exception e) {
			// Network errors, serialization errors and parse errors all end up as the same
			// "network error" toast.
			handler.sendEmptyMessage(2);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Resets the mode fields when the screen is destroyed.
		flag = 0;
		mobile = "";
	}

}
