/*
 * Shows a patient's prescriptions in two tabs: a swipe-refreshable list filled by
 * PrescriptionAdapter, and a fixed dietary table of 14 slots. Each background method calls a REST
 * service with the RSA-encrypted Define.USER_CardId, decodes and parses the reply with Gson, and
 * stores the result in a field. It then posts a numbered message to generalHandler, which runs on
 * the UI thread and updates the views. For the dietary tab, the diet button clears the cell
 * containers, GetDataBackground replaces lstBases, message 12 sorts rows into maplist, and
 * insertData draws them. Status changes arrive as messages 1 to 3 and are posted by SendPost, and
 * exceptions in background calls become message 404.
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.adapter.PrescriptionAdapter;
import com.health.patient.entity.AndroidDietaryPrescriptions;
import com.health.patient.entity.DietaryPrescriptionsBase;
import com.health.patient.entity.LstPrescriptionEntity;
import com.health.patient.entity.PrescriptionEntity;
import com.health.patient.entity.PrescriptionStatusSetEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.PrescriptionService;
import com.health.patient.services.PrescriptionStatusSetService;
import com.health.patient.services.QueryDietaryPrescriptionsService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.health.patient.ui.view.CustomProgressDialog;
import com.sample.rsa.RSAEncode;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

@SuppressLint("ShowToast") @EActivity
public class PrescriptionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	/**
	 * Set in onCreate to the latest created activity. It is used as the Context for toasts, and
	 * SendPost reaches generalHandler through it.
	 */
	public static PrescriptionActivity instance = null;
	/**
	 * The root URL of each of the three REST clients is set right before each of its calls.
	 */
	@RestService PrescriptionService prescriptionService;
	@RestService PrescriptionStatusSetService prescriptionStatusSetService;
	@RestService QueryDietaryPrescriptionsService queryDietaryPrescriptionsService;
	/**
	 * Both are replaced by BackgroundInfo on a worker thread and read only in message 9. Sending
	 * the message after the write orders the write before the read.
	 */
	private LstPrescriptionEntity lstPrescriptionEntity;
	private List<PrescriptionEntity> lstPrescriptionEntities = new ArrayList<PrescriptionEntity>();
	private TextView prescription_refresh;
	private ListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private CustomProgressDialog dialog;
	private String userID;
	/**
	 * Passed to BackgroundInfo as its flag and carried back in arg1 of message 9. Only ReFresh,
	 * value 1, makes the handler show the refresh toast.
	 */
	private static int TheFirst = 0;
	private static int ReFresh = 1;
	private PrescriptionAdapter prescriptionAdapter;
	private Button prescription_sportbtn,prescription_shanshibtn;
	private View prescription_ydview,prescription_ssview;
	/**
	 * Slot n of the dietary table has a names column foodlistN and a weights column foodweightN.
	 * insertData appends cells to both and removeAllViews empties them.
	 */
	private LinearLayout foodlist1,foodweight1,foodlist2,foodweight2,foodlist3,foodweight3,foodlist4,foodweight4,
	foodlist5,foodweight5,foodlist6,foodweight6,foodlist7,foodweight7,foodlist8,foodweight8,foodlist9,foodweight9,
	foodlist10,foodweight10,foodlist11,foodweight11,foodlist12,foodweight12,foodlist13,foodweight13,foodlist14,foodweight14;
	/**
	 * Copies label of each slot, set from getDietaryCopies when the slot is filled.
	 */
	private TextView foodcount1,foodcount2,foodcount3,foodcount4,foodcount5,foodcount6,foodcount7,foodcount8,foodcount9,
	foodcount10,foodcount11,foodcount12,foodcount13,foodcount14;
	/**
	 * Row and separator line of each slot, which insertData hides together when the slot is empty.
	 */
	private TableRow sscf_tr1,sscf_tr2,sscf_tr3,sscf_tr4,sscf_tr5,sscf_tr6,sscf_tr7,sscf_tr8,sscf_tr9,sscf_tr10,sscf_tr11,sscf_tr12,
	sscf_tr13,sscf_tr14;
	private TextView sscf_line1,sscf_line2,sscf_line3,sscf_line4,sscf_line5,sscf_line6,sscf_line7,sscf_line8,sscf_line9,sscf_line10,
	sscf_line11,sscf_line12,sscf_line13,sscf_line14;
	/**
	 * Four section containers that insertData shows or hides as a whole.
	 */
	private View sscf_view1,sscf_view2,sscf_view3,sscf_view4;
	/**
	 * Replaced by GetDataBackground on a worker thread. Message 12 reads it on the UI thread after
	 * the send.
	 */
	private List<DietaryPrescriptionsBase> lstBases = new ArrayList<DietaryPrescriptionsBase>();
	// slots 1-14 of the dietary table, keyed by mealtime class and ingredients class
	private Map<Integer,DietaryPrescriptionsBase> maplist = new HashMap<Integer,DietaryPrescriptionsBase>(); 
	/**
	 * Order matters. The views must be looked up before initView uses them, and the dialog is
	 * shown before the fetch starts so that message 9 or 404 can dismiss it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prescription);
		instance = this;	
		prescriptionAdapter = new PrescriptionAdapter(PrescriptionActivity.this);
		MyApplication.getInstance().addActivity(this);
		// Keys 1 to 14 start as null, so insertData would see every slot as empty before message
		// 12 fills any.
		for(int m=1;m<15;m++)
		{
			maplist.put(m, null);
		}
		// The dialog can be cancelled with back but not by touching outside it. Messages 9, 12 and
		// 404 dismiss it.
		dialog = new CustomProgressDialog(this, "加载中", R.anim.frame);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		findViewById();
		initView();
		dialog.show();
		// First load, so message 9 carries arg1 0 and no refresh toast follows.
		BackgroundInfo(TheFirst);
	}
	/**
	 * Fetches the prescription list. The card id is RSA-encrypted for the request, then the reply
	 * body is RSA-decoded and parsed into LstPrescriptionEntity. Its list is stored and message 9
	 * is sent with the flag in arg1. Any exception, such as a failed decode or parse, sends 404
	 * instead.
	 */
	@Background
	void BackgroundInfo(int flag){
		  Message msgMessage = Message.obtain();
  		  try {
  			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
  		    String userIdString = Define.USER_CardId;
  		    // 设置请求根地址
  		    prescriptionService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
  		    ResponseEntity<String> responseEntiy = prescriptionService.getGetPrescription(RSAEncode.encryptRSA(userIdString));
		 	// When the client returns null, no message is posted, so the dialog and refresh
		 	// spinner are left as they were.
		 	if (responseEntiy != null){
		 		lstPrescriptionEntity= gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()),LstPrescriptionEntity.class);
		 		lstPrescriptionEntities = lstPrescriptionEntity.getLst();
		 		// The list is stored before the message is sent, so case 9 reads the new data.
		 		msgMessage.what = 9;
		 		msgMessage.arg1 = flag;
		 		generalHandler.sendMessage(msgMessage);
		 	}
		 	 } catch (Exception ex) {  
		 		 generalHandler.sendEmptyMessage(404);  
		 	}  
	}
	/**
	 * Built with the no-argument Handler constructor while the activity is constructed, so it is
	 * bound to the main Looper and every case runs on the UI thread. Background methods reach
	 * views only through it.
	 */
	public Handler generalHandler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Cases 0, -1 and -2 report SendPost's result. A reply of 1 sends 0, a reply of -1
			// sends -1, and any other reply sends -2.
			case 0:
				Toast.makeText(PrescriptionActivity.instance, "提交成功", 2000).show();
				break;
			case -1:
				Toast.makeText(PrescriptionActivity.instance, "提交异常", 2000).show();
				break;
			case -2:
				Toast.makeText(PrescriptionActivity.instance, "提交失败", 2000).show();
				break;
			// Sent on any exception in a background call. It ends the dialog and the swipe
			// spinner, and shows prescription_refresh again after onRefresh hid it.
			case 404:
				dialog.dismiss();
				prescription_refresh.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setRefreshing(false);
		 		Toast.makeText(PrescriptionActivity.instance, "请求超时", Toast.LENGTH_SHORT).show();
				break;
			case 9:
				dialog.dismiss();
				// An empty list leaves the adapter's earlier data, and any rows already shown,
				// unchanged.
				if(lstPrescriptionEntities.size()>0){
					prescriptionAdapter.setData(lstPrescriptionEntities);
					listView.setAdapter(prescriptionAdapter);  
				}
				// arg1 holds the flag given to BackgroundInfo, and 1 is ReFresh.
				if(msg.arg1 == 1){
					Toast.makeText(PrescriptionActivity.instance, "刷新成功", Toast.LENGTH_SHORT).show();
				}
				prescription_refresh.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setRefreshing(false);
				break;
			// Only shows a toast. Nothing is posted for this case.
			case 11:
				Toast.makeText(PrescriptionActivity.instance, "当前感受不可修改", Toast.LENGTH_SHORT).show();
				break;
			// Cases 1 to 3 expect obj to be a List<Integer> with the week at index 0 and the
			// prescription id at index 1. The case number becomes FeelStatus and arg2 becomes
			// FinishStatus. For example, what 2 with arg2 1 and obj [3, 57] calls SendPost(57, 3,
			// "2", "1"). A message whose arg1 is 1 is ignored.
			case 1:
				if(msg.arg1!=1){
					List<Integer> params = (List<Integer>)msg.obj;
					SendPost(params.get(1),params.get(0),Integer.toString(msg.what),Integer.toString(msg.arg2));
				}
				break;
			case 2:
				if(msg.arg1!=1){
					List<Integer> params = (List<Integer>)msg.obj;
					SendPost(params.get(1),params.get(0),Integer.toString(msg.what),Integer.toString(msg.arg2));
				}
				break;
			case 3:
				if(msg.arg1!=1){
					List<Integer> params = (List<Integer>)msg.obj;
					SendPost(params.get(1),params.get(0),Integer.toString(msg.what),Integer.toString(msg.arg2));
				}
				break;
			case 12:
				// lstBases was replaced by the background fetch before this message was sent. The
				// slots are emptied first, so only this fetch's rows fill them.
				dialog.dismiss();
				// Clearing the map makes get return null for every key, the same as the null
				// entries put in onCreate.
				maplist.clear();
				if(lstBases.size()>0){
					// Each row goes to a slot by its mealtime and ingredients classes. For
					// example, mealtime 2 with ingredients 5 lands in slot 7, and mealtime 4 with
					// ingredients 6 lands in slot 14. Pairs not listed, such as mealtime 3 with
					// ingredients 3, are dropped, and a later row with the same pair overwrites an
					// earlier one.
					for(int r=0;r<lstBases.size();r++)
		    		{
		    			if(lstBases.get(r).getMealtimeClass()==1){
		    				if(lstBases.get(r).getIngredientsClass()==1){
		    					maplist.put(1, lstBases.get(r));
		    				}
		    				else if(lstBases.get(r).getIngredientsClass()==2){
		    					maplist.put(2, lstBases.get(r));
		    				}
		    				else if(lstBases.get(r).getIngredientsClass()==3){
		    					maplist.put(3, lstBases.get(r));
		    				}
		    				else if(lstBases.get(r).getIngredientsClass()==4){
		    					maplist.put(4, lstBases.get(r));
		    				}
		    			}
		    			else if(lstBases.get(r).getMealtimeClass()==2){
		    				if(lstBases.get(r).getIngredientsClass()==1){
		    					maplist.put(5, lstBases.get(r));
		    				}
		    				else if(lstBases.get(r).getIngredientsClass()==2){
		    					maplist.put(6, lstBases.get(r));
		    				}
		    				else if(lstBases.get(r).getIngredientsClass()==5){
		    					maplist.put(7, lstBases.get(r));
		    				}
		    				else if(lstBases.get(r).getIngredientsClass()==4){
		    					maplist.put(8, lstBases.get(r));
		    				}
		    			}
		    			else if(lstBases.get(r).getMealtimeClass()==3){
		    				if(lstBases.get(r).getIngredientsClass()==1){
		    					maplist.put(9, lstBases.get(r));
		    				}
		    				else if(lstBases.get(r).getIngredientsClass()==2){
		    					maplist.put(10, lstBases.get(r));
		    				}
		    				else if(lstBases.get(r).getIngredientsClass()==4){
		    					maplist.put(11, lstBases.get(r));
		    				}
		    				
		    			}
		    			else if(lstBases.get(r).getMealtimeClass()==4){
		    				if(lstBases.get(r).getIngredientsClass()==2){
		    					maplist.put(12, lstBases.get(r));
		    				}
		    				else if(lstBases.get(r).getIngredientsClass()==3){
		    					maplist.put(13, lstBases.get(r));
		    				}
		    				else if(lstBases.get(r).getIngredientsClass()==6){
		    					maplist.put(14, lstBases.get(r));
		    				}
		    			}
		    		}
				}
	    		// Runs even when no row matched, so the empty-table toast and hidden sections
	    		// still update. The case then falls into default, which only breaks.
	    		insertData();
			default:
				break;
			}
		}
	};
	/**
	 * Binds the adapter to the current list, empty until the first fetch, so the ListView has an
	 * adapter from the start. The spinner begins stopped.
	 */
	@SuppressLint("InlinedApi")
	private void initView() {
			prescription_refresh.setVisibility(View.VISIBLE);
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setOnRefreshListener(this);
			// The spinner cycles through these four system colors.
			swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
					android.R.color.holo_orange_light, android.R.color.holo_purple);
			prescriptionAdapter.setData(lstPrescriptionEntities);
			listView.setAdapter(prescriptionAdapter);
			
	}
	/**
	 * Looks up every view the activity keeps and wires the two tab buttons. It has to run after
	 * setContentView, or the lookups return null.
	 */
	private void findViewById() {
		prescription_refresh = (TextView) findViewById(R.id.prescription_refresh);
		listView = (ListView)findViewById(R.id.prescription_list);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		prescription_sportbtn = (Button)findViewById(R.id.prescription_sportbtn);
		prescription_shanshibtn = (Button)findViewById(R.id.prescription_shanshibtn);
		prescription_ydview = findViewById(R.id.prescription_ydview);
		prescription_ssview = findViewById(R.id.prescription_ssview);
		foodlist1 = (LinearLayout)findViewById(R.id.foodlist1);
		foodcount1 = (TextView)findViewById(R.id.foodcount1);
		foodweight1 = (LinearLayout)findViewById(R.id.foodweight1);
		foodlist2 = (LinearLayout)findViewById(R.id.foodlist2);
		foodcount2 = (TextView)findViewById(R.id.foodcount2);
		foodweight2 = (LinearLayout)findViewById(R.id.foodweight2);
		foodlist3 = (LinearLayout)findViewById(R.id.foodlist3);
		foodcount3 = (TextView)findViewById(R.id.foodcount3);
		foodweight3 = (LinearLayout)findViewById(R.id.foodweight3);
		foodlist4 = (LinearLayout)findViewById(R.id.foodlist4);
		foodcount4 = (TextView)findViewById(R.id.foodcount4);
		foodweight4 = (LinearLayout)findViewById(R.id.foodweight4);
		foodlist5 = (LinearLayout)findViewById(R.id.foodlist5);
		foodcount5 = (TextView)findViewById(R.id.foodcount5);
		foodweight5 = (LinearLayout)findViewById(R.id.foodweight5);
		foodlist6 = (LinearLayout)findViewById(R.id.foodlist6);
		foodcount6 = (TextView)findViewById(R.id.foodcount6);
		foodweight6 = (LinearLayout)findViewById(R.id.foodweight6);
		foodlist7 = (LinearLayout)findViewById(R.id.foodlist7);
		foodcount7 = (TextView)findViewById(R.id.foodcount7);
		foodweight7 = (LinearLayout)findViewById(R.id.foodweight7);
		foodlist8 = (LinearLayout)findViewById(R.id.foodlist8);
		foodcount8 = (TextView)findViewById(R.id.foodcount8);
		foodweight8 = (LinearLayout)findViewById(R.id.foodweight8);
		foodlist9 = (LinearLayout)findViewById(R.id.foodlist9);
		foodcount9 = (TextView)findViewById(R.id.foodcount9);
		foodweight9 = (LinearLayout)findViewById(R.id.foodweight9);
		foodlist10 = (LinearLayout)findViewById(R.id.foodlist10);
		foodcount10 = (TextView)findViewById(R.id.foodcount10);
		foodweight10 = (LinearLayout)findViewById(R.id.foodweight10);
		foodlist11 = (LinearLayout)findViewById(R.id.foodlist11);
		foodcount11 = (TextView)findViewById(R.id.foodcount11);
		foodweight11 = (LinearLayout)findViewById(R.id.foodweight11);
		foodlist12 = (LinearLayout)findViewById(R.id.foodlist12);
		foodcount12 = (TextView)findViewById(R.id.foodcount12);
		foodweight12 = (LinearLayout)findViewById(R.id.foodweight12);
		foodlist13 = (LinearLayout)findViewById(R.id.foodlist13);
		foodcount13 = (TextView)findViewById(R.id.foodcount13);
		foodweight13 = (LinearLayout)findViewById(R.id.foodweight13);
		foodlist14 = (LinearLayout)findViewById(R.id.foodlist14);
		foodcount14 = (TextView)findViewById(R.id.foodcount14);
		foodweight14 = (LinearLayout)findViewById(R.id.foodweight14);
		sscf_tr1 = (TableRow)findViewById(R.id.sscf_tr1);
		sscf_tr2 = (TableRow)findViewById(R.id.sscf_tr2);
		sscf_tr3 = (TableRow)findViewById(R.id.sscf_tr3);
		sscf_tr4 = (TableRow)findViewById(R.id.sscf_tr4);
		sscf_tr5 = (TableRow)findViewById(R.id.sscf_tr5);
		sscf_tr6 = (TableRow)findViewById(R.id.sscf_tr6);
		sscf_tr7 = (TableRow)findViewById(R.id.sscf_tr7);
		sscf_tr8 = (TableRow)findViewById(R.id.sscf_tr8);
		sscf_tr9 = (TableRow)findViewById(R.id.sscf_tr9);
		sscf_tr10 = (TableRow)findViewById(R.id.sscf_tr10);
		sscf_tr11 = (TableRow)findViewById(R.id.sscf_tr11);
		sscf_tr12 = (TableRow)findViewById(R.id.sscf_tr12);
		sscf_tr13 = (TableRow)findViewById(R.id.sscf_tr13);
		sscf_tr14 = (TableRow)findViewById(R.id.sscf_tr14);
		sscf_line1 = (TextView)findViewById(R.id.sscf_line1);
		sscf_line2 = (TextView)findViewById(R.id.sscf_line2);
		sscf_line3 = (TextView)findViewById(R.id.sscf_line3);
		sscf_line4 = (TextView)findViewById(R.id.sscf_line4);
		sscf_line5 = (TextView)findViewById(R.id.sscf_line5);
		sscf_line6 = (TextView)findViewById(R.id.sscf_line6);
		sscf_line7 = (TextView)findViewById(R.id.sscf_line7);
		sscf_line8 = (TextView)findViewById(R.id.sscf_line8);
		sscf_line9 = (TextView)findViewById(R.id.sscf_line9);
		sscf_line10 = (TextView)findViewById(R.id.sscf_line10);
		sscf_line11 = (TextView)findViewById(R.id.sscf_line11);
		sscf_line12 = (TextView)findViewById(R.id.sscf_line12);
		sscf_line13 = (TextView)findViewById(R.id.sscf_line13);
		sscf_line14 = (TextView)findViewById(R.id.sscf_line14);
		sscf_view1 = findViewById(R.id.sscf_view1);
		sscf_view2 = findViewById(R.id.sscf_view2);
		sscf_view3 = findViewById(R.id.sscf_view3);
		sscf_view4 = findViewById(R.id.sscf_view4);
		// The two tab buttons toggle as a pair. The selected button gets the title_select
		// background and blue text and is made unclickable, and the other gets a white background
		// and gray text.
		prescription_sportbtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				prescription_sportbtn.setClickable(false);
				prescription_shanshibtn.setClickable(true);
				prescription_sportbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_select));
				prescription_shanshibtn.setBackgroundDrawable(getResources().getDrawable(R.color.white));
				prescription_sportbtn.setTextColor(getResources().getColor(R.color.blue_text));
				prescription_shanshibtn.setTextColor(getResources().getColor(R.color.gray));
				// The sport tab only swaps the visible view and starts no fetch.
				prescription_ydview.setVisibility(View.VISIBLE);
				prescription_ssview.setVisibility(View.GONE);
			}
			
		});
		prescription_shanshibtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				prescription_sportbtn.setClickable(true);
				// The diet button stays unclickable while its tab is selected, so the table is
				// refetched only after switching away and back.
				prescription_shanshibtn.setClickable(false);
				prescription_sportbtn.setBackgroundDrawable(getResources().getDrawable(R.color.white));
				prescription_shanshibtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_select));
				prescription_sportbtn.setTextColor(getResources().getColor(R.color.gray));
				prescription_shanshibtn.setTextColor(getResources().getColor(R.color.blue_text));
				prescription_ydview.setVisibility(View.GONE);
				prescription_ssview.setVisibility(View.VISIBLE);
				// insertData only appends rows, so the old rows must be cleared before each fetch
				// or they would be repeated. Message 12 empties the maplist slots before filling
				// them.
				removeAllViews();
				GetDataBackground();
			}
			
		});
	}
	/**
	 * Tells HomeActivity, through its handler, with what 1 and obj "back" before finishing.
	 * HomeActivity.instance has to be set for this to work.
	 */
	@Override
	public void onBackPressed() {
		Message message = Message.obtain();
		message.what = 1;
		message.obj = "back";
		HomeActivity.instance.generalHandler.sendMessage(message);
		finish();
	}
    @Override
	protected void onDestroy() { 
		super.onDestroy(); 
	} 
    /**
     * Draws the table from maplist. It shows a toast when all 14 slots are empty, then sets
     * section visibility. Each filled slot then gets its copies count plus one name cell and one
     * weight cell per ingredient.
     */
    private void insertData() {
    	if(maplist.get(1)==null&&
    		maplist.get(2)==null&&
    		maplist.get(3)==null&&
    		maplist.get(4)==null&&
    		maplist.get(5)==null&&
    		maplist.get(6)==null&&
    		maplist.get(7)==null&&
    		maplist.get(8)==null&&
    		maplist.get(9)==null&&
    		maplist.get(10)==null&&
    		maplist.get(11)==null&&
    		maplist.get(12)==null&&
    		maplist.get(13)==null&&
    		maplist.get(14)==null){
    			Toast.makeText(instance, "暂无膳食处方信息", Toast.LENGTH_SHORT).show();
    	}
    	// Every section and row is shown again first, so one that an earlier fetch hid comes
    	// back when this fetch fills it.
    	for (View v : new View[] { sscf_view1, sscf_view2, sscf_view3, sscf_view4, sscf_tr1, sscf_tr2, sscf_tr3,
    			sscf_tr4, sscf_tr5, sscf_tr6, sscf_tr7, sscf_tr8, sscf_tr9, sscf_tr10, sscf_tr11, sscf_tr12, sscf_tr13,
    			sscf_tr14, sscf_line1, sscf_line2, sscf_line3, sscf_line4, sscf_line5, sscf_line6, sscf_line7,
    			sscf_line8, sscf_line9, sscf_line10, sscf_line11, sscf_line12, sscf_line13, sscf_line14 }) {
    		// Separator lines are included because an empty slot hides its line as well as its
    		// row.
    		v.setVisibility(View.VISIBLE);
    	}
    	// Section 1 covers slots 1-4, section 2 slots 5-8, section 3 slots 9-11 and section 4
    	// slots 12-14. A section is hidden only when all of its slots are empty.
    	if(maplist.get(1)==null&&
    		maplist.get(2)==null&&
    		maplist.get(3)==null&&
    		maplist.get(4)==null
    		){
    			sscf_view1.setVisibility(View.GONE);
    	}
    	if(maplist.get(5)==null&&
    		maplist.get(6)==null&&
    		maplist.get(7)==null&&
    		maplist.get(8)==null
    		){
    			sscf_view2.setVisibility(View.GONE);
    	}
    	if(maplist.get(9)==null&&
    		maplist.get(10)==null&&
    		maplist.get(11)==null
    		){
    			sscf_view3.setVisibility(View.GONE);
    	}
    	if(maplist.get(12)==null&&
    		maplist.get(13)==null&&
    		maplist.get(14)==null
    		){
    			sscf_view4.setVisibility(View.GONE);
    	}
    	// The ingredient and weight strings are split on semicolons and paired by index, so weight
    	// j sits beside name j. For example, "rice;egg" with "100;50" adds two cells to each
    	// column: row 0 with the white background and row 1 with the shaded one.
    	if(maplist.get(1)!=null){
    		DietaryPrescriptionsBase die = maplist.get(1);
    		String[] nameString =  die.getDietaryIngredient().split(";");
    		String[] weightStrings = die.getDietaryPw().split(";");
    		// Copies are shown as the decimal string of getDietaryCopies.
    		foodcount1.setText(String.valueOf(die.getDietaryCopies()));
    		for(int j=0;j<nameString.length;j++){
    			foodlist1.addView(addView(nameString[j], j));
    			foodweight1.addView(addView(weightStrings[j], j));
    		}
    	}
    	else{
    		// An empty slot hides its line and its row. The loop above makes them visible again on
    		// the next draw.
    		sscf_line1.setVisibility(View.GONE);
    		sscf_tr1.setVisibility(View.GONE);
    	}
    	// Slots 2 to 14 repeat the same steps, each with its own views.
    	if(maplist.get(2)!=null){
    		DietaryPrescriptionsBase die = maplist.get(2);
    		String[] nameString =  die.getDietaryIngredient().split(";");
    		String[] weightStrings = die.getDietaryPw().split(";");
    		foodcount2.setText(String.valueOf(die.getDietaryCopies()));
    		for(int j=0;j<nameString.length;j++){
    			foodlist2.addView(addView(nameString[j], j));
    			foodweight2.addView(addView(weightStrings[j], j));
    		}
    	}
    	else{
    		sscf_line2.setVisibility(View.GONE);
    		sscf_tr2.setVisibility(View.GONE);
    	}
    	if(maplist.get(3)!=null){
    		DietaryPrescriptionsBase die = maplist.get(3);
    		String[] nameString =  die.getDietaryIngredient().split(";");
    		String[] weightStrings = die.getDietaryPw().split(";");
    		foodcount3.setText(String.valueOf(die.getDietaryCopies()));
    		for(int j=0;j<nameString.length;j++){
    			foodlist3.addView(addView(nameString[j], j));
    			foodweight3.addView(addView(weightStrings[j], j));
    		}
    	}
    	else{
    		sscf_line3.setVisibility(View.GONE);
    		sscf_tr3.setVisibility(View.GONE);
    	}
    	if(maplist.get(4)!=null){
    		DietaryPrescriptionsBase die = maplist.get(4);
    		String[] nameString =  die.getDietaryIngredient().split(";");
    		String[] weightStrings = die.getDietaryPw().split(";");
    		foodcount4.setText(String.valueOf(die.getDietaryCopies()));
    		for(int j=0;j<nameString.length;j++){
    			foodlist4.addView(addView(nameString[j], j));
    			foodweight4.addView(addView(weightStrings[j], j));
    		}
    	}
    	else{
    		sscf_line4.setVisibility(View.GONE);
    		sscf_tr4.setVisibility(View.GONE);
    	}
    	// Slots 5 to 8 make up section 2.
    	if(maplist.get(5)!=null){
    		DietaryPrescriptionsBase die = maplist.get(5);
    		String[] nameString =  die.getDietaryIngredient().split(";");
    		String[] weightStrings = die.getDietaryPw().split(";");
    		foodcount5.setText(String.valueOf(die.getDietaryCopies()));
    		for(int j=0;j<nameString.length;j++){
    			foodlist5.addView(addView(nameString[j], j));
    			foodweight5.addView(addView(weightStrings[j], j));
    		}
    	}
    	else{
        	sscf_line5.setVisibility(View.GONE);
        	sscf_tr5.setVisibility(View.GONE);
        }
    	if(maplist.get(6)!=null){
    		DietaryPrescriptionsBase die = maplist.get(6);
    		String[] nameString =  die.getDietaryIngredient().split(";");
    		String[] weightStrings = die.getDietaryPw().split(";");
    		foodcount6.setText(String.valueOf(die.getDietaryCopies()));
    		for(int j=0;j<nameString.length;j++){
    			foodlist6.addView(addView(nameString[j], j));
    			foodweight6.addView(addView(weightStrings[j], j));
    		}
    	}
    	else{
    		sscf_line6.setVisibility(View.GONE);
    		sscf_tr6.setVisibility(View.GONE);
    	}
    	if(maplist.get(7)!=null){
    		DietaryPrescriptionsBase die = maplist.get(7);
    		String[] nameString =  die.getDietaryIngredient().split(";");
    		String[] weightStrings = die.getDietaryPw().split(";");
    		foodcount7.setText(String.valueOf(die.getDietaryCopies()));
    		for(int j=0;j<nameString.length;j++){
    			foodlist7.addView(addView(nameString[j], j));
    			foodweight7.addView(addView(weightStrings[j], j));
    		}
        }
    	else{
        	sscf_line7.setVisibility(View.GONE);
        	sscf_tr7.setVisibility(View.GONE);
        }
    	if(maplist.get(8)!=null){
    		DietaryPrescriptionsBase die = maplist.get(8);
    		String[] nameString =  die.getDietaryIngredient().split(";");
    		String[] weightStrings = die.getDietaryPw().split(";");
    		foodcount8.setText(String.valueOf(die.getDietaryCopies()));
    		for(int j=0;j<nameString.length;j++){
    			foodlist8.addView(addView(nameString[j], j));
    			foodweight8.addView(addView(weightStrings[j], j));
    		}
    	}
    	else{
    		sscf_line8.setVisibility(View.GONE);
    		sscf_tr8.setVisibility(View.GONE);
    	}
    	// Slots 9 to 11 make up section 3.
    	if(maplist.get(9)!=null){
    		DietaryPrescriptionsBase die = maplist.get(9);
    		String[] nameString =  die.getDietaryIngredient().split(";");
    		String[] weightStrings = die.getDietaryPw().split(";");
    		foodcount9.setText(String.valueOf(die.getDietaryCopies()));
    		for(int j=0;j<nameString.length;j++){
    			foodlist9.addView(addView(nameString[j], j));
    			foodweight9.addView(addView(weightStrings[j], j));
    		}
    	}
    	else{
    		sscf_line9.setVisibility(View.GONE);
    		sscf_tr9.setVisibility(View.GONE);
    	}
    	if(maplist.get(10)!=null){
    		DietaryPrescriptionsBase die = maplist.get(10);
    		String[] nameString =  die.getDietaryIngredient().split(";");
    		String[] weightStrings = die.getDietaryPw().split(";");
    		foodcount10.setText(String.valueOf(die.getDietaryCopies()));
    		for(int j=0;j<nameString.length;j++){
    			foodlist10.addView(addView(nameString[j], j));
    			foodweight10.addView(addView(weightStrings[j], j));
    		}
    	}
    	else{
    		sscf_line10.setVisibility(View.GONE);
    		sscf_tr10.setVisibility(View.GONE);
    	}
    	if(maplist.get(11)!=null){
    		DietaryPrescriptionsBase die = maplist.get(11);
    		String[] nameString =  die.getDietaryIngredient().split(";");
    		String[] weightStrings = die.getDietaryPw().split(";");
    		foodcount11.setText(String.valueOf(die.getDietaryCopies()));
    		for(int j=0;j<nameString.length;j++){
    			foodlist11.addView(addView(nameString[j], j));
    			foodweight11.addView(addView(weightStrings[j], j));
    		}
    	}
    	else{
    		sscf_line11.setVisibility(View.GONE);
    		sscf_tr11.setVisibility(View.GONE);
    	}
    	// Slots 12 to 14 make up section 4, the last one drawn.
    	if(maplist.get(12)!=null){
    		DietaryPrescriptionsBase die = maplist.get(12);
    		String[] nameString =  die.getDietaryIngredient().split(";");
    		String[] weightStrings = die.getDietaryPw().split(";");
    		foodcount12.setText(String.valueOf(die.getDietaryCopies()));
    		for(int j=0;j<nameString.length;j++){
    			foodlist12.addView(addView(nameString[j], j));
    			foodweight12.addView(addView(weightStrings[j], j));
    		}
    	}
    	else{
    		sscf_line12.setVisibility(View.GONE);
    		sscf_tr12.setVisibility(View.GONE);
    	}
    	if(maplist.get(13)!=null){
    		DietaryPrescriptionsBase die = maplist.get(13);
    		String[] nameString =  die.getDietaryIngredient().split(";");
    		String[] weightStrings = die.getDietaryPw().split(";");
    		foodcount13.setText(String.valueOf(die.getDietaryCopies()));
    		for(int j=0;j<nameString.length;j++){
    			foodlist13.addView(addView(nameString[j], j));
    			foodweight13.addView(addView(weightStrings[j], j));
    		}
    	}
    	else{
    		sscf_line13.setVisibility(View.GONE);
    		sscf_tr13.setVisibility(View.GONE);
    	}
    	if(maplist.get(14)!=null){
    		DietaryPrescriptionsBase die = maplist.get(14);
    		String[] nameString =  die.getDietaryIngredient().split(";");
    		String[] weightStrings = die.getDietaryPw().split(";");
    		foodcount14.setText(String.valueOf(die.getDietaryCopies()));
    		for(int j=0;j<nameString.length;j++){
    			foodlist14.addView(addView(nameString[j], j));
    			foodweight14.addView(addView(weightStrings[j], j));
    		}
    	}
    	else{
    		sscf_line14.setVisibility(View.GONE);
    		sscf_tr14.setVisibility(View.GONE);
    	}
	}
    /**
     * Posts one status change for a prescription id in the given week. It builds a
     * PrescriptionStatusSetEntity with Define.USER_CardId, serializes it with Gson, and passes it
     * through Common.toURLEncoded and then URLDecoder.decode. Runs on a worker thread and reports
     * only through generalHandler.
     */
    @Background
	void SendPost(int id,int week,String FeelStatus,String FinishStatus) {
    	PrescriptionStatusSetEntity setEntity = new PrescriptionStatusSetEntity();
		setEntity.setFeelStatus(FeelStatus);
		setEntity.setPrescriptionId(id);
		setEntity.setWeek(week);
		setEntity.setUserCardId(Define.USER_CardId);
		setEntity.setFinishStatus(FinishStatus);
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			prescriptionStatusSetService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<Integer>  responseEntiy = prescriptionStatusSetService.getPrescriptionStatusSet(URLDecoder.decode(Common.toURLEncoded(gson.toJson(setEntity))));
			if (responseEntiy != null){
				// Comparing the Integer body with an int literal unboxes it, so a null body throws
				// and is reported as 404.
				if(responseEntiy.getBody() == 1){
					instance.generalHandler.sendEmptyMessage(0);
				}
				else if(responseEntiy.getBody() == -1){
					instance.generalHandler.sendEmptyMessage(-1);
				}
				else{
					instance.generalHandler.sendEmptyMessage(-2);
				}
			}
		} catch (Exception e) {
			instance.generalHandler.sendEmptyMessage(404);
		}
	}
	/**
	 * Hides the refresh hint and keeps the spinner running until message 9 or 404 stops it.
	 * ReFresh makes message 9 show its refresh toast.
	 */
	@Override
	public void onRefresh() {
		prescription_refresh.setVisibility(View.INVISIBLE);
		swipeRefreshLayout.setRefreshing(true);
		BackgroundInfo(ReFresh);
	}
	/**
	 * Empties the 28 name and weight containers of all 14 slots. Copies labels, rows and sections
	 * are left for insertData to reset.
	 */
	private void removeAllViews(){
		foodlist1.removeAllViews();
		foodweight1.removeAllViews();
		foodlist2.removeAllViews();
		foodweight2.removeAllViews();
		foodlist3.removeAllViews();
		foodweight3.removeAllViews();
		foodlist4.removeAllViews();
		foodweight4.removeAllViews();
		foodlist5.removeAllViews();
		foodweight5.removeAllViews();
		foodlist6.removeAllViews();
		foodweight6.removeAllViews();
		foodlist7.removeAllViews();
		foodweight7.removeAllViews();
		foodlist8.removeAllViews();
		foodweight8.removeAllViews();
		foodlist9.removeAllViews();
		foodweight9.removeAllViews();
		foodlist10.removeAllViews();
		foodweight10.removeAllViews();
		foodlist11.removeAllViews();
		foodweight11.removeAllViews();
		foodlist12.removeAllViews();
		foodweight12.removeAllViews();
		foodlist13.removeAllViews();
		foodweight13.removeAllViews();
		foodlist14.removeAllViews();
		foodweight14.removeAllViews();
	}
	/**
	 * Builds one cell of the table. Even positions get the sscf_food_whitebg color and odd ones
	 * get sscf_food_bg, so rows alternate, and position restarts at 0 for each slot. Equal minimum
	 * and maximum heights fix each cell at 90 pixels, so name and weight cells line up.
	 */
	private View addView(String title,int position){
		TextView tv1 = new TextView(this);
		if(position%2==0){
			tv1.setBackgroundDrawable(getResources().getDrawable(R.color.sscf_food_whitebg));
		}
		else{
			tv1.setBackgroundDrawable(getResources().getDrawable(R.color.sscf_food_bg));
		}
		tv1.setGravity(Gravity.CENTER);
		tv1.setMinHeight(90);
		tv1.setMaxHeight(90);
		tv1.setTextAppearance(instance, R.style.sscf_style);
		tv1.setText(title);
		return tv1;
	}
	/**
	 * Fetches the dietary rows the same way BackgroundInfo fetches prescriptions: it sends the
	 * RSA-encrypted card id, RSA-decodes the body, and parses it with Gson into
	 * AndroidDietaryPrescriptions. It then sends message 12, and any exception sends 404.
	 */
	@Background
    void GetDataBackground() {  
        try {  
		    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		    queryDietaryPrescriptionsService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
		    ResponseEntity<String> responseEntiy = queryDietaryPrescriptionsService.queryDietaryPrescriptions(RSAEncode.encryptRSA(Define.USER_CardId));
		    if (responseEntiy != null){
		    	AndroidDietaryPrescriptions res = gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()),AndroidDietaryPrescriptions.class);
		    	// Written here on the worker thread and read in message 12 only after the send
		    	// below.
		    	lstBases = res.getLst();
		    	generalHandler.sendEmptyMessage(12);
		    }
        } catch (Exception ex) {  
       	 generalHandler.sendEmptyMessage(404);  
        }  
    } 
}
