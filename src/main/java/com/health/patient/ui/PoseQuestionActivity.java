/*
 * Screen where a patient sends a free-text question to their assigned doctor and browses their
 * earlier questions. On creation it binds views, wires the tab and submit buttons, and starts a
 * background load of the doctor. The history tab starts a background fetch, and the submit button
 * starts a background post after its checks and a confirm dialog. The background methods never
 * touch views themselves: they store results in fields shared with the UI thread (doctorEntity,
 * list) and send a numeric code to generalHandler. The handler then shows toasts, fills the doctor
 * panel or attaches the history adapter.
 */
package com.health.patient.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.adapter.HistoryQuestionAdapter;
import com.health.patient.entity.DoctorEntity;
import com.health.patient.entity.HisQuestionLstEntity;
import com.health.patient.entity.PostQuestionEntity;
import com.health.patient.entity.QuestionEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.GetHisQuestionLstService;
import com.health.patient.services.MyDoctorService;
import com.health.patient.services.PoseQuestionService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.sample.rsa.RSAEncode;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

@EActivity
public class PoseQuestionActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set in onCreate and used as the Context by the background methods and the handler; it points
	 * at the most recently created instance.
	 */
	public static PoseQuestionActivity instance;
	private ImageView pose_back;
	private TextView pose_tiwen,pose_lishi,pose_tijiao;
	private TextView pose_name,pose_danwei,pose_zhiwei,pose_shanchang;
	private View pose_tiwenView;
	private EditText pose_content;
	private ListView pose_list;
	private HistoryQuestionAdapter historyQuestionAdapter;		
	
	@RestService
	GetHisQuestionLstService getHisQuestionLstService;
	@RestService
	MyDoctorService myDoctorService;
	@RestService
	PoseQuestionService poseQuestionService;
	
	/**
	 * Starts empty, so its doctor id stays null until BackgroundInfo replaces it; the submit
	 * button checks that id and refuses to post before a doctor is known.
	 */
	private DoctorEntity doctorEntity=new DoctorEntity();
	/**
	 * Replaced as a whole by getHisList on a worker thread and read by message 8 on the UI thread;
	 * the message is sent only after the assignment.
	 */
	private List<QuestionEntity> list=new ArrayList<QuestionEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_posequestion);
		historyQuestionAdapter=new HistoryQuestionAdapter(this);
		instance = this;
		findViewById();
		initView();  
		// Doctor loading begins only after findViewById, because message 9 writes into the doctor
		// text views.
		BackgroundInfo();  //主治医生
	}
	private void initView() {
		pose_back.setOnClickListener(this);
		pose_tiwen.setOnClickListener(this);
		pose_lishi.setOnClickListener(this);
		pose_tijiao.setOnClickListener(this);
	}
	private void findViewById() {
		pose_back = (ImageView) findViewById(R.id.pose_back);
		pose_tiwen = (TextView) findViewById(R.id.pose_tiwen);
		pose_lishi = (TextView) findViewById(R.id.pose_lishi);
		pose_tiwenView = findViewById(R.id.pose_tiwenView);
		pose_list = (ListView) findViewById(R.id.pose_list);
		pose_tijiao = (TextView) findViewById(R.id.pose_tijiao);
		pose_name = (TextView) findViewById(R.id.pose_name);
		pose_danwei = (TextView) findViewById(R.id.pose_danwei);
		pose_zhiwei = (TextView) findViewById(R.id.pose_zhiwei);
		pose_shanchang = (TextView) findViewById(R.id.pose_shanchang);
		pose_content = (EditText) findViewById(R.id.pose_content);
	}
	public void onClick(View v) {
		// The decor view may be null if the window has not built it yet, so each tab case checks
		// it before hiding the keyboard.
		View view = getWindow().peekDecorView();
		switch (v.getId()) {
		case R.id.pose_back:
			instance.finish();
			break;
		case R.id.pose_tiwen:
			//隐藏键盘
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// Disabling the active tab stops a second tap from redoing the switch, and the other
			// tab becomes tappable again.
			pose_tiwen.setClickable(false);
			pose_lishi.setClickable(true);
			
			pose_tiwen.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_select));
			pose_lishi.setBackgroundDrawable(getResources().getDrawable(R.color.white));
			
			pose_tiwen.setTextColor(getResources().getColor(R.color.blue_text));
			pose_lishi.setTextColor(getResources().getColor(R.color.gray));
			
			pose_tiwenView.setVisibility(View.VISIBLE);
			pose_list.setVisibility(View.GONE);
			break;
		case R.id.pose_lishi:
			//隐藏键盘
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			pose_tiwen.setClickable(true);
			pose_lishi.setClickable(false);
			
			pose_tiwen.setBackgroundDrawable(getResources().getDrawable(R.color.white));
			pose_lishi.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_select));
			
			pose_tiwen.setTextColor(getResources().getColor(R.color.gray));
			pose_lishi.setTextColor(getResources().getColor(R.color.blue_text));
			
			pose_tiwenView.setVisibility(View.GONE);
			pose_list.setVisibility(View.VISIBLE);
			// History is fetched again on each switch to this tab, so the list reflects the
			// server's answer every time the tab is opened.
			getHisList();
			break;
		case R.id.pose_tijiao:
			// doctorEntity keeps a null id when BackgroundInfo failed, is still running or got an
			// empty reply, so no question can be posted in those cases.
			if (doctorEntity.getDoctorId() == null) {
				Toast.makeText(instance, "抱歉,暂无可咨询医生!", 2000).show();
				break;
			}
			// Content shorter than 10 characters is rejected; for example, a 9-character question
			// shows the too-short toast and nothing is sent.
			if (pose_content.getText().toString().length() < 10
					|| pose_content.getText().toString().equals("")) {
				Toast.makeText(instance, "咨询内容过于简短,请补充!", 2000).show();
			} else {
				new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("提示框")
						.setMessage("确认提交该数据？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Posting runs only from the positive button; cancelling
										// dismisses the dialog without a request.
										PoseQuestion();
									}
								}).setNegativeButton("取消", null).show();
			}
			break;
		default:
			break;
		}  
	}
	/**
	 * Runs on a worker thread. It sends 8 only when the reply carries a non-null list; any
	 * exception, including one from a null body, sends 404 instead.
	 */
	@Background
	void getHisList(){     //提问历史
		HisQuestionLstEntity hisEntity=new HisQuestionLstEntity();
		ResponseEntity<HisQuestionLstEntity> responseEntiy;
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			String userIdString=Define.USER_CardId;
			getHisQuestionLstService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			responseEntiy = getHisQuestionLstService.getHisQuestionLst(userIdString);
			if (responseEntiy != null) {
				hisEntity=responseEntiy.getBody();
				list=hisEntity.getLst();
				if (null != list ) {
					generalHandler.sendEmptyMessage(8);
				}
			}
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
	}
}
	@Background
	void BackgroundInfo() {
		ResponseEntity<String> responseEntiy;
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			String userIdString=Define.USER_CardId;
			myDoctorService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			// The card id is RSA-encrypted before sending, and the reply body is RSA-decoded
			// before it is parsed as DoctorEntity JSON.
			responseEntiy = myDoctorService.getDoctorEntity(RSAEncode.encryptRSA(userIdString));
			if (responseEntiy != null) {
				DoctorEntity doctor = gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()), DoctorEntity.class);
				// An empty reply parses to null and keeps the empty doctor. Message 9 fills in the
				// doctor panel only when the loaded doctor has an id.
				if (doctor != null) {
					doctorEntity = doctor;
				}
				if (doctorEntity.getDoctorId() != null) { 
					generalHandler.sendEmptyMessage(9);
				}
			}
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
}
	@Background
	void PoseQuestion() {
		// 保存数据
		ResponseEntity<Integer> responseEntiy;
		PostQuestionEntity post = new PostQuestionEntity();
		post.setUserCardId(Define.USER_CardId);
		post.setQuestionContent(pose_content.getText().toString());
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			poseQuestionService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			responseEntiy = poseQuestionService.getPostQuestion(URLDecoder.decode(Common.toURLEncoded(gson.toJson(post))));
			if (responseEntiy != null) {
				if (responseEntiy.getBody() == 1) {
					instance.generalHandler.sendEmptyMessage(1);
				} else if (responseEntiy.getBody() == -1){
					instance.generalHandler.sendEmptyMessage(-1);
				}else {
					instance.generalHandler.sendEmptyMessage(-2);
				}
			}
		} catch (Exception e) {
			// Toast must be shown on the UI thread
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(instance, "提交超时!", 4000).show();
				}
			});
		}
}
	/**
	 * Created during construction on the main thread, so it is bound to the main looper and every
	 * case runs on the UI thread, where views and toasts may be used.
	 */
	public Handler generalHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent1;
			switch (msg.what) {
			case 1:
				Toast.makeText(instance, "提交成功!", 4000).show();
				pose_content.setText("");
				// Only refreshes the adapter with the data it already holds; history is reloaded
				// from the server only by tapping the history tab.
				historyQuestionAdapter.notifyDataSetChanged();
				break;
			case -1:
				Toast.makeText(instance, "提交异常!", 4000).show();
				break;
			case -2:
				Toast.makeText(instance, "提交失败!", 4000).show();
				break;
			case 8:
				// An empty history leaves the list's current adapter in place.
				if (list.size() >0 ) {
					historyQuestionAdapter.setData(list);
					pose_list.setAdapter(historyQuestionAdapter);
				}
				break;
			case 9:
				WriteData();
				break;
			case 10:
				// Expects msg.obj to be a QuestionEntity. Its fields go to HisDetailActivity as
				// extras, with the answerer's name and the answer joined as "name: answer".
				QuestionEntity questionEntity=new QuestionEntity();
				questionEntity=(QuestionEntity)msg.obj;
				intent1 = new Intent(instance, HisDetailActivity.class);
				intent1.putExtra("twtime", questionEntity.getQuestionTime());
				intent1.putExtra("wenti", questionEntity.getQuestionContent());
				intent1.putExtra("hftime", questionEntity.getAnswerTime());
				intent1.putExtra("huifu", questionEntity.getAnswerName()+": "+questionEntity.getAnswerContent());
				startActivity(intent1);
				break;
			case 404:
				Toast.makeText(instance, "请求超时!", 4000).show();
				break;
			default:
				break;
			}
		}

		// Reads the outer doctorEntity; message 9 is sent only after that entity holds a doctor
		// id.
		private void WriteData() {
			pose_name.setText(doctorEntity.getDoctorName());
			pose_danwei.setText("单位:"+doctorEntity.getDoctorUnit());
			pose_zhiwei.setText("职称:"+doctorEntity.getDoctorLevel());
			pose_shanchang.setText("擅长:"+doctorEntity.getDoctorDomain());
		}

	};
}
