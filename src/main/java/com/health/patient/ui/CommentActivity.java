/*
 * Shows a two-tab screen where the user rates a doctor or nurse on a three-level scale and browses
 * earlier ratings. Taps update the view state and the static target and level choices. Four
 * background methods call REST services and report back through generalHandler as integer message
 * codes. The handler then shows toasts, fills the history list, loads a chosen entry into the form
 * for editing, or starts a delete. complainInfoEntity decides whether submitting creates a new
 * rating or modifies an existing one: an id above zero means edit mode.
 */
package com.health.patient.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.adapter.ComplainLstAdapter;
import com.health.patient.entity.ComplainEntity;
import com.health.patient.entity.ComplainInfoEntity;
import com.health.patient.entity.LstComplainInfoEntity;
import com.health.patient.entity.ModifyComplainEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.ComplainDoctorService;
import com.health.patient.services.DeleteComplainService;
import com.health.patient.services.GetComplainLstService;
import com.health.patient.services.ModifyComplainService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

/**
 * 评价页
 */
@EActivity
public class CommentActivity extends BaseActivity implements View.OnClickListener {
	private ImageView pingjia_back;// 返回按钮
	private TextView pingjia_pjbtn,pingjia_lsbtn,pingjia_ys,pingjia_pjdx,pingjia_hs;//评价和历史评价标题按钮,评价对象，医生或护士
	private ImageView pingjia_hp,pingjia_zp,pingjia_cp;//好评，中评，差评
	private TextView pingjia_hptext,pingjia_zptext,pingjia_cptext,pingjia_tijiao;//好评,中评，差评文字,提交
	private View pingjia_View;//评价item
	private EditText pingjia_content;//评价内容
	/**
	 * Holds the body of the latest history response; its list is copied into complainInfoEntities
	 * before the handler is told.
	 */
	private LstComplainInfoEntity lstComplainInfoEntity = new LstComplainInfoEntity();//评价实体
	private static PullToRefreshListView pingjia_list;//评价历史列表
	private ListView listView;//评价历史列表
	/**
	 * Rows for the history list; replaced by each successful fetch and cleared when the server
	 * returns no list.
	 */
	private List<ComplainInfoEntity> complainInfoEntities = new ArrayList<ComplainInfoEntity>();
	private ComplainLstAdapter complainLstAdapter;
	/**
	 * Set in onCreate and used as the Context for every toast in this class.
	 */
	public static CommentActivity instance = null;
	/**
	 * These are static, so their values are shared by all instances of this activity; onCreate
	 * resets them to the layout's defaults (doctor, good).
	 */
	private static String whoString = "1";//评价对象 1医生，0护士
	private static String levelString = "1";//1好评，2中评，3差评
	/**
	 * The rating currently being edited. A complaint id above zero switches submit to modify,
	 * hides the doctor/nurse choice and locks the target.
	 */
	private ComplainInfoEntity complainInfoEntity = new ComplainInfoEntity();
	//REST接口
	@RestService
	GetComplainLstService getComplainLstService;
	//删除评价
	@RestService
	DeleteComplainService deleteComplainService;
	//修改评价
	@RestService
	ModifyComplainService modifyComplainService;
	//评价医生
	@RestService
	ComplainDoctorService complainDoctorService;
	/**
	 * The static choices are reset here because they outlive any earlier instance. findViewById()
	 * must run before initView(), which dereferences the view fields it fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		instance = this;
		whoString = "1";
		levelString = "1";
		complainLstAdapter = new ComplainLstAdapter(this);
		findViewById();
		// 控件初始化
		initView();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		pingjia_back.setOnClickListener(this);
		pingjia_pjbtn.setOnClickListener(this);
		pingjia_lsbtn.setOnClickListener(this);
		pingjia_ys.setOnClickListener(this);
		pingjia_hs.setOnClickListener(this);
		pingjia_hp.setOnClickListener(this);
		pingjia_zp.setOnClickListener(this);
		pingjia_cp.setOnClickListener(this);
		pingjia_tijiao.setOnClickListener(this);
		// Starts on the rating form tab, with the history list hidden.
		pingjia_list.setVisibility(View.GONE);
		pingjia_View.setVisibility(View.VISIBLE);
	}
	/**
	 * 控件
	 */
	private void findViewById() {
		pingjia_back = (ImageView) findViewById(R.id.pingjia_back);
		pingjia_pjbtn = (TextView) findViewById(R.id.pingjia_pjbtn);
		pingjia_lsbtn = (TextView) findViewById(R.id.pingjia_lsbtn);
		pingjia_ys = (TextView) findViewById(R.id.pingjia_ys);
		pingjia_pjdx = (TextView) findViewById(R.id.pingjia_pjdx);
		pingjia_hs = (TextView) findViewById(R.id.pingjia_hs);
		pingjia_hp = (ImageView) findViewById(R.id.pingjia_hp);
		pingjia_hptext = (TextView) findViewById(R.id.pingjia_hptext);
		pingjia_zp = (ImageView) findViewById(R.id.pingjia_zp);
		pingjia_zptext = (TextView) findViewById(R.id.pingjia_zptext);
		pingjia_cp = (ImageView) findViewById(R.id.pingjia_cp);
		pingjia_cptext = (TextView) findViewById(R.id.pingjia_cptext);
		pingjia_tijiao = (TextView) findViewById(R.id.pingjia_tijiao);
		pingjia_View = findViewById(R.id.pingjia_View);
		pingjia_content = (EditText) findViewById(R.id.pingjia_content);
		pingjia_list = (PullToRefreshListView) findViewById(R.id.pingjia_list);
		// Pull-to-refresh gestures are turned off, so the history list reloads only through
		// GetComplainLstBackground.
		pingjia_list.setMode(PullToRefreshBase.Mode.DISABLED);
		// listView is the inner ListView that the adapter is attached to in the handler's case 9.
		listView = pingjia_list.getRefreshableView();
	}
	
