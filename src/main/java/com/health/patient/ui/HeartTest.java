/*
 * Runs the heart-rate home screen: it fetches the user's current exercise figures from a REST
 * service on background threads and posts message codes to the main-thread handler han, which
 * fills the text views and arc bars. A pull-down refresh or a tap on the sync view starts an
 * offline sync with the bound BLE device through BLELib. Its callbacks arrive in didGetRecords, go
 * through bluehandler, and when the sync completes they become a "$"-joined payload that
 * PostLiXianData uploads. SQLite tables hold pending realtime heart rows (tb_userhr) and today's
 * tdsum and wksum minute totals (tb_timesport). Static fields such as instance, atlink, allData,
 * LinkCount and the xl_low and xl_high range carry state between these handlers.
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.health.patient.db.HrDBHelper;
import com.health.patient.db.HrRealtimeDBHelper;
import com.health.patient.db.LinkDeviceDBHelper;
import com.health.patient.db.SportTimeDBHelper;
import com.health.patient.db.operator.CommonOperator;
import com.health.patient.db.operator.HrRealtimeOperator;
import com.health.patient.entity.CurrentData;
import com.health.patient.entity.HeartDataEntity;
import com.health.patient.entity.QUserBaseEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.houtai.MainService;
import com.health.patient.javabean.UserHR;
import com.health.patient.services.GetCurrentDataService;
import com.health.patient.services.SendOffLineDataService;
import com.health.patient.tool.ColorArcProgressBar;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.health.patient.tool.IsNetWorkUtils;
import com.health.patient.tool.MessageBroker;
import com.health.patient.tool.RefreshableView;
import com.health.patient.tool.Task;
import com.health.patient.tool.TestTimeOperation;
import com.fenvavik.blelib.BLELib;
import com.fenvavik.blelib.MIODeviceGetRecordDelegate;
import com.mysql.jdbc.Connection;
import com.mysql.jdbc.Statement;

import java.net.URLDecoder;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

/**
 * 功能：首页-心率监测
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
@EActivity()
public class HeartTest extends BaseActivity implements MIODeviceGetRecordDelegate{

	public static int k_exit=1;
	public static String HR = "hr";
	// Bounds of the realtime heart range parsed from the server's "low-high" text; they feed
	// TestTimeOperation and the upload payload, with xl_high placed before xl_low.
	public static int xl_low=0,xl_high=0;
	// Last TIMEFORMAT string for which a realtime reading was forwarded; updateHeart compares
	// against it so each distinct formatted time passes one reading.
	private static String datetime="";
	public static double tdavg = 0;
	// Remaining sync attempts. lixianlink sets it to 1 and LinkDeviceByAgain lowers it before each
	// start, so the retry branch in bluehandler sees 0 after the first attempt.
	private static int LinkCount = 1;
	// Heart records parsed from JSON in han case 97; insertLocalDB writes them to tb_userhr on the
	// failure paths and then empties the list.
	public static List<HeartDataEntity> hList = new ArrayList<HeartDataEntity>();
	static Gson gson = new Gson();
	// Set to 1 when BLELib reports sync completion (resp 1) and reset to 0 for each new attempt;
	// resp 3 reads it.
	private static int syncDone = 0;
	
	// True while the sync progress dialog is active; refresh and sync taps then send 403 instead
	// of starting another sync with 103.
	public static boolean atlink = false;
	private static List<String> filelist = new ArrayList<String>();
	// Set after a successful upload so updateView polls every 2 s; initBackground clears it once a
	// changed server value is seen.
	private static boolean update = false;
	// Guards thread_autoUpload so only one upload worker runs; the worker sets it on entry and
	// clears it after uploadHr returns.
	private static boolean isBusy_autoUpload = false;
	
	
	// Milliseconds per minute; the auto-upload delay is this times the minute setting, so a
	// setting of 5 gives 300000 ms.
	private int timeMultiplier = 60000;		// 默认的延时时长倍数，单位：ms
	
	// Set in onCreate and used as the Context for toasts, dialogs and intents from handlers and
	// listeners.
	public static HeartTest instance = null;
	public static MessageBroker mb;
	
	private RefreshableView swipeRefreshLayout;
	
	private	TextView tv_threshold_heart;//阀值心率
	private TextView tv_real_heart_range;//实时心率范围
	private TextView tv_plan_time;//计划运动时间
	private TextView tv_whole_time;
	private TextView tv_dinstance;//距离
	private TextView heart_state;//链接蓝牙及，链接状态
	private TextView tv_step;//步数
	private TextView heart_tongji;//心率统计
	private ColorArcProgressBar sport_bar;//运动进度
	private ColorArcProgressBar xinlv_bar;//实时心率
	private ColorArcProgressBar consume_bar;//卡路里消耗
	private TextView heart_tongbu;//手机同步
	private LinearLayout tv_step_layout;//计步功能
	
	// Number of local tb_userhr rows for the user found in onCreate; setValueData uses it to
	// choose how to reconcile today's sport time.
	private int localHrCount=0;
	static SharedPreferences preferences;//定义
	// In-memory copies of today's tdsum and wksum; han cases 3 and 97 add to them and write both
	// back to the tb_timesport row.
	private float TDsum = 0;
	private float WKsum = 0;
	public HrRealtimeDBHelper hrRealtimeDBHelper;//实时心率的数据库
	// Shared by several methods; each one opens it, uses it, and closes it (and the cursor) in its
	// own finally block.
	private SQLiteDatabase db=null ;
	private Cursor cursor = null;
	// Gives the day string that, with "%" appended, matches any tb_timesport tdtime that starts
	// with today's date in a LIKE query.
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat hdf = new SimpleDateFormat("MM-dd");
	private DateFormat ddf = new SimpleDateFormat("yyyy年MM月dd日");
	private	DateFormat tdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
	@SuppressWarnings("unused")
	private DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//获取当前时间
	// Comma-joined "card,time,value,valid" strings rebuilt from hList in case 97; cleared together
	// with hList.
	private List<String> entity = new ArrayList<String>();
	// Before a sync completes it holds a marker word (nodata, cgModel, notfind, notUsed, noLink)
	// for resp 3 to read. On completion it becomes the payload that PostLiXianData sends.
	private String allData = "";
	
	// Latest body returned by getCurrentData; handlers 98 and 99 read it to fill the views.
	private CurrentData currentData;
	private HrDBHelper hrHelper; //保存心率信息
	
	// Null on hardware without Bluetooth, which han case 103 checks before asking to enable it.
	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	
	// Rebuilt by updateDisplay and by coutTestTime when the week day changes; onDestroy calls
	// CountTimeSynchronous on it.
	private TestTimeOperation testTimeOp;		// 主要是计算运动时间
	private int weekDay;
	
	@RestService
	GetCurrentDataService getCurrentDataService; 
	@RestService
	SendOffLineDataService sendOffLineDataService;
	
	
	private LinkDeviceDBHelper linkDeviceDBHelper;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heart_test);
		instance = HeartTest.this;
		MyApplication.getInstance().addActivity(HeartTest.this);
		linkDeviceDBHelper = new LinkDeviceDBHelper(getApplicationContext());
		hrRealtimeDBHelper = new HrRealtimeDBHelper(getBaseContext());
		sportTimeDBHelper = new SportTimeDBHelper(getBaseContext());

		// 查看本地是否有实时心率数据
		db = hrRealtimeDBHelper.getReadableDatabase();
		try {
			String sql_select = "SELECT * FROM tb_userhr WHERE user_id = ?";
			cursor = db.rawQuery(sql_select, new String[] { Define.USER_CardId });
			localHrCount = cursor.getCount();
			Log.i("localtfboy---->", cursor.getCount() + "");
		} catch (Exception e) {
		} finally {
			CommonOperator.closeCursor(cursor);
			CommonOperator.closeDB(db);
		}
		
		
		TestTimeOperation.getLocalData();
		
		swipeRefreshLayout = (RefreshableView) findViewById(R.id.heart_refresh);
		swipeRefreshLayout.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {  
            @Override  
            public void onRefresh() {  
            	
            	if(!atlink){
            		han.sendEmptyMessage(103);
            	}else{
            		han.sendEmptyMessage(403);
            	}
            	swipeRefreshLayout.finishRefreshing();
			}
		}, 10);
		// Runs once at once; it schedules its own next run and starts initBackground. han handles
		// the resulting message on the main thread after onCreate returns, so the views found
		// below are already set.
		updateView.run();
		
		// Its result is message 99, which runs the full setValueData fill, including the local
		// sport-time reconciliation.
		getHeartDataBackground();
		
		tv_threshold_heart = (TextView)findViewById(R.id.tv_threshold_heart);
		tv_real_heart_range = (TextView)findViewById(R.id.tv_real_heart_range);
		tv_plan_time = (TextView)findViewById(R.id.tv_plan_time);
		tv_whole_time = (TextView)findViewById(R.id.tv_whole_time);
		tv_dinstance = (TextView)findViewById(R.id.tv_dinstance);
		tv_step = (TextView)findViewById(R.id.tv_step);
		heart_state = (TextView) findViewById(R.id.heart_state);
		heart_tongji = (TextView) findViewById(R.id.heart_tongji);
		sport_bar = (ColorArcProgressBar) findViewById(R.id.sport_bar);
		xinlv_bar =  (ColorArcProgressBar) findViewById(R.id.xinlv_bar);
		consume_bar =  (ColorArcProgressBar) findViewById(R.id.consume_bar);
		heart_tongbu = (TextView) findViewById(R.id.heart_tongbu);
		tv_step_layout = (LinearLayout) findViewById(R.id.tv_step_layout);
		heart_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The device picker is opened only on API 18 (JELLY_BEAN_MR2) or later; older
				// systems get a toast instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
				Intent intent = new Intent(HeartTest.this, LinkBluetoothActivity_.class);
		       	startActivity(intent);
				}else{
					Toast.makeText(HeartTest.instance, "抱歉!蓝牙功能无法开启", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		heart_tongji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HeartTest.instance, HeartRateDetailsActivity_.class);
		       	startActivity(intent);
			}
		});
		
		heart_tongbu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!atlink){
					han.sendEmptyMessage(103);
				}else{
					han.sendEmptyMessage(403);
				}
			}
		});
		
		// Each arc bar and the step row open the same details screen, and the "flag" extra tells
		// it which chart to show: 0 heart rate, 1 sport time, 2 calories, 3 steps.
		sport_bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HeartTest.instance, HeartRateDetailsActivity_.class);
				intent.putExtra("flag", 1);	
		       	startActivity(intent);
			}
		});
		
		 xinlv_bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HeartTest.instance, HeartRateDetailsActivity_.class);
				intent.putExtra("flag", 0);	
		       	startActivity(intent);
			}
		});
		
		 consume_bar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HeartTest.instance, HeartRateDetailsActivity_.class);
					intent.putExtra("flag", 2);	
			       	startActivity(intent);
				}
			});
		 tv_step_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HeartTest.instance, HeartRateDetailsActivity_.class);
					intent.putExtra("flag", 3);	
			       	startActivity(intent);
				}
			});
		 // hrRealtimeOp is used by uploadHr, and enableBtIntent by han case 103 when Bluetooth is
		 // off.
		 hrRealtimeOp = new HrRealtimeOperator(getBaseContext());
		 enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		 
		 initSound();
	}
	@SuppressLint("NewApi")
	private void initSound() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			SoundPool.Builder builder = new SoundPool.Builder();
			builder.setMaxStreams(2);
			AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
			attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
			builder.setAudioAttributes(attrBuilder.build());
			soundPool = builder.build();
		} else {
			/**
			 * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
			 * 第二个参数：int streamType：AudioManager中描述的音频流类型
			 * 第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。使用0作为默认值。
			 */
			soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		}
		// 初始化声音
		audioManager = (AudioManager) instance.getSystemService(Context.AUDIO_SERVICE);
		soundID.put("success", soundPool.load(getApplicationContext(), R.raw.success, 1));
		soundID.put("fail", soundPool.load(getApplicationContext(), R.raw.fail, 1));
	}
	// Plays a loaded clip once (loop 0) at normal rate, with both channels set from the current
	// music-stream volume index.
	private void play(int sound) {
		float audioCurrentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		soundPool.play(
				sound, //播放的音频资源id
				audioCurrentVolumn, 	//左声道

				audioCurrentVolumn, 	//右声道
				1, 					//优先级
				0, 					//循环次数
				1.0f);			//速率 0.5~2.0
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		if(timer!=null){
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(!TextUtils.isEmpty(Define.USER_CardId)){
					initBackground();
					
					timer.cancel();
				}
			}
		}, 1000, 3000);
		
		bleLib=new BLELib(HeartTest.this, this);
		
	}
	
	
	@Background
	void initBackground(){
		try{
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create();

		QUserBaseEntity getHeartDataEntity=new QUserBaseEntity();
		getHeartDataEntity.setCardId(Define.USER_CardId);
		getHeartDataEntity.setTenantId(Define.TenantId);

		getCurrentDataService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
		ResponseEntity<CurrentData> responseEntiy = getCurrentDataService
				.getCurrentData(URLDecoder.decode(Common.toURLEncoded(gson
						.toJson(getHeartDataEntity)), "UTF-8"));

		if (responseEntiy != null) {
			// 判断所有的数据是否变了！
			if (currentData != null && HeartTest.update && (
					currentData.getDinstance() != responseEntiy.getBody()
							.getDinstance()
					|| currentData.getCalorie() != responseEntiy.getBody()
							.getCalorie()
					|| currentData.getRealTime() != responseEntiy.getBody()
							.getRealTime()
					|| currentData.getStep() != responseEntiy.getBody()
							.getStep()
					)) {
				han.sendEmptyMessage(96);
				HeartTest.update = false;
			}

			currentData = responseEntiy.getBody();

			if (currentData != null) {
				han.sendEmptyMessage(98);
			} else {
				han.sendEmptyMessage(0);
			}
		}
	}catch(Exception e){
		han.sendEmptyMessage(404);//超时
	}

	}

	@Background
	void getHeartDataBackground() {
		try {
			
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			QUserBaseEntity getHeartDataEntity = new QUserBaseEntity();
			getHeartDataEntity.setCardId(Define.USER_CardId);
			getHeartDataEntity.setTenantId(Define.TenantId);
			
			getCurrentDataService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<CurrentData> responseEntiy = getCurrentDataService.getCurrentData(
					URLDecoder.decode( Common.toURLEncoded(gson.toJson(getHeartDataEntity)), "UTF-8" ));
			
			if (responseEntiy != null) {
				currentData = responseEntiy.getBody();
				if (currentData != null) {
					han.sendEmptyMessage(99);
				} else {
					han.sendEmptyMessage(0);
				}
			}
			
		} catch (Exception e) {
			han.sendEmptyMessage(404);//超时
		}
	}
	// Main-thread dispatcher for the codes posted by the background methods and the sync flow. Any
	// code without a case, including 1, falls to default, which stores pending hList records
	// locally and shows a failure toast.
	public Handler han = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {

			case 0:
				Toast.makeText(HeartTest.instance, "数据获取失败!", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				{
					// Adds one minute to both totals and writes them to today's row, for example
					// tdsum 12 becomes 13.
					TDsum += 1;
					WKsum += 1;
					
					String sql = "UPDATE tb_timesport SET tdsum=? , wksum=? WHERE usercard = ? and tdtime like ?";
					try {
						db = sportTimeDBHelper.getReadableDatabase();

						db.execSQL(sql, new Object[] { TDsum, WKsum, Define.USER_CardId, df.format(new Date()) + "%" });
					} catch (Exception e) {
						System.err.println("updateLocalSportTimeDBHelper err: "
								+ e.getMessage());
					} finally {

						CommonOperator.closeDB(db);
					}
				}
				break;
			case 96:
				//数据发生了改变
				Toast.makeText(HeartTest.instance, "运动数据已更新!", Toast.LENGTH_SHORT).show();
				break;
			case 97:
				// Replaces hList with the JSON list in msg.obj. When arg1 is 1, both totals also
				// gain 10 and are saved.
				if (HeartTest.hList.size() > 0){
					HeartTest.hList.clear();
					entity.clear();
				}
				HeartTest.hList = gson.fromJson(msg.obj.toString(),
						new TypeToken<List<HeartDataEntity>>() {}.getType());
				
				if(msg.arg1 == 1){//计划时间和运动时间各增加10分钟
					TDsum += 10;
					WKsum += 10;
					
					String sqlAll = "UPDATE tb_timesport SET tdsum=? , wksum=? WHERE usercard = ? and tdtime like ?";
					try {
						db = sportTimeDBHelper.getReadableDatabase();

						db.execSQL(sqlAll, new Object[] { TDsum, WKsum, Define.USER_CardId, df.format(new Date()) + "%" });
					} catch (Exception e) {
						System.err.println("updateLocalSportTimeDBHelper err: "
								+ e.getMessage());
					} finally {

						CommonOperator.closeDB(db);
					}
				}
				
				
				try {
					if (HeartTest.hList.size() > 0) {
						for (int i = 0; i < HeartTest.hList.size(); i++) {
							entity.add(HeartTest.hList.get(i).getUserCardId()
									+ "," + HeartTest.hList.get(i).getMeasureTime()
									+ "," + HeartTest.hList.get(i).getMeasureValue()
									+ "," + HeartTest.hList.get(i).getIsValid());
						}
					}
				} catch (Exception e) {
				}
				break;
			case 98:
					tv_plan_time.setText(String.valueOf(currentData.getPlanTime())+"min");
					tv_whole_time.setText(String.valueOf(String.format("%1$.1f", currentData.getWholeTime()))+"min");
					consume_bar.setMaxValues(300);
					consume_bar.setCurrentValues((float) currentData.getCalorie(),1);
					// Values of 100 or more are divided by 1000 and shown in km, so 1500 shows
					// "1.5km"; smaller values show in m, so 80 shows "80.0m".
					if (currentData.getDinstance() >= 100) {
						tv_dinstance.setText(String.valueOf(String.format("%1$.1f", currentData.getDinstance()/1000))
								+ "km");
					} else {
						tv_dinstance.setText(String.valueOf(String.format("%1$.1f", currentData.getDinstance())) + "m");
					}
					
					if (currentData.getStep()>0) {
						tv_step.setText(String.valueOf(currentData.getStep()));
					} else {
						tv_step.setText("0");
					}
					
					// A plan time of 0 gives the bar a maximum of 1 so that it never gets a zero
					// maximum.
					if(currentData.getPlanTime() == 0){
						sport_bar.setMaxValues(1);//默认显示1分钟
					}else{
						sport_bar.setMaxValues(currentData.getPlanTime());
					}
					
					// The range text is split on "-", for example "60-120" gives xl_low 60 and
					// xl_high 120. In case 98 both bounds are replaced when either differs from the
					// stored value.
					if (!TextUtils.isEmpty(currentData.getRealHeartRange())) {
					   String[] range = currentData.getRealHeartRange().split("-");
					   if(xl_low != (int)Float.parseFloat(range[0]) || xl_high != (int)Float.parseFloat(range[1])){
							xl_low = (int)Float.parseFloat(range[0]);
							xl_high = (int)Float.parseFloat(range[1]);
							tv_real_heart_range.setText(String.valueOf(xl_low)+" - "+ xl_high);
					   }
					} else {
						tv_real_heart_range.setText("- -");
					}
					
					tv_threshold_heart.setText(String.valueOf(currentData.getThresholdHeart()));

				// The server's realtime minutes replace both the shared Define.TDSUM and the local
				// TDsum in this light refresh.
				Define.TDSUM = currentData.getRealTime();
				TDsum = currentData.getRealTime();

				sport_bar.setCurrentValues(currentData.getRealTime(),1);
			 break;
			case 99:
				setValueData();
				break;
			case 101:
				// After a successful upload it plays the success sound and sets update so that the
				// refresh runs every 2 s. It clears the device's stored records and, 3 s later,
				// message 105 refetches the full data set.
				Toast.makeText(HeartTest.instance, "上传成功",
						2000).show();
				play(soundID.get("success"));
				update = true;//刷新标记
				Toast.makeText(HeartTest.instance,
						"正在统计数据,请稍等!", 2000).show();
				handler.postDelayed(updateView, 2000);//2秒之后刷新数据
				//删除设备中测量的数据
				bleLib.deleteData();
				
				han.sendEmptyMessageDelayed(105, 3000);//3秒之后同步一次
				
				break;
			case 102:
				// The server's non-1 result code arrives in arg1 and is shown in the toast.
				play(soundID.get("fail"));
				Toast.makeText(HeartTest.instance, "上传失败,返回参数:"+msg.arg1,
						2000).show();
				break;
			case 103://同步
				// With Bluetooth off, it asks the system to enable it; onActivityResult then
				// continues with lixianlink.
				if(bluetoothAdapter == null){
					Toast.makeText(HeartTest.instance, "该手机暂不支持蓝牙功能", Toast.LENGTH_SHORT).show();
				}else{
					if (!bluetoothAdapter.isEnabled()) {  
						startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);  
					}else{
						lixianlink();
					}
				}
				break;
			case 105:
				getHeartDataBackground();
				break;	
			case 403:
				Toast.makeText(HeartTest.instance, "正在同步中,请不要重复操作", Toast.LENGTH_SHORT).show();
				break;
			case 404:
				//连接超时,保存心率数据
				if(hList.size()>0){
					insertLocalDB();//连接失败,保存到本地中(实时数据)
				}
				Toast.makeText(HeartTest.instance, "请求超时", Toast.LENGTH_SHORT).show();
				break;
			case -8://保存到本地
				insertLocalDB();
				break;
			default:
				//请求失败,保存心率数据
				if(hList.size()>0){
					insertLocalDB();//连接失败,保存到本地中(实时数据)
				}
				Toast.makeText(HeartTest.instance, "请求失败!", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};// 请求服务器成功后，被激活，进行数据填充
	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private static final int REQUEST_ENABLE_BT = 1;
	private ProgressDialog progressDialog;

	Runnable updateView = new Runnable() {
		public void run() {
			try {
				// Each run posts its next run before it does any work, so an exception in this run
				// still keeps the cycle going. The interval is 2 s while update is set and 300000
				// ms (five minutes) otherwise, and the request is skipped without a network.
				if (update) {
					handler.postDelayed(this, 2000);// 2秒 刷新一次
				} else {
					handler.postDelayed(this, 300000);// 五分钟刷新一次
				}
				if(IsNetWorkUtils.isNetworkAvailable((getApplicationContext()))){
					initBackground();
				}
			} catch (Exception e) {
				Log.e("App Runtime Error", e.getMessage());
			}
		}
	};
	int count_loseconnect = 0;
	// Once started, it only reposts itself on handler every 500 ms; it does no other work.
	Runnable updateservice = new Runnable() {
		public void run() {
			try {
				handler.postDelayed(this, 500);
			} catch (Exception e) {
				Log.e("App Runtime Error", e.getMessage());
			}
		}
	};

	// Main-thread handler for the runnables; onDestroy removes everything posted to it.
	private Handler handler = new Handler();

	@SuppressLint("HandlerLeak")
	private Handler bluehandler = new Handler(){
		
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			int resp=msg.what;
			String records=(String) msg.obj;
			if(resp==2){
				if(records.contains("设备扫描开始")){
					if(progressDialog != null){
						 progressDialog.setMessage("搜索设备中...");
					 }
				}else if(records.contains("连接中")){
					if(progressDialog != null){
						progressDialog.show();
						progressDialog.setMessage("正在连接中...");
					}
				}else if(records.contains("设备已连接")){
					if(progressDialog != null){
						progressDialog.setMessage("设备已连接...");
					}
				}else if(records.contains("SYNC开启")){
					if(progressDialog != null){
						progressDialog.setMessage("SYNC开启中"); 
					}
				}else if(records.contains("Sync record")){
					if(progressDialog != null){
						progressDialog.setMessage(records); 
					}
				}else if(records.contains("error")){
					Toast.makeText(HeartTest.instance,"删除数据失败", Toast.LENGTH_SHORT).show();
				}else if(records.contains("设备无数据")){
					allData="nodata";
				}else if(records.contains("同步前需关闭心率")){
					allData = "cgModel";
				}else if(records.contains("SYNC结束")){
					if(progressDialog != null){
						progressDialog.setMessage("SYNC结束"); 
					}
				}else if(records.contains("连接已断开")){//断开连接
					dismissdialog();
					Toast.makeText(HeartTest.instance,"连接已断开", Toast.LENGTH_SHORT).show();
				}
				
				
			}else if(resp==1){//同步完成
				syncDone=1;
				dismissdialog();
				allData = records;
				//自定义分隔符"$"
				allData += "$"+Define.USER_CardId+"$"+(currentData == null ? 0 : currentData.getThresholdHeart())+"$"+xl_high+"$"+xl_low+"$"+Define.TenantId;
				Toast.makeText(HeartTest.instance,"同步完成,开始上传数据...", Toast.LENGTH_SHORT).show();
			
				PostLiXianData();
			}else if(resp==0){
				if(records.contains("未发现指定设备")){
					allData="notfind";
				}else if(records.contains("设备扫描异常")){
					allData="notUsed";
				}else if(records.contains("请先连接")){
					allData = "noLink";
				}
			}else if(resp==3){//同步失败
				
				// syncDone is set to 1 once a sync completes, so a failure report arriving afterwards
				// for the same attempt is ignored. LinkDeviceByAgain resets it to 0 for each new
				// attempt.
				if(syncDone!=1){
          			 // Markers are tested in a fixed order. Only the last branch depends on
          			 // LinkCount: with attempts left it reconnects, otherwise it plays the fail
          			 // sound and shows a toast only for notfind.
          			 if(allData.contains("nodata")){//设备无数据
          				 dismissdialog();
          				 Toast.makeText(HeartTest.instance,"设备暂无数据", Toast.LENGTH_SHORT).show();
          			 }else if(allData.contains("cgModel")){
          				 dismissdialog();
          				 Toast.makeText(HeartTest.instance,"同步前请关闭心率监测模式", Toast.LENGTH_SHORT).show();
          			 }else if(allData.contains("notUsed")){
          				 dismissdialog();
          				 Toast.makeText(HeartTest.instance,"蓝牙不可用", Toast.LENGTH_SHORT).show();
          			 }else if(allData.contains("noLink")){
          				dismissdialog();
          				 Toast.makeText(HeartTest.instance,"请先连接设备", Toast.LENGTH_SHORT).show();
          			 }else{
          				if(LinkCount>0){
          					if(progressDialog != null){
          						progressDialog.setMessage("正在连接中...");
          					}
          					LinkDeviceByAgain();
          				}else{
          					dismissdialog();
          					play(soundID.get("fail"));
          					if(allData.contains("notfind")){
          						Toast.makeText(HeartTest.instance,"连接设备失败", Toast.LENGTH_SHORT).show();
          					}
          				}
          			 }
				}
			}else if(resp==4){//实时更新心率
				
				try {
					// The text must parse as an integer; anything else throws and is only logged.
					updateHeart(Integer.valueOf(records));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};
	private Intent enableBtIntent;
	private HrRealtimeOperator hrRealtimeOp;
	
	 @Override
	 public void onBackPressed() {
		 dismissdialog();
		 Message message = Message.obtain();
		 message.what = 1;
		 message.obj = "back";
		 HomeActivity.instance.generalHandler.sendMessage(message);
	 }

	private AudioManager audioManager;

	private SoundPool soundPool;

	private Map<String, Integer> soundID = new HashMap<String, Integer>();
	 
	@Override
	protected void onDestroy() {
		try {

			super.onDestroy();
			soundPool.release();
			preferences = getSharedPreferences("kexit", MODE_PRIVATE);
			preferences.edit().clear().commit();
			
			handler.removeCallbacksAndMessages(null);	// 清除所有消息，停止运行
			
			handler_autoUpload.removeCallbacksAndMessages(null);
			
			testTimeOp.CountTimeSynchronous();
			
		} catch (Exception e) {
			Log.e("App Runtime Error", "onDestroy error: " + e.getMessage());
		}
	}

	
	
	private Handler handler_autoUpload = new Handler();
	Runnable thread_autoUpload = new Runnable() {
		@Override
		public void run() {
			// The delay is 60000 ms times the configured minutes; a setting of 0 removes pending
			// runs and stops the cycle.
			int uploadDelayTime = timeMultiplier * Common.getAutoUploadTime(getApplicationContext(), Define.USER_CardId);
			
			if(uploadDelayTime == 0){
				handler_autoUpload.removeCallbacksAndMessages(null);
				
			}else{
				//延时uploadDelayTime ms后再次执行
				handler_autoUpload.postDelayed(thread_autoUpload, uploadDelayTime);
				
				//!!需要利用其它线程执行
				if(!isBusy_autoUpload){
					System.out.println("thread_autoUpload 1 time...");
					
					Toast.makeText(HeartTest.this, "自动同步...", Toast.LENGTH_SHORT).show();
				   	new Thread(){
				   		public void run() {
				   			isBusy_autoUpload = true;	// 忙碌状态
				   			
				   			int[] res = uploadHr();

				   			isBusy_autoUpload = false;	// 闲置状态
				   			
				   			// 显示结果
				   			Message msg = new Message();
				   			msg.what = 0;
				   			if(res[0] == 0){
				   				msg.obj = "当前您手机上没有需要同步的数据！";
				   			}else if(res[1] < res[0]){
				   				msg.obj = "当前网络不给力("+" 完成: "+res[1]+"/"+res[0]+" )，客官莫急~";
				   			}else{
				   				msg.obj = "自动同步已完成："+res[1]+"/"+res[0]+"！";
				   			}
				   			
				   			handler_ui_display.sendMessage(msg);
				   		};
				   	}.start();
				}
			}
		}
	};

	// Writable heart database handed to MainService inside a task map under the HR key by
	// updatevaluerange.
	public static SQLiteDatabase hrinfodb;

	public static String deviceAddress;
	private BLELib bleLib;
	Intent m_Intent;
	private SportTimeDBHelper sportTimeDBHelper;
	
	
	Notification m_Notification;
	
	PendingIntent m_PendingIntent;
	public static String token;
	NotificationManager m_NotificationManager;
	// Starts MainService, registers this activity with it, and queues a task of type 9 that
	// carries the writable hrHelper database.
	Runnable updatevaluerange = new Runnable() {
		public void run() {
			try {
				Intent intent = new Intent(HeartTest.this, MainService.class);//mainService是后台的服务
				HeartTest.this.startService(intent);
				hrinfodb = hrHelper.getWritableDatabase();
				Task task;
				Map<String, Object> taskmap = new HashMap<String, Object>();
				taskmap.put(HeartTest.HR, hrinfodb);
				MainService.addActivity(HeartTest.instance);
				task = new Task(9, taskmap);
				MainService.newTask(task);
				
			} catch (Exception e) {
				Log.e("App Runtime Error", e.getMessage());
			}
		}
	};
	// Like updateservice, it only reposts itself every 500 ms once started.
	Runnable loaddata = new Runnable() {
		public void run() {
			try {
				handler.postDelayed(this, 500);
			} catch (Exception e) {
				Log.e("App Runtime Error", e.getMessage());
			}
		}
	};
	
	
	/**
	 * 定时获取数据的定时器
	 */
	private Timer timer;
	
	
	private Handler handler_ui_display;//计算运动时间显示
	
	@SuppressLint("DefaultLocale")
	private int[] uploadHr() {
		int[] res = new int[]{0,0};
		
		Connection conn = null;
		boolean connOpened = false;	// Identified if connection is opened.
		Statement st = null;
		boolean stmtOpened = false;
		
		try {
			List<UserHR> userHRList = hrRealtimeOp.getNotPostDatas(Define.USER_CardId);
			int num = userHRList.size();
			
			res[0] = num;	// total number of need uploading data.
			
			// Loads the MySQL JDBC driver class before the per-row inserts; a failure here ends
			// the method with res[0] already set.
			Class.forName("com.mysql.jdbc.Driver");	// 加载驱动包
			
			for(int index = 0; index < num; index++){
				//获取该条心率数据
				UserHR userHr = userHRList.get(index);
				
				int hrValue = userHr.getHrValue();
				String hrTime = userHr.getHrTime();
				
				//Attach the insert_time to each hr data.
				String hr_insert_time = Common.DATEFORMAT.format(new Date());
				
				Log.i("onedata-----",hrTime + "," + hrValue);
				
				//进行同步操作
				try{
					//先标记为已经上传
					hrRealtimeOp.setIsUpoad(Define.USER_CardId, hrTime, 1);	
					
					String sql_userhr = "insert into tb_userhr(user_id,user_hr,user_hrtime,user_inserttime) "
							+ "values(?,?,?,?)";
					
					int r;
					PreparedStatement ps = conn.prepareStatement(sql_userhr);
					try {
						ps.setString(1, Define.USER_CardId);
						ps.setInt(2, hrValue);
						ps.setString(3, hrTime);
						ps.setString(4, hr_insert_time);
						r = ps.executeUpdate();
					} finally {
						ps.close();
					}
					
					if(r > 0){
						System.out.println("Syn upload hr successfully : hr_value=" + hrValue + " | hr_time= " + hrTime);
						
						//上传成功后删除本地记录
						hrRealtimeOp.deleteLocalHr(Define.USER_CardId, hrTime);
						
						res[1] += 1;	//上传成功数据记录数量
					}else{
						hrRealtimeOp.setIsUpoad(Define.USER_CardId, hrTime, 0);
					}
				}catch(Exception e){
					//同步上传失败，设定为未上传
					hrRealtimeOp.setIsUpoad(Define.USER_CardId, hrTime, 0);
					
					System.err.println("Syn upload hr error："+e.getMessage());
				}
			}
		}catch(Exception e){
			System.err.println("Syn upload hr error："+e.getMessage());
		}finally{
			try {
				if(stmtOpened && !conn.isClosed()){st.close();}
			} catch (Exception e2) {
				e2.getStackTrace();
			}
			
			try {
				if(connOpened && !conn.isClosed()){conn.close();}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return res;
	}
	
	private void updateHeart(int hr_value) throws Exception {
		// Only the first reading for each distinct TIMEFORMAT string is passed on, so further
		// readings with the same formatted time are dropped. A passed reading goes to handler_zwj
		// as what 10 and into the sport-time count.
		Date hr_time = Calendar.getInstance().getTime();
		String user_hrtime_forChart = Common.TIMEFORMAT.format(hr_time);
		
		if(!datetime.equals(user_hrtime_forChart)){
			datetime = user_hrtime_forChart;
			Message msg = Message.obtain();
			msg.what = 10;
			msg.arg1 = hr_value;
			handler_zwj.sendMessage(msg);
			
			coutTestTime(hr_time, hr_value);
		}
	}
	
	/**
	 * 累计运动时间
	 * @param hr_time
	 * @param hr_value
	 */
	private void coutTestTime(Date hr_time, int hr_value){
		// A new TestTimeOperation is built when Common.getWeekDay differs from the stored day,
		// using the current xl range; each reading is then added to today's sport time.
		if(Common.getWeekDay() != weekDay){
			weekDay = Common.getWeekDay();
			
			int[] hrRange = new int[]{xl_low, xl_high};
			testTimeOp = new TestTimeOperation(Define.USER_CardId, hrRange, getApplicationContext(), handler_ui_display);
			
		}
		testTimeOp.countTodaySportTime(hr_time, hr_value);	
	}
	private void setValueData(){
		
				tv_threshold_heart.setText(String.valueOf(currentData.getThresholdHeart()));
				tv_plan_time.setText(String.valueOf(currentData.getPlanTime())+"min");
				tv_whole_time.setText(String.valueOf(String.format("%1$.1f", currentData.getWholeTime()))+"min");
				
				if (currentData.getDinstance()>=100) {
					tv_dinstance.setText(String.valueOf(String.format("%1$.1f", currentData.getDinstance()/1000))
							+ "km");
				} else {
					tv_dinstance.setText(String.valueOf(String.format("%1$.1f", currentData.getDinstance())) + "m");
				}
				
				if (currentData.getStep()>0) {
					tv_step.setText(String.valueOf(currentData.getStep()));
				} else {
					tv_step.setText("0");
				}
				
				
				if(currentData.getPlanTime() == 0){
					sport_bar.setMaxValues(1);//默认显示1分钟
				}else{
					sport_bar.setMaxValues(currentData.getPlanTime());
				}
				sport_bar.setCurrentValues(currentData.getRealTime(),1);
				
				xinlv_bar.setMaxValues(currentData.getThresholdHeart());
				
				
				consume_bar.setMaxValues(300);
				consume_bar.setCurrentValues((float) currentData.getCalorie(),1);
				
				if (!TextUtils.isEmpty(currentData.getRealHeartRange())) {
					   String[] range = currentData.getRealHeartRange().split("-");
					   xl_low = (int)Float.parseFloat(range[0]);
						xl_high = (int)Float.parseFloat(range[1]);
						tv_real_heart_range.setText(String.valueOf(xl_low)+" - "+ xl_high);
					} else {
						tv_real_heart_range.setText("- -");
					}
				
			
			// localHrCount is the count of local realtime rows found at creation and chooses between the
			// two branches below. In both, an existing row for today overrides the server's
			// realtime minutes.
			if(localHrCount == 0){
				try {
					db = sportTimeDBHelper.getReadableDatabase();
					
					String sql = "SELECT * FROM tb_timesport WHERE usercard = ? and tdtime like ?";
					
					cursor = db.rawQuery(sql, new String[] { Define.USER_CardId, df.format(new Date()) + "%" });
					
					Log.i("tb_timesport Count===>", cursor.getCount()+"");
					
					if(cursor.getCount()>0 && cursor !=null){//表里面有数据
						if (cursor.moveToFirst()) {
							int tdsum = cursor.getColumnIndex("tdsum");
							int wksum = cursor.getColumnIndex("wksum");
							
							Define.TDSUM = cursor.getInt(tdsum);
							Define.WKSUM = cursor.getInt(wksum);
							
							TDsum = Define.TDSUM;
							WKsum = Define.WKSUM;
							
							Log.i("LocalSportTime-->tdsum:", Define.TDSUM
									+ ",wksun:" + Define.WKSUM);
						}
					}else{//表中没数据，说明是第一次
						
						// No row for today: it takes the server's realtime minutes and inserts a
						// new row whose wksum is the current Define.WKSUM.
						Define.TDSUM = currentData.getRealTime();//计算总时间
						TDsum = Define.TDSUM;//计算总时间
						WKsum = Define.WKSUM;//计算总时间
						String sql3 = "insert into tb_timesport ( usercard, tdsum, wksum, tdtime, createtime ) values ( ?, ?, ?, ?, ?)";
								db.execSQL(sql3, new Object[] { Define.USER_CardId,
										String.format("%f", currentData.getRealTime()),
										String.format("%f", WKsum), df.format(new Date()),
										format.format(new Date()) });
					}
				} catch (Exception e) {
					System.err.println("SQLite tb_timesport err: "
							+ e.getMessage());
				} finally {
					CommonOperator.closeCursor(cursor);
					CommonOperator.closeDB(db);
				}

				
				  
			}else{
				try {
					db = sportTimeDBHelper.getReadableDatabase();
					
					String sql = "SELECT * FROM tb_timesport WHERE usercard = ? and tdtime like ?";
					
					cursor = db.rawQuery(sql, new String[] { Define.USER_CardId, df.format(new Date()) + "%" });
					
					if (cursor != null && cursor.getCount() > 0) {
						if (cursor.getCount() > 0) {
							if (cursor.moveToFirst()) {
								int tdsum = cursor.getColumnIndex("tdsum");
								int wksum = cursor.getColumnIndex("wksum");
								
								Define.TDSUM = cursor.getInt(tdsum);
								Define.WKSUM = cursor.getInt(wksum);
								
								TDsum = Define.TDSUM;
								WKsum = Define.WKSUM;
								
								Log.i("LocalSportTime-->", "tdsum:" + Define.TDSUM
										+ ",wksun:" + Define.WKSUM);
							}
						}else{
							Define.TDSUM = currentData.getRealTime();//计算总时间
							TDsum = currentData.getRealTime();//计算总时间
						}
					} else {
						// No row for today: it inserts one with the server's realtime minutes and
						// a wksum of 0. The fields are then copied from Define after the finally
						// block.
						Define.TDSUM = currentData.getRealTime();
						//第一次插入数据
						String sql3 = "insert into tb_timesport ( usercard, tdsum, wksum, tdtime, createtime ) values ( ?, ?, ?, ?, ?)";
						db.execSQL(sql3, new Object[] { Define.USER_CardId,
										String.format("%f", currentData.getRealTime()),
										String.format("%f", 0f), df.format(new Date()),
										format.format(new Date()) });
						
					}
				} catch (Exception e) {
					System.err.println("SQLite tb_timesport err: "
							+ e.getMessage());
				} finally {
					CommonOperator.closeCursor(cursor);
					CommonOperator.closeDB(db);
				}
				
				TDsum = Define.TDSUM;
				WKsum = Define.WKSUM;
			}
			
			TestTimeOperation.getLocalData();
			// Runs after the range has been parsed above, so the new TestTimeOperation gets the
			// current xl_low and xl_high.
			initCountTestTime();
	}

	 private void initCountTestTime() {
		 updateDisplay(); 
	}
	 
	 private void updateDisplay(){
		 // Recording the day here keeps coutTestTime from rebuilding testTimeOp again on the same
		 // day.
		 weekDay = Common.getWeekDay();
		 int[] hrRange = new int[]{xl_low, xl_high};
		 testTimeOp = new TestTimeOperation(Define.USER_CardId, hrRange, getApplicationContext(), handler_ui_display);
	 }
	
	
	final Handler handler_zwj = new Handler()
	{
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg)
		{
			int ct=0,ctt=0;
			switch (msg.what)
			{
			
			
			case 9:
				Toast.makeText(instance, "记步功能正在研发中", 2000).show();
				break;
			// Readings above 1000 are ignored; other values are shown on the heart arc bar.
			case 10:
				if (msg.arg1 > 1000)
					break;
				
				if (msg.arg1 < 60 || msg.arg1 > xl_high) {
					if (ctt == 0) {
						if (msg.arg1 >= 60 && msg.arg1 > xl_high && currentData != null) {
							// 偏离正常范围
							currentData.getThresholdHeart();
						}
					}
				}

				// 设置心率视图
				
				xinlv_bar.setCurrentValues(msg.arg1, 0);
				break;
			default:
				break;
			}
		}
	};
	
	
	//离线联机上报
	@Background
	void PostLiXianData() {
		try {

			new GsonBuilder().setDateFormat(
					"yyyy-MM-dd HH:mm:ss").create();


			sendOffLineDataService
					.setRootUrl(InnerContacts.REST_DATASERVICE_PATH);
			ResponseEntity<Integer> responseEntiy = sendOffLineDataService
					.sendOffLineData(allData);

			if (responseEntiy != null) {
				
				Message msg = Message.obtain();
				if(responseEntiy.getBody() == 1){
					msg.what = 101;
				}else{
					msg.what = 102;
					msg.arg1 = responseEntiy.getBody();
				}
				han.sendMessage(msg);
			}

		}  catch (Exception e) {
			han.sendEmptyMessage(404);//超时
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BT) {
			// Any result but RESULT_CANCELED continues with the sync.
			if (resultCode != RESULT_CANCELED){
				//返回0，代表开启蓝牙失败
			lixianlink();//获取当前绑定的蓝牙地址
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void lixianlink() {
		
		if(TextUtils.isEmpty(Define.DEVICE_ADDRESS)){//获取当前绑定的蓝牙地址
			try {
				db = linkDeviceDBHelper.getReadableDatabase();
				String sql_select = "SELECT * FROM tb_linkdevice WHERE user_idcard = ?";
				cursor = db.rawQuery(sql_select, new String[] { Define.USER_CardId });
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							Define.DEVICE_ADDRESS = cursor.getString(cursor
									.getColumnIndex("device_address"));
							LinkBluetoothActivity.nowlinkString = cursor
									.getString(cursor
											.getColumnIndex("device_name"));
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception e) {
				System.err
						.println("SQLite tb_linkdevice err: " + e.getMessage());
			} finally {
				CommonOperator.closeCursor(cursor);
				CommonOperator.closeDB(db);
			}
		}
		
		if(!TextUtils.isEmpty(Define.DEVICE_ADDRESS)){//如果不为空
			 showdialog("初始化中,请稍后");
			 LinkCount=1;//连接次数
			 LinkDeviceByAgain();
		}else{
			Toast.makeText(instance,"尚未连接过设备", Toast.LENGTH_SHORT).show();
		}
	}
	
	//重复链接设备
			public boolean LinkDeviceByAgain(){
				boolean started=false;
				if(LinkCount>0){
					// Clearing allData and syncDone before each sync stops markers from the previous
					// attempt from steering the resp 3 handling.
					allData="";
					syncDone=0;
					LinkCount--;
					// Starts the BLE sync with the stored address; progress and results come back
					// through didGetRecords.
					bleLib.startSync(Define.DEVICE_ADDRESS);
				}
				return started;
			}

	@Override
	public void didGetRecords(String records, int resp) {
		Message msg=new Message();
		msg.what=resp;
		msg.obj=records;
		bluehandler.sendMessage(msg);
	}
	
	private void showdialog(String message){
		// Marks a sync as active and reuses a single ProgressDialog. Back can cancel it but a
		// touch outside cannot. Cancelling shows a toast, clears atlink and disconnects BLE; each
		// call sets the listener again.
		atlink = true;
		if (progressDialog == null) {
            progressDialog = ProgressDialog.show(HeartTest.instance, "",message, true);
        } else {
           progressDialog.setMessage(message);
           progressDialog.show();
        }
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					Toast.makeText(HeartTest.instance,"已取消同步", Toast.LENGTH_SHORT).show();
					atlink = false;
					bleLib.disConnect();
				}
        	});
	}
	private void dismissdialog(){
		// Clears atlink even when no dialog exists, so refresh and taps can start a new sync.
		atlink = false;
		if(progressDialog != null){
      		 progressDialog.dismiss();
      	}
	}
	//心率数据保存到本地
	private void insertLocalDB(){
		String sql = "INSERT INTO tb_userhr ( user_id, user_hr, user_hrtime, user_hrflag, isupload ) values ( ?, ?, ?, ?, ?)";
		SQLiteDatabase hrRealtimeDB = hrRealtimeDBHelper.getReadableDatabase();
		hrRealtimeDB.beginTransaction();
		
		SQLiteStatement stmt = hrRealtimeDB.compileStatement(sql);
		
		if(hList.size() > 0){
			for(int i = 0 ; i < hList.size(); i ++){
				stmt.bindString(1, hList.get(i).getUserCardId());
				stmt.bindLong(2, hList.get(i).getMeasureValue());
				stmt.bindString(3, hList.get(i).getMeasureTime());
				stmt.bindLong(4, hList.get(i).getIsValid());
				stmt.bindLong(5, 0);//标记为未上传

				stmt.execute();
				stmt.clearBindings();
			}
			hList.clear();
			entity.clear();
		}
		
		hrRealtimeDB.setTransactionSuccessful();
       	hrRealtimeDB.endTransaction();
	}
}
