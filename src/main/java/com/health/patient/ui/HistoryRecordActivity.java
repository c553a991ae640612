/*
 * Shows the history of one kind of measurement, picked by the intent extra type (1 body weight, 2
 * blood pressure, 3 blood sugar, 4 blood fat), beside a summary panel filled from the other
 * extras. onCreate binds views, then initView sets adapters and placeholders, then DoInBackground
 * fetches the first page of 7 records off the main thread. The background methods fill record
 * lists and post codes to generalHandler. On the main thread, generalHandler builds the month-day
 * date list list1 and the list for the selected date. Pulling up loads the next page through
 * RefreshBackground, and a CHANGEDAY message switches the shown date.
 */
package com.health.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.adapter.RecordDataList1Adapter;
import com.health.patient.adapter.RecordDataList2Adapter;
import com.health.patient.adapter.RecordDataList3Adapter;
import com.health.patient.adapter.RecordDataList4Adapter;
import com.health.patient.adapter.RecordDateListAdapter;
import com.health.patient.entity.BloodFatEntity;
import com.health.patient.entity.BloodPressureEntity;
import com.health.patient.entity.BloodSugarEntity;
import com.health.patient.entity.BodyQualityEntity;
import com.health.patient.entity.LstBloodFat;
import com.health.patient.entity.LstBloodPressure;
import com.health.patient.entity.LstBloodSugar;
import com.health.patient.entity.LstBodyQuality;
import com.health.patient.entity.RecordQueryEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.QueryBloodFatService;
import com.health.patient.services.QueryBloodPressureService;
import com.health.patient.services.QueryBloodSugarService;
import com.health.patient.services.QueryBodyQualityService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.sample.rsa.RSAEncode;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

/**
 * 历史记录
 * 
 */
@EActivity
public class HistoryRecordActivity extends BaseActivity implements View.OnClickListener   {
	/**
	 * Set in onCreate and used as the Context for the toasts and the adapters.
	 */
	public static HistoryRecordActivity instance = null;
	/**
	 * Posted by the pull-down callback to the static handler, which only ends the refresh spinner.
	 */
	private static final int COMPLETE = 0x2711;
	/**
	 * In generalHandler, arg1 carries the chosen position in list1 and obj the month-day text to
	 * match, such as "03-05".
	 */
	public static final int CHANGEDAY = 0x2712;//切换日期


	
	/**
	 * Each service is injected by AndroidAnnotations. DoInBackground sets a root URL on the one
	 * for the screen's type, and RefreshBackground reuses that setting without setting it again.
	 */
	@RestService
	QueryBodyQualityService queryBodyQualityService;				//体质体重历史记录查询
	@RestService
	QueryBloodPressureService queryBloodPressureService;			//血压历史记录查询
	@RestService
	QueryBloodSugarService queryBloodSugarService;					//血糖历史记录查询
	@RestService
	QueryBloodFatService queryBloodFatService;						//血脂历史记录查询
	
	/**
	 * Holds the last parsed response of each type; the record lists below take its lst, so only
	 * the field matching type is filled.
	 */
	private LstBodyQuality lstBodyQuality;//体质体重历史记录列表
	private LstBloodPressure lstBloodPressure;//血压历史记录列表
	private LstBloodSugar lstBloodSugar;//血糖历史记录列表
	private LstBloodFat lstBloodFat;//血脂历史记录列表
	
	private RecordDataList1Adapter recordDataList1Adapter;//体质体重适配器
	private RecordDataList2Adapter recordDataList2Adapter;//血压适配器
	private RecordDataList3Adapter recordDataList3Adapter;//血糖适配器
	private RecordDataList4Adapter recordDataList4Adapter;//血脂适配器
	private RecordDateListAdapter recordDateListAdapter;//日期列表适配器
	
	/**
	 * Date keys for the date list, each {month-day, marker}, where marker "1" is the highlighted
	 * date and "0" any other. The same list object is given to recordDateListAdapter, so changes
	 * show after notifyDataSetChanged.
	 */
	private ArrayList<String[]> list1 = new ArrayList<String[]>();
	/**
	 * The full list of loaded records for a type: DoInBackground replaces it with the first page,
	 * and RefreshBackground appends later pages to it.
	 */
	private List<BodyQualityEntity> bodyQualityEntities = new ArrayList<BodyQualityEntity>();//体质体重实体列表
	/**
	 * The records of the selected date, with the placeholder entity at index 0. It is the data of
	 * the type's record adapter, so it is cleared and refilled in place and never replaced.
	 */
	private List<BodyQualityEntity> evebodyQualityEntities = new ArrayList<BodyQualityEntity>();//体质体重选择日期
	private List<BloodPressureEntity> bloodPressureEntities = new ArrayList<BloodPressureEntity>();//血压实体列表
	private List<BloodPressureEntity> evebloodPressureEntities = new ArrayList<BloodPressureEntity>();//血压选择日期
	private List<BloodSugarEntity> bloodSugarEntities = new ArrayList<BloodSugarEntity>();//血糖实体列表
	private List<BloodSugarEntity> evebloodSugarEntities = new ArrayList<BloodSugarEntity>();//血糖选择日期
	private List<BloodFatEntity> bloodFatEntities = new ArrayList<BloodFatEntity>();//血脂实体列表
	private List<BloodFatEntity> evebloodFatEntities = new ArrayList<BloodFatEntity>();//血脂选择日期
	