	@Override
	public void onClick(View v) {
        //键盘的关闭
        View view = getWindow().peekDecorView();
		switch (v.getId()) {
		case R.id.pingjia_back:
			//返回按钮
			finish();
			break;
		case R.id.pingjia_tijiao:
			//评价提交，也有可能是修改评价
			String textString = "确认提交评价?";
			// Same text check as in the dialog callback, so the prompt matches the action that
			// confirming will run.
			if(complainInfoEntity.getComplainId()>0){
				textString = "确认修改评价?";
			}
			if(pingjia_content.getText().toString().equals("")){
				Toast.makeText(instance, "请添加评价内容!", 2000).show();
				return;
			}
			//判断评价内容长度
			if(pingjia_content.getText().toString().length()<10){
				Toast.makeText(instance, "评价内容过于简短,请补充!", 2000).show();
				return;
			}
			new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("提示框")
						.setMessage(textString)
						.setPositiveButton("确认", new DialogInterface.OnClickListener(){
				 
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// complainInfoEntity is read when the user confirms, not when the
								// dialog opens.
								if(complainInfoEntity.getComplainId()>0){
									//修改评价
									ModifyBackground();
								}else{
									//提交评价
									BackgroundInfo();
								}
							}
						}).setNegativeButton("取消",null).show();
			break;
		case R.id.pingjia_pjbtn:
			//评价按钮
			 if( view != null){
                 InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                 inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
             }
			 pingjia_tijiao.setVisibility(View.VISIBLE);
			 pingjia_pjbtn.setClickable(false);
			 pingjia_lsbtn.setClickable(true);
			 pingjia_pjbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_select));
			 pingjia_lsbtn.setBackgroundDrawable(getResources().getDrawable(R.color.white));
			 pingjia_pjbtn.setTextColor(getResources().getColor(R.color.blue_text));
			 pingjia_lsbtn.setTextColor(getResources().getColor(R.color.gray));
			 pingjia_View.setVisibility(View.VISIBLE);
			 pingjia_list.setVisibility(View.GONE);
			 // complainInfoEntity is not reset here, so after picking an entry to edit, returning
			 // to this tab stays in edit mode but clears the text and resets the level to good.
			 InitCommentView("1","1","");
			break;
		case R.id.pingjia_lsbtn:
		 	//历史评价按钮
			 if( view != null){
                 InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                 inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
             }
			 pingjia_tijiao.setVisibility(View.GONE);
			 pingjia_pjbtn.setClickable(true);
			 pingjia_lsbtn.setClickable(false);
			 pingjia_pjbtn.setBackgroundDrawable(getResources().getDrawable(R.color.white));
			 pingjia_lsbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_select));
			 pingjia_pjbtn.setTextColor(getResources().getColor(R.color.gray));
			 pingjia_lsbtn.setTextColor(getResources().getColor(R.color.blue_text));
			 pingjia_View.setVisibility(View.GONE);
			 pingjia_list.setVisibility(View.VISIBLE);
			 // History is reloaded on every switch to this tab; the result arrives later as
			 // message 9, -404 or 404.
			 GetComplainLstBackground();
			 break;
		case R.id.pingjia_ys:
			//医生评价按钮，依据历史评价判断
			if(complainInfoEntity.getComplainId()<=0){
				//修改评价的时候，不能随意变成医生
				whoString = "1";
				pingjia_ys.setBackgroundDrawable(getBaseContext().getResources()
					.getDrawable(R.drawable.btn_circle));
				pingjia_ys.setTextColor(getResources().getColor(R.color.blue));
				
				pingjia_hs.setBackgroundDrawable(getBaseContext().getResources()
					.getDrawable(R.drawable.btn_circle_off));
				pingjia_hs.setTextColor(getResources().getColor(R.color.gray));
			}
			break;
		case R.id.pingjia_hs:
			//护士评价按钮，依据历史评价判断
			if(complainInfoEntity.getComplainId()<=0){
			//修改评价的时候，不能随意变成护士
				whoString = "0";
				pingjia_hs.setBackgroundDrawable(getBaseContext().getResources()
					.getDrawable(R.drawable.btn_circle));
				pingjia_hs.setTextColor(getResources().getColor(R.color.blue));
				
				pingjia_ys.setBackgroundDrawable(getBaseContext().getResources()
					.getDrawable(R.drawable.btn_circle_off));
				pingjia_ys.setTextColor(getResources().getColor(R.color.gray));
			}
			break;
		case R.id.pingjia_hp:
			//好评单选按钮
			levelString = "1";
			pingjia_hptext.setTextColor(getResources().getColor(R.color.red));
			pingjia_zptext.setTextColor(getResources().getColor(R.color.gray));
			pingjia_cptext.setTextColor(getResources().getColor(R.color.gray));
			pingjia_hp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_one));
			pingjia_zp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_off));
			pingjia_cp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_off));
			break;
		case R.id.pingjia_zp:
			//中评单选按钮
			levelString = "2";
			pingjia_hptext.setTextColor(getResources().getColor(R.color.gray));
			pingjia_zptext.setTextColor(getResources().getColor(R.color.yellow));
			pingjia_cptext.setTextColor(getResources().getColor(R.color.gray));
			pingjia_hp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_off));
			pingjia_zp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_two));
			pingjia_cp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_off));
			break;
		case R.id.pingjia_cp:
			//差评单选按钮
			levelString = "3";
			pingjia_hptext.setTextColor(getResources().getColor(R.color.gray));
			pingjia_zptext.setTextColor(getResources().getColor(R.color.gray));
			// Poor uses gray_text rather than a distinct accent colour.
			pingjia_cptext.setTextColor(getResources().getColor(R.color.gray_text));
			pingjia_hp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_off));
			pingjia_zp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_off));
			pingjia_cp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_three));
			break;
		default:
			break;
		}
	}
	/**
	 * 后台任务
	 */
	@Background
    void GetComplainLstBackground(){
    	try {
            Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create(); 
            String userIdString = Define.USER_CardId;
            getComplainLstService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
            ResponseEntity<LstComplainInfoEntity> responseEntiy =getComplainLstService.getComplainLst(userIdString);
            if(responseEntiy!=null){
				lstComplainInfoEntity = responseEntiy.getBody();
				if(lstComplainInfoEntity.getLst()==null){
					generalHandler.sendEmptyMessage(-404);
				}else{
				// Assigned on the background thread; the handler reads it on the main thread after
				// message 9 arrives.
				complainInfoEntities = lstComplainInfoEntity.getLst();
				generalHandler.sendEmptyMessage(9);
				}
    		}
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
    }
	/**
	 * 评价界面初始化
	 */
	private void InitCommentView(String who,String level,String content){
		
		// The header shows the stored target only in edit mode. Otherwise both choices are shown
		// so the user can pick one.
		if(complainInfoEntity.getComplainId()>0){
			pingjia_pjdx.setText("评价对象: "+ complainInfoEntity.getComplainObject());
			pingjia_ys.setVisibility(View.GONE);
			pingjia_hs.setVisibility(View.GONE);
		}else{
			pingjia_pjdx.setText("评价对象:");
			pingjia_ys.setVisibility(View.VISIBLE);
			pingjia_hs.setVisibility(View.VISIBLE);
		}
		
		if(who.equals("0")){
			 whoString = "0";
			pingjia_hs.setBackgroundDrawable(getBaseContext().getResources()
							.getDrawable(R.drawable.btn_circle));
			pingjia_hs.setTextColor(getResources().getColor(R.color.blue));
					
			pingjia_ys.setBackgroundDrawable(getBaseContext().getResources()
					.getDrawable(R.drawable.btn_circle_off));
			pingjia_ys.setTextColor(getResources().getColor(R.color.gray));
		}else if(who.equals("1")){
			whoString = "1";
			pingjia_ys.setBackgroundDrawable(getBaseContext().getResources()
					.getDrawable(R.drawable.btn_circle));
			pingjia_ys.setTextColor(getResources().getColor(R.color.blue));
					
			pingjia_hs.setBackgroundDrawable(getBaseContext().getResources()
							.getDrawable(R.drawable.btn_circle_off));
			pingjia_hs.setTextColor(getResources().getColor(R.color.gray));
		}
					
		if(level.equals("1")){
			//好评单选按钮
			levelString = "1";
			pingjia_hptext.setTextColor(getResources().getColor(R.color.red));
			pingjia_zptext.setTextColor(getResources().getColor(R.color.gray));
			pingjia_cptext.setTextColor(getResources().getColor(R.color.gray));
			pingjia_hp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_one));
			pingjia_zp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_off));
			pingjia_cp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_off));
		}else if(level.equals("2")){
			//中评单选按钮
			levelString = "2";
			pingjia_hptext.setTextColor(getResources().getColor(R.color.gray));
			pingjia_zptext.setTextColor(getResources().getColor(R.color.yellow));
			pingjia_cptext.setTextColor(getResources().getColor(R.color.gray));
			pingjia_hp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_off));
			pingjia_zp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_two));
			pingjia_cp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_off));
		}else if(level.equals("3")){
			//差评单选按钮
			levelString = "3";
			pingjia_hptext.setTextColor(getResources().getColor(R.color.gray));
			pingjia_zptext.setTextColor(getResources().getColor(R.color.gray));
			pingjia_cptext.setTextColor(getResources().getColor(R.color.gray_text));
			pingjia_hp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_off));
			pingjia_zp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_off));
			pingjia_cp.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(R.drawable.comment_three));
		}
		// The text is always replaced, so passing "" clears whatever the user had typed.
		pingjia_content.setText(content);
	}
	@Background
	void BackgroundInfo() {
		ComplainEntity complainEntity = new ComplainEntity();
		complainEntity.setUserCardId(Define.USER_CardId);
		complainEntity.setComplainRole(whoString);
		complainEntity.setComplainContent(pingjia_content.getText().toString());
		complainEntity.setComplainLevel(levelString);
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			complainDoctorService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			// The entity is serialized to JSON, passed through Common.toURLEncoded, then through
			// URLDecoder.decode, and the result is sent as the single service argument.
			ResponseEntity<Integer> responseEntiy = complainDoctorService.getComplainEntity(URLDecoder.decode(Common.toURLEncoded(gson.toJson(complainEntity))));
			if (responseEntiy != null) {
				// Unboxing a null Integer body throws, and the catch turns that into 404.
				int result =responseEntiy.getBody();
				generalHandler.sendEmptyMessage(result);
			}
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
	}
	
	@Background
	void ModifyBackground(){
		ModifyComplainEntity modifyComplainEntity = new ModifyComplainEntity();
		modifyComplainEntity.setComplainId(complainInfoEntity.getComplainId());
		modifyComplainEntity.setComplainContent(pingjia_content.getText().toString());
		modifyComplainEntity.setComplainLevel(levelString);
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			modifyComplainService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<Integer> responseEntiy = modifyComplainService.getModifyComplain(URLDecoder.decode(Common.toURLEncoded(gson.toJson(modifyComplainEntity))));
			if (responseEntiy != null) {
				int result =responseEntiy.getBody();
				generalHandler.sendEmptyMessage(result);
			}
		} catch (Exception e) {
			generalHandler.sendEmptyMessage(404);
		}
	}
	
	@Background
	void DeleteBackground(String ComplainId){
		 try {
	            Gson gson = new GsonBuilder()
	            .setDateFormat("yyyy-MM-dd HH:mm:ss")
	            .create(); 
	            deleteComplainService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
	            ResponseEntity<Integer> responseEntiy =deleteComplainService.getDeleteComplain(ComplainId);
	            if(responseEntiy!=null){
	            	int result = responseEntiy.getBody();
	            	generalHandler.sendEmptyMessage(result);
	            }
			} catch (Exception e) {
				generalHandler.sendEmptyMessage(404);
			}
	}

	
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views. Background methods and any sender of codes 2 and 3 post to it.
	 */
	public Handler generalHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				Toast.makeText(instance, "提交成功!", Toast.LENGTH_LONG).show();
				// Any operation returning 1 (create, modify or delete) leaves edit mode, resets
				// the form to doctor/good/empty and refreshes history.
				complainInfoEntity = new ComplainInfoEntity();
				InitCommentView("1","1","");
				GetComplainLstBackground();
				break;
			case 2:
				// Code 2 carries in obj the ComplainInfoEntity to edit. The form tab is then shown
				// and filled from that entity's role, level and content.
				complainInfoEntity = (ComplainInfoEntity) msg.obj;
				
				pingjia_pjbtn.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.title_select));
				pingjia_lsbtn.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.color.white));
				pingjia_pjbtn.setTextColor(getResources().getColor(R.color.blue_text));
				pingjia_lsbtn.setTextColor(getResources().getColor(R.color.gray));
				pingjia_pjbtn.setClickable(false);
				pingjia_lsbtn.setClickable(true);
				pingjia_tijiao.setVisibility(View.VISIBLE);
				pingjia_View.setVisibility(View.VISIBLE);
				pingjia_list.setVisibility(View.GONE);
				if(complainInfoEntity!=null){
				InitCommentView(complainInfoEntity.getComplainRole(), complainInfoEntity.getComplainLevel(), complainInfoEntity.getComplainContent());
				}
				break;
			case 3:
				// Code 3 carries the complaint id in obj, and its string form is passed to the
				// delete call.
				DeleteBackground(msg.obj.toString());
				break;
			case 9:
				// The adapter is attached only when rows exist, but it is notified every time.
				if(complainInfoEntities.size()>0)
				{
					complainLstAdapter.setData(complainInfoEntities);
					listView.setAdapter(complainLstAdapter);
				}
				complainLstAdapter.notifyDataSetChanged();
				break;
			case -1:
				Toast.makeText(instance, "提交异常!", 3000).show();
				break;
			case -2:
				Toast.makeText(instance, "参数不完整!", 3000).show();
				break;
			case -3:
				Toast.makeText(instance, "暂无可以评价的护士!", 3000).show();
				break;
			case -4:
				Toast.makeText(instance, "暂无可以评价的医师!", 3000).show();
				break;
			case -404:
				// Clearing the list keeps the screen from showing stale rows when the server
				// reports no history.
				complainInfoEntities.clear();
				complainLstAdapter.notifyDataSetChanged();
				Toast.makeText(instance, "暂无历史评价信息!", 4000).show();
				break;
			// Used for any exception in the background calls, not only timeouts.
			case 404: 
				Toast.makeText(instance,"请求超时!", 4000).show();
				break;
			}
		}
	};
	@Override
    public void onBackPressed(){
    // The base class handles back first, and finish() follows so the activity closes.
    super.onBackPressed();
    finish();
    }
}
