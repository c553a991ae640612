/*
 * Lists the current user's prescription entries. onCreate may record a row in the local tb_message
 * table, sets up a list that cannot be pulled to refresh, then fetches the user's prescriptions
 * off the UI thread. Entries whose current week is no later than Common.getWeekDay() are gathered
 * in reverse order into lstPrescriptionEntities. Message 9 on generalHandler then binds them to
 * the list, and any failure becomes message 404 and a toast.
 */
package com.health.patient.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.adapter.MessageAdapter;
import com.health.patient.db.MessageDBHelper;
import com.health.patient.db.operator.CommonOperator;
import com.health.patient.entity.LstPrescriptionEntity;
import com.health.patient.entity.PrescriptionEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.PrescriptionService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.sample.rsa.RSAEncode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

@EActivity
public class MyMessageActivity extends BaseActivity implements View.OnClickListener{
	private MyMessageActivity instance;
	private ImageView message_back;
	private ListView listView;
	private MessageAdapter messageAdapter;
	private static PullToRefreshListView refresh_list;
	/**
	 * Filled by the background task and read by the handler after message 9; the shown code only
	 * appends to it.
	 */
	private List<PrescriptionEntity> lstPrescriptionEntities = new ArrayList<PrescriptionEntity>();
	private LstPrescriptionEntity lstPrescriptionEntity;
	private MessageDBHelper messageDBHelper;
	@RestService
	PrescriptionService prescriptionService;
	
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);
        instance = this;
        messageAdapter = new MessageAdapter(this);
        // Used in initView to write the tb_message row.
        messageDBHelper = new MessageDBHelper(getApplicationContext());
        // Must run before initView, which sets message_back's listener.
        findViewById();
        initView();
        BackgroundInfo();
    }
	
	private void initView() {
		SQLiteDatabase db = null;
		// A row is inserted only when HomeActivity.stt is 1, holding the card id, the current time
		// formatted by Common.DATEFORMAT, count 0 and state 0. stt is then reset to 0, so the next
		// opening inserts nothing unless stt is set again. A failed insert is only printed, and
		// the database is closed in finally either way.
		if(HomeActivity.stt==1){
			try {
				String sql = "INSERT INTO tb_message(user_id, datetime, count, state )"
						+"VALUES(?,?,?,?)";
				
				db = messageDBHelper.getReadableDatabase();
				db.execSQL(sql, new Object[] { Define.USER_CardId, Common.DATEFORMAT.format(new Date()), 0, 0 });
			} catch (Exception e) {
				System.err.println("updateLocalDB err: " + e.getMessage());
			} finally {
				CommonOperator.closeDB(db);
			}
			HomeActivity.stt = 0;
		}
		message_back.setOnClickListener(this);
		refresh_list = (PullToRefreshListView) findViewById(R.id.message_list);
		// With pull-to-refresh disabled, the list is filled only by the one fetch started in
		// onCreate.
		refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = refresh_list.getRefreshableView();
	}
	
	private void findViewById() {
		message_back = (ImageView) findViewById(R.id.message_back);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_back:
			instance.finish();
			break;
		default:
			break;
		}
	}
	
	@Background
	void BackgroundInfo() {
		try {
			Gson gson = new GsonBuilder() //
					.setDateFormat("yyyy-MM-dd HH:mm:ss") //
					.create();
			String userIdString = Define.USER_CardId;
			prescriptionService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<String> responseEntiy = prescriptionService.getGetPrescription(RSAEncode.encryptRSA(userIdString));

			// A null reply returns without sending a message, leaving the list empty and showing
			// no toast.
			if (responseEntiy == null) {
				return;
			}
			lstPrescriptionEntity = gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()), LstPrescriptionEntity.class);
			List<PrescriptionEntity> p = new ArrayList<PrescriptionEntity>();
			p = lstPrescriptionEntity.getLst();
			int wk = Common.getWeekDay();
			// Walks p from the end, so kept entries come out reversed: with currentWeek values [1,
			// 3, 5] and wk 3, indexes 1 and 0 are kept, giving [3, 1].
			for(int i=p.size()-1;i>=0;i--){
				if(wk >= p.get(i).getCurrentWeek()){
					lstPrescriptionEntities.add(p.get(i));
				}
			}
			instance.generalHandler.sendEmptyMessage(9);
		} catch (Exception e) {
			instance.generalHandler.sendEmptyMessage(404);
		} 
	}
	public Handler generalHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(instance, "请求超时!", Toast.LENGTH_SHORT).show();
				break;
			case 9:
				// An empty result sets no adapter, so the list stays blank.
				if (lstPrescriptionEntities.size() > 0) {
					messageAdapter.setData(lstPrescriptionEntities);
					listView.setAdapter(messageAdapter);
				} 
				break;
			}
		}
		
	};
}