	private int loadedPages = 1;//已加载页数,下次请求的下标为loadedPages-1
	private String date = "";//日期时间
	private String data1 = "";//数据一
	private String data2 = "";//数据二
	private String data3 = "";//数据三
	private String data4 = "";//数据四
	/**
	 * Summary state from the intent; which icon each value picks depends on type, as set in
	 * initView.
	 */
	private int status = 0;//状态,是否正常
	private int type = 0;// 类型，1为体质体重，2为血压，3为血糖,4为血脂
	/**
	 * Static so the static handler can reach it; its refreshable view is the date list.
	 */
	private static PullToRefreshListView recode_relist;
	
	/** 历史记录 **/
	private ImageView record_back,record_image;
	private TextView record_title,record_lay11,record_lay12,record_lay21,
					record_lay22,record_lay23,record_lay31,record_lay32,record_lay33,
					record_lay41,record_lay42,record_lay43,record_lay51,record_lay52,record_lay53;
	private TextView record_lay61,record_lay62;
	private View record_lay1,record_lay2,record_lay3,record_lay4,record_lay5,record_lay6;
	private ListView record_list;
	private ListView dateListView;
	
	/**
	 * All three arrays are indexed by type - 1 in initView.
	 */
	String[] title = new String[]{"体质体重历史记录","血压历史记录","血糖历史记录","血脂历史记录"};
	String[] lay12 = new String[]{"体质体重","血压","血糖","血脂"};
	String[] lay62 = new String[]{"体质体重记录","血压记录","血糖记录","血脂记录"};
	
	/**
	 * sdf parses measure_time and dsf formats it for record_lay61, so "2016/03/05 08:00:00" is
	 * shown as "2016-03-05".
	 */
	SimpleDateFormat dsf=new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	/**
	 * One placeholder per type, filled in initView and kept at index 0 of the matching per-date
	 * list.
	 */
	BodyQualityEntity entity1=new BodyQualityEntity();
	BloodPressureEntity entity2=new BloodPressureEntity();
	BloodSugarEntity entity3=new BloodSugarEntity();
	BloodFatEntity entity4=new BloodFatEntity();
	
	/**
	 * Handles only COMPLETE, and because it is static it reaches the list through the static
	 * recode_relist.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMPLETE:
				recode_relist.onRefreshComplete();
				break;
			}
		}
	};
	
	/**
	 * Static, so its value is shared by every instance; the background methods, case 3 of
	 * generalHandler and onDestroy write it.
	 */
	private static boolean flag = true;
	/**
	 * Runs on the main thread and receives every result of the background methods. Codes: 1 first
	 * page loaded, 2 null response, 3 next page loaded, 404 exception in a request, CHANGEDAY date
	 * chosen; any other code only ends the refresh.
	 */
	public Handler generalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 获取信息成功

