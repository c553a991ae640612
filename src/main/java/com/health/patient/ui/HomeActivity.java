/*
 * Hosts the three-tab main screen and keeps the logged-in session alive behind it. onCreate builds
 * the tabs, records in stt whether the current user has messages stored for today, and starts a
 * version check and a repeating account-validity poll; onResume starts a silent re-login from
 * saved preferences when no user is held in memory. Methods marked @Background run off the main
 * thread through the generated subclass and never touch views: they post numeric codes to
 * generalHandler, which shows the update or logout dialog, opens the login screen or exits the
 * process. The static instance, conn and callback let the update download service reach back and
 * close this screen when it finishes.
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.db.MessageDBHelper;
import com.health.patient.db.SportTimeDBHelper;
import com.health.patient.db.operator.CommonOperator;
import com.health.patient.entity.JudgeUserEntity;
import com.health.patient.entity.LoginEntity;
import com.health.patient.entity.LoginResultEntity;
import com.health.patient.entity.VersionEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.JudgeUserExistService;
import com.health.patient.services.LoginUserService;
import com.health.patient.services.UpdataInfoService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.health.patient.tool.IsNetWorkUtils;
import com.health.patient.tool.MessageBroker;
import com.health.patient.tool.SystemBarTintManager;
import com.health.patient.ui.view.DownloadService;
import com.health.patient.utils.UniversalImageloaderTool;
import com.sample.rsa.RSAEncode;

import java.io.File;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

/*
 * 描述 主页
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
@EActivity
public class HomeActivity extends TabActivity {
	// Set in onCreate and read by the static dialog, callback and handler code, all of which
	// assume onCreate has already run.
	public static HomeActivity instance;
	public MessageDBHelper messageDBHelper;
	public  static RadioButton home_tab_sport;
	public static RadioButton home_tab_health;
	public static RadioButton home_tab_my;

	// Starts empty and is replaced by GetVersionBackground's response body before code 111
	// compares it with the installed version name.
	private VersionEntity version = new VersionEntity(); // 版本实体

	private RadioGroup radioGroup;
	private TabHost tabHost;
	// tab选项卡名字数组
	private String[] tabNameTextArray = { "运动", "健康", "我的" };

	private String versionName = ""; // 当前版本号
	private Cursor cursor = null;
	private Handler handler = new Handler();

	// 判断数据是否为空
	public static int stt = 0;
	public static String token;

	private SQLiteDatabase sqlDB;//
	public SportTimeDBHelper sportTimeDBHelper;

	private String userName;
	private String userPwd;
	// Armed by the first back press on the sport tab and cleared by a Timer thread 2000 ms later;
	// a second press while it is armed ends the process.
	private static Boolean isExit = false;
	public static MessageBroker mb;
	// 下载服务绑定
	private static DownloadService.DownloadBinder binder;

	// Used by showUpdateDialog's bindService: on connect it keeps the download binder, registers
	// callback and starts the download.
	public static ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
			System.out.println("服务启动!!!");

			binder.addCallback(callback);

			binder.start();
		}
	};

	// 下载完成后退出
	public static ICallbackResult callback = new ICallbackResult() {
		@Override
		public void OnBackResult(Object result) {
			// Only the result "finish" matters: it clears the downloading flag so a later update
			// can start again, then closes this screen, and onDestroy then ends the process.
			if ("finish".equals(result)) {
				Define.isDownloade = false;
				instance.finish();
			}
		}
	};

	private SharedPreferences preferences;

	// The three REST clients are injected by AndroidAnnotations; each call site sets its root URL
	// from InnerContacts.REST_SERVICE_PATH just before use.
	@RestService
	LoginUserService loginUserService;
	@RestService
	UpdataInfoService updataInfoService;
	@RestService
	JudgeUserExistService judgeUserExistService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		setContentView(R.layout.activity_home);
		tabHost = this.getTabHost();
		// Reset so the query below decides stt afresh; if the query throws, it stays 0.
		stt = 0;
		makeDirs();
		findViewById();
		instance = this;
		messageDBHelper = new MessageDBHelper(getApplicationContext());
		sportTimeDBHelper = new SportTimeDBHelper(getApplicationContext());
		// The LIKE argument is today's date in this format followed by "%", so only rows whose
		// datetime text starts with today's yyyy-MM-dd prefix are counted.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			sqlDB = messageDBHelper.getReadableDatabase();

			String sql = "SELECT * FROM tb_message WHERE user_id = ? and datetime like ?";
			cursor = sqlDB.rawQuery(sql, new String[] {
					String.valueOf(Define.USER_CardId), df.format(new Date()) + "%" });
			// stt ends as 0 when at least one row matched and as 1 when none did.
			if (cursor.getCount() != 0) {
				stt = 0;
			} else {
				stt = 1;
			}
			Log.i("localmsg---->", new StringBuilder(String.valueOf(cursor
					.getCount())).toString());
		} catch (Exception e) {
			System.err.println("SQLite tb_message err: " + e.getMessage());
		} finally {
			CommonOperator.closeCursor(cursor);
			CommonOperator.closeDB(sqlDB);
		}
		// 创建相应的tabContext，根据相应数量创建
		for (int i = 0; i < tabNameTextArray.length; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabNameTextArray[i])
					.setIndicator(tabNameTextArray[i])
					.setContent(getTabItemIntent(i));
			tabHost.addTab(tabSpec);
		}
		// Must follow the loop: initData toggles the first radio button, and its listener selects
		// a tab by tag, which only works once the tabs exist.
		initData();
		GetVersionBackground();
		UniversalImageloaderTool.config(instance);
		// Calling run directly performs the first check now; run itself reposts the next one.
		RefreshJudge.run();
	}

	@TargetApi(19)
	private void initWindow() {
		// Translucent status and navigation bars with tinting are set only on API 19 and above; on
		// older devices tintManager stays null.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
		}

	}

	private SystemBarTintManager tintManager;

	// 查找控件ID
	private void findViewById() {

		home_tab_sport = (RadioButton) findViewById(R.id.home_tab_sport);
		// Each tab icon is sized to 25 dp: at density 2.0, 25 * 2 + 0.5 = 50.5, which truncates to
		// 50 px, so the + 0.5 rounds to the nearest pixel.
		float scale = getResources().getDisplayMetrics().density;

		Drawable drawableyd = getResources().getDrawable(
				R.drawable.bottom_index_selector);

		drawableyd
				.setBounds(0, 0, (int) (25 * scale + 0.5f), (int) (25 * scale + 0.5f));
		// setCompoundDrawables uses the bounds set just above rather than the drawable's intrinsic
		// size, and places the icon above the text.
		home_tab_sport.setCompoundDrawables(null, drawableyd, null, null);

		home_tab_health = (RadioButton) findViewById(R.id.home_tab_health);
		Drawable drawablejk = getResources().getDrawable(
				R.drawable.bottom_health_selector);

		drawablejk
				.setBounds(0, 0, (int) (25 * scale + 0.5f), (int) (25 * scale + 0.5f));
		home_tab_health.setCompoundDrawables(null, drawablejk, null, null);

		home_tab_my = (RadioButton) findViewById(R.id.home_tab_my);
		Drawable drawablemy = getResources().getDrawable(
				R.drawable.bottom_heart_selector);

		drawablemy
				.setBounds(0, 0, (int) (25 * scale + 0.5f), (int) (25 * scale + 0.5f));
		home_tab_my.setCompoundDrawables(null, drawablemy, null, null);
	}

	// 初始化数据
	private void initData() {
		radioGroup = (RadioGroup) findViewById(R.id.home_radio_button_group);
		// 所有点击事件处理
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.home_tab_sport:
					tabHost.setCurrentTabByTag(tabNameTextArray[0]);
					break;
				case R.id.home_tab_health:
					tabHost.setCurrentTabByTag(tabNameTextArray[1]);
					break;
				case R.id.home_tab_my:
					tabHost.setCurrentTabByTag(tabNameTextArray[2]);
					break;
				default:
					break;
				}
			}
		});
		// 默认选中第一个按钮
		((RadioButton) radioGroup.getChildAt(0)).toggle();
	}

	// 把界面放到数组，点击切换调用
	private Class tabContentClassArray[] = { HeartTest_.class,
			HistoryDayChartActivity_.class, CenterActivity_.class };

	// 对应RadioButton按钮
	private Intent getTabItemIntent(int index) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, tabContentClassArray[index])
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	// 用于值传递
	public String getBundleData() {
		Intent intent = getIntent();
		String swapData = intent.getExtras().getString("username").toString();
		return swapData;
	}

	/******************************** 查看用户是否过期 <<<<<< ******************************/
	private BroadcastReceiver receiverNetwork;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back on key-down goes to exitByDoubleClick and returns false without calling super, so
		// the default finish never runs; the menu key-down opens MoreIndexActivity_ and the event
		// is still passed on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			exitByDoubleClick();
			return false;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				startActivity(new Intent(this, MoreIndexActivity_.class));
			}
		}
		return super.dispatchKeyEvent(event);
	}

	Runnable RefreshJudge = new Runnable() {
		public void run() {
			try {
				// Reposts itself first, so the poll repeats every 60 000 ms even when this pass
				// throws; without a network the pass only keeps the schedule.
				handler.postDelayed(this, 1000 * 60);
				if (IsNetWorkUtils.isNetworkAvailable(getApplicationContext())) {
					if (Define.USER_CardId != ""
							&& Define.USER_CardId != null) {
						// Code 4 makes generalHandler start JudgeUserExistBackground; when there
						// is no card id, the repost made above is removed and the polling stops.
						generalHandler.sendEmptyMessage(4);
					} else {
						handler.removeCallbacks(RefreshJudge);
					}
				}
			} catch (Exception e) {
				Log.e("App Runtime Error", e.getMessage());
			}
		}
	};

	@Background
	void JudgeUserExistBackground() {
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();
			if (Define.USER_CardId != "" && Define.DeviceUUID != "") {
				JudgeUserEntity judge = new JudgeUserEntity();
				judge.setUserCardId(Define.USER_CardId);
				judge.setDeviceNbr(Define.DeviceUUID);
				judge.setUserType(1);
				judge.setTenantId(Define.TenantId);
				judgeUserExistService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
				// The request is the judge entity as JSON, passed through Common.toURLEncoded and
				// then URLDecoder.decode with UTF-8 before it is sent.
				ResponseEntity<Integer> responseEntiy = judgeUserExistService
						.getJudgeUserExist(URLDecoder.decode(
								Common.toURLEncoded(gson.toJson(judge)),
								"UTF-8"));
				if (responseEntiy != null) {
					Message msg = Message.obtain();
					msg.what = 5;
					// arg1 carries the server's integer answer; code 5 treats 1 as still valid and
					// any other value as the account being used elsewhere.
					msg.arg1 = responseEntiy.getBody().intValue();

					generalHandler.sendMessage(msg);
				}
			} else {
				// A missing card id or device id posts 3, which exits the process; any exception
				// posts 1, which switches back to the sport tab.
				generalHandler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(1);
		}
	}

	// 在其他地方登陆
	public void exit() {
		// Clearing both the in-memory credentials and the saved UserName and UserPwd makes a later
		// onResume go to the login screen instead of logging in silently again.
		Define.USER_CardId = "";
		Define.USER_NAME = "";
		Define.USER_PASSSWORD = "";
		preferences = getSharedPreferences("userInfo",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("UserName", "");
		editor.putString("UserPwd", "");
		editor.commit();
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		// 设置提示信息
		builder.setMessage("您的账号已在其他设备登陆,如非本人操作,则密码可能已泄露,建议修改密码。");
		// 设置标题
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(HomeActivity.this,
						LoginActivity_.class);
				startActivity(intent);
			}
		});
		// 取消提示框
		AlertDialog alertDialog = builder.create();
		// Not cancelable, so the dialog is left only by its confirm button or, through the key
		// listener, the Home key, and both open the login screen.
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean status = false;
				if (keyCode == KeyEvent.KEYCODE_HOME) {
					Intent intent = new Intent(HomeActivity.this,
							LoginActivity_.class);
					startActivity(intent);
					status = true;
				}

				return status;
			}
		});
		alertDialog.show();
	}

	/**
	 * 双击退出应用
	 */
	private void exitByDoubleClick() {
		// Only on the tab tagged 运动 or 问答 does back count toward exiting; on any other tab it just
		// returns to the sport tab.
		if (tabHost.getCurrentTabTag().equals("运动")
				|| tabHost.getCurrentTabTag().equals("问答")) {
			if (isExit == false) {
				isExit = true;
				Toast.makeText(HomeActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				// The Timer clears isExit on its own thread after 2000 ms, which gives a
				// two-second window for the second press.
				Timer tExit = new Timer();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false; // 取消退出
					}
				}, 2000);
			} else {
				MyApplication.getInstance().exit();
				System.exit(0);
			}
		} else {
			radioGroup.check(R.id.home_tab_sport);
		}
	}

	// Created on the main thread, so every code posted from the background methods is handled on
	// the UI thread.
	public Handler generalHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Intent intent;
			switch (msg.what) {
			case 111:
				try {
					versionName = getCurrentVersionName();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (version != null) {
					// The update dialog appears only when the server's version string differs from
					// the installed versionName and Define.isUpdate is still true; choosing cancel
					// clears isUpdate, so later checks stay silent.
					if (version.getVersionNum() != "") {
						if (!versionName.equals(version.getVersionNum())) {
							if (Define.isUpdate) {
								Define.apkUrl = version.getVersionUrl();
								showUpdateDialog();
							}
						}
					}
				}
				break;
			case 4:
				if (IsNetWorkUtils.isNetworkAvailable(getApplicationContext())) {
					JudgeUserExistBackground();
				}
				break;
			case 0:
				// 点击跳转消息界面
				intent = new Intent(instance, MyMessageActivity_.class);
				startActivity(intent);
				break;
			case 1:
				// 失败
				radioGroup.check(R.id.home_tab_sport);
				break;
			case 2:
				finish();
				break;
			// 死号退出不再继续
			case 3:
				MyApplication.getInstance().exit();
				System.exit(0);
				break;
			case 5:
				if (msg.arg1 == 1) {

				} else {
					// The poll is stopped before the logout dialog so that later checks do not run
					// again after the account has been cleared.
					handler.removeCallbacks(RefreshJudge);
					exit();
				}
				break;
			case 404:// 失败请求
				Toast.makeText(instance, "请求失败", 2000).show();
				break;
			case 403:
				// 登录失败
				intent = new Intent(instance, LoginActivity_.class);
				startActivity(intent);

				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the home screen ends the whole app: the MyApplication exit call and
		// System.exit(0) run on every destroy, including the finish done by callback after a
		// download.
		MyApplication.getInstance().exit();
		System.exit(0);
	}

	public Boolean isShowNetworkUnAvailableDialog = true;

	@Override
	protected void onResume() {
		super.onResume();

		// The silent re-login runs only when no card id is held in memory; the saved server URLs
		// are restored first because the login call takes its root URL from REST_SERVICE_PATH.
		if (TextUtils.isEmpty(Define.USER_CardId)) {
			SharedPreferences preferences = getSharedPreferences("userInfo",
					MODE_PRIVATE);
			userName = preferences.getString("UserName", "");
			userPwd = preferences.getString("UserPwd", "");
			Define.TenantId = preferences.getString("TenantId", "");
			InnerContacts.REST_SERVICE_PATH = preferences.getString("SvcUrl", "");
			InnerContacts.REST_DATASERVICE_PATH = preferences.getString("BlueSvcUrl", "");

			if (userName.equals("") || userPwd.equals("")
					|| InnerContacts.REST_SERVICE_PATH.equals("")) {
				Intent intent = new Intent(instance, LoginActivity_.class);
				startActivity(intent);
			} else {
				getLoginUserInBackground();
			}
		}
	}

	public static void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(instance,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("检测到新版本");
		builder.setMessage("是否下载更新?");
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Define.isDownloade blocks a second download while one runs; it is set after
				// binding and cleared by callback when the download reports "finish".
				if (Define.isDownloade) {
					Toast.makeText(instance, "新版本正在下载中", Toast.LENGTH_SHORT).show();
				} else {
					// 调用Web更新下载服务
					Intent it = new Intent(instance, DownloadService.class);
					instance.startService(it);
					// startService keeps the download running on its own, and bindService then
					// hands the binder to conn, which starts it.
					instance.bindService(it, conn, Context.BIND_AUTO_CREATE);
					Define.isDownloade = true;
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Define.isUpdate = false;
			}
		});
		builder.show();
	}

	// 获得当前版本号
	public String getCurrentVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	// 封装线程异步调用接口
	public interface ICallbackResult {
		public void OnBackResult(Object result);
	}

	@Background
	void getLoginUserInBackground() {
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
				.create();
		LoginEntity loginEntity = new LoginEntity();
		loginEntity.setUserName(userName);
		loginEntity.setPassword(userPwd);
		loginEntity.setDeviceNbr(Define.DeviceUUID);
		try {
			loginUserService.setRootUrl(InnerContacts.REST_SERVICE_PATH);

			// The request JSON goes through Common.toURLEncoded, URLDecoder.decode and then
			// RSAEncode.encryptRSA, and the reply body is passed through RSAEncode.decodeRSA
			// before Gson parses it.
			ResponseEntity<String> responseEntiy = loginUserService
					.getLoginUserInfo(RSAEncode.encryptRSA(URLDecoder
							.decode(Common.toURLEncoded(gson.toJson(loginEntity)))));
			if (responseEntiy == null) {
				generalHandler.sendEmptyMessage(403);
			} else {
				LoginResultEntity loginResultEntity = gson.fromJson(
						RSAEncode.decodeRSA(responseEntiy.getBody()),
						LoginResultEntity.class);

				// A result of 0 means success and fills the global user fields that the poll and
				// the other screens read.
				if (loginResultEntity.getResult() == 0) {
					Define.USER_CardId = loginResultEntity.getUserCardId();
					Define.USER_NAME = loginResultEntity.getUserName();
					Define.USER_PASSSWORD = userPwd;
					Define.TenantId = loginResultEntity.getTenantId();

					Define.existPrescription = loginResultEntity.isExistPrescription();
					// Derived from age: for a user age of 30, USER_jjHeart is 220 - 30 = 190.
					Define.USER_jjHeart = 220 - loginResultEntity.getUserAge();
				} else {
					// A non-zero result, a null response or any exception posts 403, which opens
					// the login screen.
					generalHandler.sendEmptyMessage(403);
				}
			}

		} catch (Exception e) {
			generalHandler.sendEmptyMessage(403);
		}
	}

	// Returns true when Define.PATH already exists as a directory; otherwise it returns what
	// mkdirs reports.
	public boolean makeDirs() {
		File file = new File(Define.PATH);
		if (file.exists() && file.isDirectory()) {
			return true;
		} else {
			return file.mkdirs();
		}
	}

	/*********************************** 方法 <<<< ************************************/
	/**
	 * 通过后台访问版本信息
	 */
	@Background
	void GetVersionBackground() {
		try {
			// Waits one second before asking for the latest version; the type value 2 is passed to
			// getLastVersion unchanged.
			Thread.sleep(1000 * 1);
			int type = 2;
			updataInfoService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<VersionEntity> responseEntiy = updataInfoService
					.getLastVersion(type);

			// Only a non-null response replaces version and posts 111; exceptions are swallowed,
			// so a failed check shows nothing.
			if (responseEntiy != null) {
				version = responseEntiy.getBody();
				generalHandler.sendEmptyMessage(111);
			}

		} catch (Exception e) {
		}
	}


	/**
	 * The plain-View form that the generated screen's HasViews (AndroidAnnotations 3.0.1) asks for.
	 */
	@Override
	public android.view.View findViewById(int id) {
		// Returns the plain Activity lookup unchanged, so the casts used in this class behave just
		// as they would with Activity.findViewById.
		return super.findViewById(id);
	}
}
