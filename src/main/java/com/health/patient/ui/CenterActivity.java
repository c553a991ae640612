/*
 * Shows the user centre: a profile header, menu rows that open other screens, an update check and
 * logout. onCreate shows a progress dialog and runs BackgroundInfo on a worker thread. It sends
 * the tenant and card id encrypted, decrypts the reply into userInfoEntity and posts message 9 so
 * generalHandler fills in name, ID and avatar on the UI thread. The update row runs the same
 * version check as the about screens but uses HomeActivity's static dialog and service connection.
 * The same connection is bound in onResume and unbound in onPause while a download is flagged.
 */
package com.health.patient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.entity.QUserBaseEntity;
import com.health.patient.entity.UserInfoEntity;
import com.health.patient.entity.VersionEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.GetUserByIdService;
import com.health.patient.services.UpdataInfoService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.health.patient.ui.view.CustomProgressDialog;
import com.health.patient.ui.view.DownloadService;
import com.health.patient.utils.ImageTool;
import com.health.patient.utils.ImageUtil;
import com.sample.rsa.RSAEncode;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

@EActivity
public class CenterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static reference set in onCreate; used as the intent context and by generalHandler's toast.
	 */
	public static CenterActivity instance;
	private View center_modify_password, center_card, center_my_doctor, center_update, center_exit, center_sport_prescription,
			center_about;
	private TextView center_id,center_name;
	private ImageView center_image;
	private VersionEntity version = new VersionEntity();
	private CustomProgressDialog progressDialog;
	@RestService
	GetUserByIdService getUserByIdService;
	@RestService
	UpdataInfoService updataInfoService;
	private SharedPreferences sp;
	private String versionName = "";
	private UserInfoEntity userInfoEntity;
	private boolean isBinded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center);
		MyApplication.getInstance().addActivity(this);
		instance = this;
		// The back key can cancel the dialog, but touches outside it cannot.
		progressDialog = new CustomProgressDialog(this, "加载中", R.anim.frame);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		Common.PACAGENAME = getPackageName();
		findViewById();
		initView();
		progressDialog.show();
		// BackgroundInfo dismisses this dialog in its finally block, whether the load succeeds,
		// returns early or fails.
		BackgroundInfo();
	}
	private void initView() {
		center_card.setOnClickListener(this);
		center_modify_password.setOnClickListener(this);
		center_update.setOnClickListener(this);
		center_exit.setOnClickListener(this);
		center_my_doctor.setOnClickListener(this);
		center_sport_prescription.setOnClickListener(this);
		center_about.setOnClickListener(this);
		// Shows the cached Define.USER_NAME until the loaded profile overwrites it in WriteData.
		center_name.setText(Define.USER_NAME);
	}

	private void findViewById() {
		center_name = (TextView)findViewById(R.id.center_name);
		center_card = findViewById(R.id.center_card);
		center_modify_password = findViewById(R.id.center_modify_password);
		center_update = findViewById(R.id.center_update);
		center_exit = findViewById(R.id.center_exit);
		center_id = (TextView)findViewById(R.id.center_id);
		center_image = (ImageView)findViewById(R.id.center_image);
		center_my_doctor = findViewById(R.id.center_my_doctor);
		center_sport_prescription = findViewById(R.id.center_sport_prescription);
		center_about = findViewById(R.id.center_about);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_card:
			Intent intentCard = new Intent(instance, MyCardActivity_.class);
			Bundle bundle = new Bundle();
			// Passes the current userInfoEntity, which stays null until BackgroundInfo has parsed
			// a response.
			bundle.putSerializable("userInfo", userInfoEntity);
			intentCard.putExtras(bundle);
			startActivity(intentCard);
			break;
		case R.id.center_my_doctor:
			Intent intentDoctor = new Intent(instance, MyDoctorActivity_.class);
			startActivity(intentDoctor);
			break;
		case R.id.center_sport_prescription:
			Intent intentPrescription = new Intent(instance, ExercisePrescription_.class);
			startActivity(intentPrescription);
			break;
		case R.id.center_modify_password:
			Intent intentPwd = new Intent(instance, ModifyPwdActivity_.class);
			startActivity(intentPwd);
			break;
		case R.id.center_update:
			Toast.makeText(this, "正在检测中", 1000).show();
			GetVersionBackground();
			break;
		case R.id.center_exit:
			new AlertDialog.Builder(CenterActivity.this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("提示框")
					.setMessage("确认注销当前账户？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									exit();
								}
							}).setNegativeButton("取消", null)
					.show();
			break;
		case R.id.center_about:
			Intent intentAbout = new Intent(instance, AboutNewActivity_.class);
			startActivity(intentAbout);
			break;
		default:
			break;
		}
	}
	/**
	 * 注销数据
	 */
	private void exit() {
		Define.USER_CardId="";
		Define.USER_NAME="";
		Define.USER_PASSSWORD="";
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("UserName", "");
		editor.putString("UserPwd", "");
		// commit() writes synchronously, so the emptied credentials are stored before the login
		// screen starts.
		editor.commit();
		Toast.makeText(instance, "注销成功", 1000).show();
		Intent intent = new Intent(instance, LoginActivity_.class);
		startActivity(intent);
	}
	/**
	 * 获取当前程序的版本号
	 */
	public String getCurrentVersionName() throws Exception {
		// 用来管理手机的APK
		PackageManager pm = getPackageManager();
		PackageInfo packInfo = pm.getPackageInfo(this.getPackageName(), 0);
		return packInfo.versionName;
	}

	@Background
	void GetVersionBackground() {
		// Same check as in AboutActivity: type 2 is passed unchanged, and the result goes to
		// handler as message 1 or 404.
		int type = 2;
		try {
			Thread.sleep(1000);
			updataInfoService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<VersionEntity> responseEntiy = updataInfoService
					.getLastVersion(type);
			if (responseEntiy == null) {
				return;
			}
			version = responseEntiy.getBody();
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			handler.sendEmptyMessage(404);
		}
	}
	@Background
	void BackgroundInfo() {
		try {
			// The date format governs Date fields both when serialising the request and when
			// parsing the reply.
			Gson gson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			// 配置变量
			String userIdString = Define.USER_CardId;
			QUserBaseEntity getData = new QUserBaseEntity();
			getData.setTenantId(Define.TenantId);
			getData.setCardId(userIdString);

			getUserByIdService
					.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			// The request is built in this order: JSON from Gson, then Common.toURLEncoded, then
			// URLDecoder.decode as UTF-8, then RSAEncode.encryptRSA, and the result goes to
			// GetUserById.
			ResponseEntity<String> responseEntiy = getUserByIdService
					.GetUserById(RSAEncode.encryptRSA(URLDecoder.decode(
							Common.toURLEncoded(gson.toJson(getData)), "UTF-8")));
			if (responseEntiy == null) {
				return;
			}
			// The reply body is decrypted with decodeRSA before Gson parses it into
			// UserInfoEntity.
			userInfoEntity = gson.fromJson(
					RSAEncode.decodeRSA(responseEntiy.getBody()),UserInfoEntity.class);
			// Only a profile with a card id posts message 9; otherwise the header keeps its cached
			// name and only the dialog is dismissed.
			if(userInfoEntity.getUserCardId()!=null){
				generalHandler.sendEmptyMessage(9);
			}
		} catch (Exception e) {
			// Any failure in encoding, the request, decryption or parsing becomes message 404,
			// which shows a timeout toast.
			generalHandler.sendEmptyMessage(404);
		} finally {
			progressDialog.dismiss();
		}
	}
	public Handler generalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9:
				WriteData();
				break;
			// Message 10 reloads the profile with the progress dialog shown again.
			case 10:
				progressDialog.show();
				BackgroundInfo();
				break;
			case 404:
				Toast.makeText(CenterActivity.instance, "请求超时!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

		// Runs on the UI thread after message 9, so userInfoEntity is already set. The avatar
		// loads asynchronously and is shown rounded only when a bitmap arrives.
		private void WriteData() {
			center_name.setText(userInfoEntity.getUserName());
			center_id.setText("ID: "+userInfoEntity.getUserCardId());
			if (!TextUtils.isEmpty(userInfoEntity.getUserPic())) {
				try {
					ImageTool.onLoadImage(
							new URL(userInfoEntity.getUserPic()),
							new ImageTool.OnLoadImageListener() {
								@Override
								public void OnLoadImage(Bitmap bmp,
										String downIamgePath) {
									if (bmp != null) {
										Bitmap bitmap = ImageUtil.toRoundBitmap(bmp);
										center_image.setImageBitmap(bitmap);
									}
								}
							});
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					versionName = getCurrentVersionName();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null body or an empty version number ends the check with a toast and leaves
				// Define.apkUrl untouched.
				if (version == null || "".equals(version.getVersionNum())) {
					Toast.makeText(CenterActivity.this, "暂时无法获取版本号", Toast.LENGTH_SHORT).show();
					return;
				}
				if (versionName.equals(version.getVersionNum())) {
					Toast.makeText(CenterActivity.this, "已是最新版本:" + versionName, Toast.LENGTH_SHORT)
							.show();
				} else {
					// The download URL goes into the shared Define.apkUrl before HomeActivity's
					// static dialog is shown.
					Define.apkUrl=version.getVersionUrl();
					HomeActivity.showUpdateDialog();
				}
				break;
			case 404:
				// Unlike AboutActivity, a failed check here reports that detection failed rather
				// than a timeout.
				Toast.makeText(CenterActivity.this, "新版本检测失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};
	@Override
	protected void onResume() {//判断是否有新版本正在更新
		super.onResume();
		// Binds HomeActivity's shared connection while a download is flagged; isBinded is set
		// right after bindService, so onPause always unbinds that same connection.
		if (Define.isDownloade == true) {
			Intent it = new Intent(this, DownloadService.class);
			startService(it);
			bindService(it, HomeActivity.conn, Service.BIND_AUTO_CREATE);
			isBinded = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isBinded) {
			unbindService(HomeActivity.conn);
			isBinded = false;
		}
	}
}