				// Builds list1 and fills the per-date list with the first date's records. Example:
				// times 2016/03/05 08:00:00, 2016/03/05 20:00:00 and 2016/03/04 09:00:00 give
				// list1 [03-05 "1", 03-04 "0"], and both 03-05 records follow the placeholder.
				if (type == 1) {
					for (BodyQualityEntity listbody : bodyQualityEntities) {
						int flag = 0;
						// 获取年和月日
						String[] listyear = listbody.getMeasure_time().split(" ")[0].split("/");
						String[] y1 = new String[] { listyear[1] + "-" + listyear[2], "0" };// 用于判断日期
						// The first key added to an empty list1 is marked "1", so the first
						// record's date starts selected. Each later key is added with "0" only
						// when no existing key contains it.
						if (list1.size() != 0) {
							for (String[] yy : list1) {
								// 用于判断
								if (yy[0].contains(listyear[1] + "-" + listyear[2])) {
									flag = 1;
								}
							}
							if (flag == 0) {
								list1.add(y1);
							}
						} else {
							y1[1] = "1";
							list1.add(y1);
						}
						// Only records whose key equals the first entry of list1 are added, after
						// the placeholder at index 0.
						if (list1.get(0)[0].equals(listyear[1] + "-" + listyear[2])) {
							evebodyQualityEntities.add(listbody);
						}
					}
					try {
						// Index 1 is the first real record, so the date label is set only when at
						// least one record followed the placeholder.
						if(evebodyQualityEntities.size()>=2){
							record_lay61.setText(dsf.format(sdf.parse(evebodyQualityEntities.get(1).getMeasure_time())));
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The adapter holds the same list object, so notifying it is enough to show
					// the new rows.
					recordDataList1Adapter.notifyDataSetChanged();
				} else if (type == 2) {
					for (BloodPressureEntity listbody : bloodPressureEntities) {
						int flag = 0;
						// 获取年和月日
						String[] listyear = listbody.getMeasure_time().split(" ")[0].split("/");
						String[] y1 = new String[] { listyear[1] + "-" + listyear[2], "0" };// 用于判断日期
						if (list1.size() != 0) {
							for (String[] yy : list1) {
								// 用于判断
								if (yy[0].contains(listyear[1] + "-" + listyear[2])) {
									flag = 1;
								}
							}
							if (flag == 0) {
								list1.add(y1);
							}
						} else {
							y1[1] = "1";
							list1.add(y1);
						}
						if (list1.get(0)[0].equals(listyear[1] + "-" + listyear[2])) {
							evebloodPressureEntities.add(listbody);
						}
					}
					try {
						if(evebloodPressureEntities.size()>=2){
							record_lay61.setText(dsf.format(sdf.parse(evebloodPressureEntities.get(1).getMeasure_time())));
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					recordDataList2Adapter.notifyDataSetChanged();
				} else if (type == 3) {
					for (BloodSugarEntity listbody : bloodSugarEntities) {
						int flag = 0;
						// 获取年和月日
						String[] listyear = listbody.getMeasure_time().split(" ")[0].split("/");
						String[] y1 = new String[] { listyear[1] + "-" + listyear[2], "0" };// 用于判断日期
						if (list1.size() != 0) {
							for (String[] yy : list1) {
								// 用于判断
								if (yy[0].contains(listyear[1] + "-" + listyear[2])) {
									flag = 1;
								}
							}
							if (flag == 0) {
								list1.add(y1);
							}
						} else {
							y1[1] = "1";
							list1.add(y1);
						}
						if (list1.get(0)[0].equals(listyear[1] + "-" + listyear[2])) {
							evebloodSugarEntities.add(listbody);
						}
					}
					try {
						if(evebloodSugarEntities.size()>=2){
							record_lay61.setText(dsf.format(sdf.parse(evebloodSugarEntities.get(1).getMeasure_time())));
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					recordDataList3Adapter.notifyDataSetChanged();
				} else if (type == 4) {
					for (BloodFatEntity listbody : bloodFatEntities) {
						int flag = 0;
						// 获取年和月日
						String[] listyear = listbody.getMeasure_time().split(" ")[0].split("/");
						String[] y1 = new String[] { listyear[1] + "-" + listyear[2], "0" };// 用于判断日期
						if (list1.size() != 0) {
							for (String[] yy : list1) {
								// 用于判断
								if (yy[0].contains(listyear[1] + "-" + listyear[2])) {
									flag = 1;
								}
							}
							if (flag == 0) {
								list1.add(y1);
							}
						} else {
							y1[1] = "1";
							list1.add(y1);
						}
						if (list1.get(0)[0].equals(listyear[1] + "-" + listyear[2])) {
							evebloodFatEntities.add(listbody);
						}
					}
					try {
						if(evebloodFatEntities.size()>=2){
							record_lay61.setText(dsf.format(sdf.parse(evebloodFatEntities.get(1).getMeasure_time())));
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					recordDataList4Adapter.notifyDataSetChanged();
				}
				// The date list is refreshed for every type. Counting the first page as loaded
				// lets the next pull-up ask for the page after it.
				recordDateListAdapter.notifyDataSetChanged();
				recode_relist.onRefreshComplete();
				
				loadedPages++;
				break;
			// Sent when a service returned null; the lists on screen are left as they were.
			case 2:
				recode_relist.onRefreshComplete();
				Toast.makeText(instance, "The data is null",2000).show();
				break;
			// arg1 is 1 when the new page held records and 0 when it was empty.
			case 3://获取更多数据
				if (msg.arg1 > 0) {
					// Walks the whole record list, already extended by RefreshBackground, and adds
					// only keys not yet in list1, each with marker "0", so the selected date keeps
					// its mark. The per-date lists are not rebuilt here, so records of a new page
					// reach the detail list once a date is chosen through CHANGEDAY.
					if (type == 1) {
						for (BodyQualityEntity listbody : bodyQualityEntities) {
							boolean flag = false;
							// 获取年和月日
							String[] listyear = listbody.getMeasure_time().split(" ")[0].split("/");
							String[] y1 = new String[] { listyear[1] + "-" + listyear[2], "0" };
							if (list1.size() == 0) {
								list1.add(y1);
							} else {
								for (int i = 0; i < list1.size(); i++) {
									// Here the check is an exact match of the key, and the loop
									// stops at the first hit.
									if (list1.get(i)[0].equals(listyear[1] + "-" + listyear[2])) {
										flag = true;
										break;
									}
								}
								if (!flag) {
									list1.add(y1);
								}
							}
						}
					} else if (type == 2) {
						for (BloodPressureEntity listbody : bloodPressureEntities) {
							boolean flag = false;
							// 获取年和月日
							String[] listyear = listbody.getMeasure_time().split(" ")[0].split("/");
							String[] y1 = new String[] { listyear[1] + "-" + listyear[2], "0" };
							if (list1.size() == 0) {
								list1.add(y1);
							} else {
								for (int i = 0; i < list1.size(); i++) {
									if (list1.get(i)[0].equals(listyear[1] + "-" + listyear[2])) {
										flag = true;
										break;
									}
								}
								if (!flag) {
									list1.add(y1);
								}
							}
						}
					}else if (type == 3) {
						for (BloodSugarEntity listbody : bloodSugarEntities) {
							boolean flag = false;
							// 获取年和月日
							String[] listyear = listbody.getMeasure_time().split(" ")[0].split("/");
							String[] y1 = new String[] { listyear[1] + "-" + listyear[2], "0" };
							if (list1.size() == 0) {
								list1.add(y1);
							} else {
								for (int i = 0; i < list1.size(); i++) {
									if (list1.get(i)[0].equals(listyear[1] + "-" + listyear[2])) {
										flag = true;
										break;
									}
								}
								if (!flag) {
									list1.add(y1);
								}
							}
						}
					}else if (type == 4) {
						for (BloodFatEntity listbody : bloodFatEntities) {
							boolean flag = false;
							// 获取年和月日
							String[] listyear = listbody.getMeasure_time().split(" ")[0].split("/");
							String[] y1 = new String[] { listyear[1] + "-" + listyear[2], "0" };
							if (list1.size() == 0) {
								list1.add(y1);
							} else {
								for (int i = 0; i < list1.size(); i++) {
									if (list1.get(i)[0].equals(listyear[1] + "-" + listyear[2])) {
										flag = true;
										break;
									}
								}
								if (!flag) {
									list1.add(y1);
								}
							}
						}
					}
					recordDateListAdapter.notifyDataSetChanged();
					Toast.makeText(instance, "数据加载完成",2000).show();
					// Outside the loops this name refers to the static flag, not to the loops'
					// local booleans.
					flag = true;
					// Only a page that held records advances loadedPages, so after an empty page
					// the next pull-up asks for the same index again.
					loadedPages++;
				}else{
					Toast.makeText(instance, "没有更多了",2000).show();
				}
				recode_relist.onRefreshComplete();
				break;
			// Sent from the catch block of either background method, so any exception in building,
			// sending, decrypting or parsing a request ends up here.
			case 404://请求超时
				recode_relist.onRefreshComplete();
				Toast.makeText(instance, "请求超时",2000).show();
				break;
			// Marks only position arg1 as selected; an arg1 outside the range of list1 leaves no
			// date marked.
			case CHANGEDAY:
				for (int i = 0; i < list1.size(); i++) {

					if (msg.arg1 == i) {
						list1.get(i)[1] = "1";
					} else {
						list1.get(i)[1] = "0";
					}
				}
				// An empty obj text only moves the mark. Otherwise the per-date list is rebuilt as
				// the placeholder followed by every record whose key contains the text; for
				// example, obj "03-05" keeps both 2016/03/05 records.
				if (!"".equals(msg.obj.toString())) {
					if (type == 1) {
						evebodyQualityEntities.clear();
						evebodyQualityEntities.add(entity1);
						try {
							for (BodyQualityEntity bodylist : bodyQualityEntities) {
								String[] listyear = bodylist.getMeasure_time().split(" ")[0].split("/");
								if ((listyear[1] + "-" + listyear[2]).contains(msg.obj.toString())) {
									evebodyQualityEntities.add(bodylist);
								}
							}
							try {
								// If no record matched, get(1) throws an
								// IndexOutOfBoundsException; the outer catch logs it, and the
								// label keeps its former date.
								record_lay61.setText(dsf.format(sdf.parse(evebodyQualityEntities.get(1).getMeasure_time())));
							} catch (ParseException e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							Log.e("change_day_error", e.getMessage());
						}
						// The adapter is notified even after a logged failure, so the cleared list
						// with only the placeholder is shown.
						recordDataList1Adapter.notifyDataSetChanged();
					}else if (type == 2) {
						evebloodPressureEntities.clear();
						evebloodPressureEntities.add(entity2);
						try {
							for (BloodPressureEntity bodylist : bloodPressureEntities) {
								String[] listyear = bodylist.getMeasure_time().split(" ")[0].split("/");
								if ((listyear[1] + "-" + listyear[2]).contains(msg.obj.toString())) {
									evebloodPressureEntities.add(bodylist);
								}
							}
							try {
								record_lay61.setText(dsf.format(sdf.parse(evebloodPressureEntities.get(1).getMeasure_time())));
							} catch (ParseException e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							Log.e("change_day_error", e.getMessage());
						}
						recordDataList2Adapter.notifyDataSetChanged();
					}else if (type == 3) {
						evebloodSugarEntities.clear();
						evebloodSugarEntities.add(entity3);
						try {
							for (BloodSugarEntity bodylist : bloodSugarEntities) {
								String[] listyear = bodylist.getMeasure_time().split(" ")[0].split("/");
								if ((listyear[1] + "-" + listyear[2]).contains(msg.obj.toString())) {
									evebloodSugarEntities.add(bodylist);
								}
							}
							try {
								record_lay61.setText(dsf.format(sdf.parse(evebloodSugarEntities.get(1).getMeasure_time())));
							} catch (ParseException e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							Log.e("change_day_error", e.getMessage());
						}
						recordDataList3Adapter.notifyDataSetChanged();
					}else if (type == 4) {
						evebloodFatEntities.clear();
						evebloodFatEntities.add(entity4);
						try {
							for (BloodFatEntity bodylist : bloodFatEntities) {
								String[] listyear = bodylist.getMeasure_time().split(" ")[0].split("/");
								if ((listyear[1] + "-" + listyear[2]).contains(msg.obj.toString())) {
									evebloodFatEntities.add(bodylist);
								}
							}
							try {
								record_lay61.setText(dsf.format(sdf.parse(evebloodFatEntities.get(1).getMeasure_time())));
							} catch (ParseException e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							Log.e("change_day_error", e.getMessage());
						}
						recordDataList4Adapter.notifyDataSetChanged();
					}
				}
				// Both the date list and the spinner are updated for every type, including an
				// empty obj text.
				recordDateListAdapter.notifyDataSetChanged();
				recode_relist.onRefreshComplete();
				break;
			// Any code not listed above, COMPLETE included, only ends the refresh here.
			default:
				recode_relist.onRefreshComplete();
				break;
			}
		}
	};

	/**
	 * The order matters: views are bound before initView uses them, and DoInBackground starts
	 * last, so by the time the handler runs the adapters and placeholders are in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_historyrecord);
		
		instance = this;
		Intent intent=getIntent();
		date=intent.getStringExtra("date");
		data1=intent.getStringExtra("data1");
		data2=intent.getStringExtra("data2");
		data3=intent.getStringExtra("data3");
		data4=intent.getStringExtra("data4");
		status=intent.getIntExtra("status", 0);
		// A missing type extra means type 1, and a missing status means 0.
		type=intent.getIntExtra("type", 1);
		
		// 实例化适配器
		recordDateListAdapter = new RecordDateListAdapter(instance);
		recordDataList1Adapter = new RecordDataList1Adapter(instance);
		recordDataList2Adapter = new RecordDataList2Adapter(instance);
		recordDataList3Adapter = new RecordDataList3Adapter(instance);
		recordDataList4Adapter = new RecordDataList4Adapter(instance);

		/** 历史记录页面 */
		findViewById();
		initView();

		DoInBackground();
	}

	/**
	 * 绑定id
	 */
	private void findViewById() {
		/** 历史记录 **/
		record_back = (ImageView) findViewById(R.id.record_back);
		record_image = (ImageView) findViewById(R.id.record_image);
		record_list = (ListView) findViewById(R.id.record_list);
		// Pulling from the end makes loading more start from the bottom of the date list, which is
		// the ListView inside this widget.
		recode_relist = (PullToRefreshListView) findViewById(R.id.recode_relist);
        recode_relist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        dateListView = recode_relist.getRefreshableView();
		
		record_title = (TextView) findViewById(R.id.record_title);
		record_lay11 = (TextView) findViewById(R.id.record_lay11);
		record_lay12 = (TextView) findViewById(R.id.record_lay12);
		record_lay21 = (TextView) findViewById(R.id.record_lay21);
		record_lay22 = (TextView) findViewById(R.id.record_lay22);
		record_lay23 = (TextView) findViewById(R.id.record_lay23);
		record_lay31 = (TextView) findViewById(R.id.record_lay31);
		record_lay32 = (TextView) findViewById(R.id.record_lay32);
		record_lay33 = (TextView) findViewById(R.id.record_lay33);
		record_lay41 = (TextView) findViewById(R.id.record_lay41);
		record_lay42 = (TextView) findViewById(R.id.record_lay42);
		record_lay43 = (TextView) findViewById(R.id.record_lay43);
		record_lay51 = (TextView) findViewById(R.id.record_lay51);
		record_lay52 = (TextView) findViewById(R.id.record_lay52);
		record_lay53 = (TextView) findViewById(R.id.record_lay53);
		record_lay61 = (TextView) findViewById(R.id.record_lay61);
		record_lay62 = (TextView) findViewById(R.id.record_lay62);
		
		record_lay1 = findViewById(R.id.record_lay1);
		record_lay2 = findViewById(R.id.record_lay2);
		record_lay3 = findViewById(R.id.record_lay3);
		record_lay4 = findViewById(R.id.record_lay4);
		record_lay5 = findViewById(R.id.record_lay5);
		record_lay6 = findViewById(R.id.record_lay6);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		/** 历史记录 **/
		recordDateListAdapter.setData(list1);
		// The date adapter gets list1 before anything fills it, and later edits reach it through
		// notifyDataSetChanged.
		dateListView.setAdapter(recordDateListAdapter);
		// Each type branch puts its placeholder at index 0 of its per-date list, labels the
		// summary rows from the extras and gives the per-date list to its adapter. A type outside
		// 1 to 4 sets none of these.
		if (type==1) {//体质体重显示
			// The placeholder holds zero values and card id "-1"; CHANGEDAY puts this same object
			// back after clearing the list.
			entity1.setMeasure_time("2016/01/01 01:01:01");
			entity1.setUser_height(0.0);
			entity1.setUser_weight(0.0);
			entity1.setUser_bmi(0.0);
			entity1.setMeasure_status(0);
			entity1.setUser_cardid("-1");
			evebodyQualityEntities.add(entity1);
			
			// Body weight uses rows 2, 3 and 5 for height, weight and BMI, so row 4 is removed
			// from the layout.
			record_lay4.setVisibility(View.GONE);
			record_title.setText(title[0]);
			record_lay11.setText(date);
			record_lay12.setText(lay12[0]);
			record_lay62.setText(lay62[0]);
			record_lay21.setText("身高");
			record_lay22.setText(data1);
			record_lay23.setText("cm");
			record_lay31.setText("体重");
			record_lay32.setText(data2);
			record_lay33.setText("kg");
			record_lay51.setText("BMI");
			record_lay52.setText(data3);
			record_lay53.setText("");
			record_lay62.setText(lay62[0]);
			recordDataList1Adapter.setData(evebodyQualityEntities);
			record_list.setAdapter(recordDataList1Adapter);
			// Status 0 and each of 1 to 4 pick an icon; any other value leaves the background
			// unchanged.
			if (status == 0) {//没有数据
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_ico));
			}
			if (status == 1) {//偏低
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.low_ico));
			} else if (status == 2) {//正常
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.ok_ico));
			} else if (status == 3) {//超重
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.high_ico));
			} else if (status == 4) {//肥胖
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.high_ico));
			}
		}else if (type==2) {//血压显示
			entity2.setMeasure_time("2016/01/01 01:01:01");
			entity2.setUser_sbp(0.0);
			entity2.setUser_dbp(0.0);
			entity2.setMeasure_status(0);
			entity2.setUser_cardid("-1");
			evebloodPressureEntities.add(entity2);
			
			// Row 4 is hidden but keeps its space, while row 5 is removed.
			record_lay4.setVisibility(View.INVISIBLE);
			record_lay5.setVisibility(View.GONE);
			record_title.setText(title[1]);
			record_lay11.setText(date);
			record_lay12.setText(lay12[1]);
			record_lay62.setText(lay62[1]);
			record_lay21.setText("收缩压");
			record_lay22.setText(data1);
			record_lay23.setText("mmHg");
			record_lay31.setText("舒张压");
			record_lay32.setText(data2);
			record_lay33.setText("mmHg");
			// Any status other than 0, 1 and 2 shows the low icon; blood sugar below follows the
			// same rule.
			if (status == 0) {//没有血压数据
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_ico));
			} else if (status == 1) {//正常
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.ok_ico));
			} else if (status == 2) {//偏高
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.high_ico));
			} else {//偏低
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.low_ico));
			} 
			recordDataList2Adapter.setData(evebloodPressureEntities);
			record_list.setAdapter(recordDataList2Adapter);
		}else if (type==3) {//血糖显示
			entity3.setMeasure_time("2016/01/01 01:01:01");
			entity3.setUser_fbg(0.0);
			entity3.setUser_pbg(0.0);
			entity3.setMeasure_status(0);
			entity3.setUser_cardid("-1");
			evebloodSugarEntities.add(entity3);
			
			record_lay4.setVisibility(View.INVISIBLE);
			record_lay5.setVisibility(View.GONE);
			record_title.setText(title[2]);
			record_lay11.setText(date);
			record_lay12.setText(lay12[2]);
			record_lay62.setText(lay62[2]);
			record_lay21.setText("空腹血糖");
			record_lay22.setText(data1);
			record_lay23.setText("mmol/L");
			record_lay31.setText("餐后血糖");
			record_lay32.setText(data2);
			record_lay33.setText("mmol/L");
			if (status == 0) {//没有血糖数据
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_ico));
			} else if (status == 1) {//正常
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.ok_ico));
			} else if (status == 2) {//偏高
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.high_ico));
			}  else {//偏低
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.low_ico));
			}
			recordDataList3Adapter.setData(evebloodSugarEntities);
			record_list.setAdapter(recordDataList3Adapter);
		}else if (type==4) {//血脂显示
			entity4.setMeasure_time("2016/01/01 01:01:01");
			entity4.setTC(0.0);
			entity4.setTG(0.0);
			entity4.setHDL(0.0);
			entity4.setLDL(0.0);
			entity4.setMeasure_status(0);
			entity4.setUser_cardid("-1");
			evebloodFatEntities.add(entity4);
			// Blood fat shows all four value rows, so no row is hidden.
			record_title.setText(title[3]);
			record_lay11.setText(date);
			record_lay12.setText(lay12[3]);
			record_lay62.setText(lay62[3]);
			record_lay21.setText("TC");
			record_lay22.setText(data1);
			record_lay23.setText("mmol/L");
			record_lay31.setText("TG");
			record_lay32.setText(data2);
			record_lay33.setText("mmol/L");
			record_lay41.setText("HDL-C");
			record_lay42.setText(data3);
			record_lay43.setText("mmol/L");
			record_lay51.setText("LDL-C");
			record_lay52.setText(data4);
			record_lay53.setText("mmol/L");
			// Status values other than 0, 1 and 2 set no icon.
			if (status == 0) {//没有血脂数据
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_ico));
			} else if (status == 1) {//正常
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.ok_ico));
			} else if (status == 2) {//异常
				record_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.yichang_ico));
			} 
			recordDataList4Adapter.setData(evebloodFatEntities);
			record_list.setAdapter(recordDataList4Adapter);
		}
		// The pull-down callback only ends the spinner through the static handler; a pull-up loads
		// the next page in RefreshBackground.
		recode_relist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(COMPLETE);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				RefreshBackground();
			}
		});
		// Only the back image gets this listener, so onClick acts on record_back alone.
		record_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_back:
			instance.finish();
			break;
		default:
			break;
		}
	}
	
	
	/********************************************************** 后台操作 **********************************************************/
	/**
	 * 请求数据
	 */
	@Background
	void DoInBackground() {
		// Asks for page index 0 with 7 records for the stored card id. The query JSON goes through
		// Common.toURLEncoded and URLDecoder.decode and is then RSA-encrypted; the reply body is
		// RSA-decoded before Gson parses it.
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			RecordQueryEntity recode=new RecordQueryEntity();
			recode.setUserCardId(Define.USER_CardId);
			// RefreshBackground uses the same page size, so the page index follows loadedPages
			// directly.
			recode.setPageSize(7);//单次请求条数
			recode.setIndex(0);//下标从0起
			
			ResponseEntity<String> responseEntiy;		
			// Only the service of the screen's type is called; a type outside 1 to 4 sends no
			// request and posts no message.
			if (type==1) {//体质体重历史记录
				queryBodyQualityService.setRootUrl(InnerContacts.REST_SERVICE_PATH);//体质历史记录接口
				responseEntiy = queryBodyQualityService.getQueryBodyQuality(RSAEncode.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson.toJson(recode)))));
				// A null response posts code 2 and leaves the lists as they were.
				if(responseEntiy==null){
					generalHandler.sendEmptyMessage(2);
				}else{
					lstBodyQuality = gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()), LstBodyQuality.class);
					// An empty list sends no message, so the screen keeps only the placeholder and
					// loadedPages stays 1. A null lst throws and ends in the 404 branch.
					if(lstBodyQuality.getLst().size()>0){
						// The parsed list replaces the initial empty list, so RefreshBackground
						// appends later pages to this object.
						bodyQualityEntities = lstBodyQuality.getLst();
						generalHandler.sendEmptyMessage(1);
					}
				}
			}else if(type==2){//血压历史记录
				queryBloodPressureService.setRootUrl(InnerContacts.REST_SERVICE_PATH);//血压历史记录接口
				responseEntiy = queryBloodPressureService.getQueryBloodPressure(RSAEncode.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson.toJson(recode)))));
				if(responseEntiy==null){
					generalHandler.sendEmptyMessage(2);
				}else{
					lstBloodPressure = gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()), LstBloodPressure.class);
					if(lstBloodPressure.getLst().size()>0){
						bloodPressureEntities = lstBloodPressure.getLst();
						generalHandler.sendEmptyMessage(1);
					}
				}
			}else if (type==3) {//血糖历史记录
				queryBloodSugarService.setRootUrl(InnerContacts.REST_SERVICE_PATH);//血糖历史记录接口
				responseEntiy = queryBloodSugarService.getQueryBloodSugar(RSAEncode.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson.toJson(recode)))));
				if(responseEntiy==null){
					generalHandler.sendEmptyMessage(2);
				}else{
					lstBloodSugar = gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()), LstBloodSugar.class);
					if(lstBloodSugar.getLst().size()>0){
						bloodSugarEntities = lstBloodSugar.getLst();
						generalHandler.sendEmptyMessage(1);
					}
				}
			}else if (type==4) {//血脂历史记录
				queryBloodFatService.setRootUrl(InnerContacts.REST_SERVICE_PATH);//血脂历史记录接口
				responseEntiy = queryBloodFatService.getQueryBloodFat(RSAEncode.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson.toJson(recode)))));
				if(responseEntiy==null){
					generalHandler.sendEmptyMessage(2);
				}else{
					lstBloodFat = gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()), LstBloodFat.class);
					if(lstBloodFat.getLst().size()>0){
						bloodFatEntities = lstBloodFat.getLst();
						generalHandler.sendEmptyMessage(1);
					}
				}
			}
		} catch (Exception e) {
			// The handler then ends the refresh and shows the timeout toast.
			flag = true;
			generalHandler.sendEmptyMessage(404);
		}
	}
	
	/**
	 * 刷新请求数据
	 */
	@Background
	void RefreshBackground() {
		// Loads the page at index loadedPages - 1 of the screen's type and appends it to that type's list.
		// Then it posts what 3, with arg1 set to 1 only when records came.
		Message msgMessage=Message.obtain();
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			RecordQueryEntity recode=new RecordQueryEntity();
			recode.setUserCardId(Define.USER_CardId);
			recode.setPageSize(7);//单次请求条数
			// Worked example: after the first load loadedPages is 2, so index 1 is asked for.
			recode.setIndex(loadedPages - 1);//下标从0起
			
			String body = RSAEncode.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson.toJson(recode))));
			// Picks the service by type, and any value other than 2, 3 and 4 uses the body weight
			// query. No root URL is set here, so each call relies on the root URL DoInBackground
			// set on that service.
			ResponseEntity<String> responseEntiy = type == 2 ? queryBloodPressureService.getQueryBloodPressure(body)
					: type == 3 ? queryBloodSugarService.getQueryBloodSugar(body)
					: type == 4 ? queryBloodFatService.getQueryBloodFat(body) : queryBodyQualityService.getQueryBodyQuality(body);
			// A null response posts code 2 without touching the lists.
			if(responseEntiy==null){
				flag = false;
				generalHandler.sendEmptyMessage(2);
			}else{
				String json = RSAEncode.decodeRSA(responseEntiy.getBody());
				if (type == 2) {
					lstBloodPressure = gson.fromJson(json, LstBloodPressure.class);
					msgMessage.arg1 = lstBloodPressure.getLst().size() > 0 ? 1 : 0;
					// Appends to the list that case 3 of the handler walks; an empty page adds
					// nothing.
					bloodPressureEntities.addAll(lstBloodPressure.getLst());
				} else if (type == 3) {
					lstBloodSugar = gson.fromJson(json, LstBloodSugar.class);
					msgMessage.arg1 = lstBloodSugar.getLst().size() > 0 ? 1 : 0;
					bloodSugarEntities.addAll(lstBloodSugar.getLst());
				} else if (type == 4) {
					lstBloodFat = gson.fromJson(json, LstBloodFat.class);
					msgMessage.arg1 = lstBloodFat.getLst().size() > 0 ? 1 : 0;
					bloodFatEntities.addAll(lstBloodFat.getLst());
				} else {
					lstBodyQuality = gson.fromJson(json, LstBodyQuality.class);
					msgMessage.arg1 = lstBodyQuality.getLst().size() > 0 ? 1 : 0;
					bodyQualityEntities.addAll(lstBodyQuality.getLst());
				}
				msgMessage.what = 3;
				generalHandler.sendMessage(msgMessage);
			}
		} catch (Exception e) {
			// As in DoInBackground, any exception in the try posts 404.
			flag = true;
			generalHandler.sendEmptyMessage(404);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// flag is static, so this reset carries over to the next instance. loadedPages belongs to this
		// instance, and a new activity starts again at 1.
		loadedPages = 0;
		flag = true;
	}

}
