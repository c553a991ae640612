/*
 * Shows the user's care team. On create it shows a progress dialog and, off the UI thread, sends
 * the tenant and card ids to the doctor service, decrypts the reply into a list and keeps the
 * entry whose role is "2" in doctorEntity. Results reach the views only through handler messages:
 * 1 fills the main doctor fields and loads the photo and QR image, 3 reports that no such entry
 * exists, 2 fills the role "3", "4" and "5" sections, 404 reports a failure and 12 closes the
 * dialog. Tapping the QR image opens a pop-up built from that image's URL.
 */
package com.health.patient.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.Result;
import com.health.patient.entity.DoctorEntity;
import com.health.patient.entity.LstDoctor;
import com.health.patient.entity.QUserBaseEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.MyDoctorService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.health.patient.ui.view.CustomProgressDialog;
import com.health.patient.utils.ImageTool;
import com.health.patient.utils.ImageUtil;
import com.health.patient.zxing.decode.DecodeImage;
import com.sample.rsa.RSAEncode;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

@EActivity
public class MyDoctorActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Holds this activity so the handler and listeners can use it as their Context; it is set in
	 * onCreate.
	 */
	private MyDoctorActivity instance;
	private ImageView mydoctor_back;
	private TextView mydoctor_name;
	private TextView mydoctor_danwei;
	private TextView mydoctor_zhiwei;
	private TextView mydoctor_card;
	private TextView mydoctor_nurse;
	private TextView mydoctor_sport_doctor;
	private TextView mydoctor_nutrition_doctor;
	private TextView mydoctor_jianjie;
	private TextView mydoctor_shanchang;
	private TextView mydoctor_phone;
	private TextView mydoctor_nurse_phone;
	private TextView mydoctor_nurse_introduce;
	private TextView mydoctor_nutrition_doctor_phone;
	private TextView mydoctor_nutrition_doctor_introduce;
	private TextView mydoctor_sport_doctor_phone;
	private TextView mydoctor_sport_doctor_introduce;
	private LinearLayout mydoctor_nurse_layout;
	private LinearLayout mydoctor_nutrition_doctor_layout;
	private LinearLayout mydoctor_sport_doctor_layout;
	private ImageView mydoctor_image;
	private ImageView mydoctor_ewm;
	/**
	 * Built only in message 1, and only when the main entry has a QR picture URL, so otherwise it
	 * stays null.
	 */
	private ImagePopWindow popWindow;
	private CustomProgressDialog progressDialog;
	private Bitmap bitmap;
	/**
	 * isQR and result are written by decodeImage, and goIntent reads result.
	 */
	private boolean isQR;
	private Result result;
	/**
	 * The last entry with role "2" from the reply. It is written on the background thread and read
	 * in message 1.
	 */
	private DoctorEntity doctorEntity;
	private LstDoctor lstDoctor;
	/**
	 * Injected by AndroidAnnotations. Its root URL is set before the request in starttask.
	 */
	@RestService
	MyDoctorService myDoctorService;

	/**
	 * Created on the UI thread when the activity is constructed, so messages sent from starttask's
	 * background thread run here on the UI thread, in the order they were sent.
	 */
	public Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(instance, "请求超时!", Toast.LENGTH_LONG).show();
				break;
			case 1:
				mydoctor_name.setText(doctorEntity.getDoctorName());
				// The card text is always cleared here, whatever the reply holds.
				mydoctor_card.setText("");
				mydoctor_danwei.setText(doctorEntity.getDoctorUnit());
				mydoctor_zhiwei.setText(doctorEntity.getDoctorDepartment());
				// A blank description, domain or phone shows the "暂无" placeholder instead of an
				// empty field.
				if (!TextUtils.isEmpty(doctorEntity.getDoctorDescription())) {
					mydoctor_jianjie.setText(doctorEntity.getDoctorDescription());
				} else {
					mydoctor_jianjie.setText("暂无");
				}
				if (!TextUtils.isEmpty(doctorEntity.getDoctorDomain())) {
					mydoctor_shanchang.setText(doctorEntity.getDoctorDomain());
				} else {
					mydoctor_shanchang.setText("暂无");
				}
				mydoctor_phone.setText(TextUtils.isEmpty(doctorEntity.getDoctorPhone()) ? "暂无" : doctorEntity.getDoctorPhone());
				// ImageTool delivers the bitmap through the callback, and a null bitmap leaves the
				// view unchanged. A malformed URL only prints a trace and skips this image.
				if(!TextUtils.isEmpty(doctorEntity.getUserPicture())){
					try {
						ImageTool.onLoadImage(new URL(doctorEntity.getUserPicture()), new ImageTool.OnLoadImageListener() {
							@Override
							public void OnLoadImage(Bitmap bitmap, String bitmapPath) {
								if(bitmap != null){
									Bitmap roundBitmap = ImageUtil.toRoundBitmap(bitmap);// 这个时候的图片已经被处理成圆角的了
									mydoctor_image.setImageBitmap(roundBitmap);
								}
							}
						});
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
				if(!TextUtils.isEmpty(doctorEntity.getUserQRCodePic())){
					try {
						ImageTool.onLoadImage(new URL(doctorEntity.getUserQRCodePic()), new ImageTool.OnLoadImageListener() {
							
							@Override
							public void OnLoadImage(Bitmap bitmap, String bitmapPath) {
								if(bitmap != null){
									mydoctor_ewm.setImageBitmap(bitmap);
								}
							}
						});
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					// The pop-up is given the URL rather than the bitmap, so it is created even if
					// the download above yields nothing.
					popWindow = new ImagePopWindow(instance,doctorEntity.getUserQRCodePic());
				}
				break;
			case 2:
				// Each entry with role "3", "4" or "5" reveals its section. If several entries
				// share a role, the last one's texts remain. An empty description hides that
				// section's introduction view. Entries with any other role, including "2", are
				// ignored here.
				for(int i=0;i<lstDoctor.getLst().size();i++){
					if(lstDoctor.getLst().get(i).getDoctorRole().equals("3")){
						mydoctor_nurse_layout.setVisibility(View.VISIBLE);
						mydoctor_nurse.setText(TextUtils.isEmpty(lstDoctor.getLst().get(i).getDoctorName()) ? "暂无" : lstDoctor.getLst().get(i).getDoctorName());
						mydoctor_nurse_phone.setText(TextUtils.isEmpty(lstDoctor.getLst().get(i).getDoctorPhone()) ? "暂无" : lstDoctor.getLst().get(i).getDoctorPhone());
						if(TextUtils.isEmpty(lstDoctor.getLst().get(i).getDoctorDescription())){
							mydoctor_nurse_introduce.setVisibility(View.GONE);
						}else{
							mydoctor_nurse_introduce.setText(lstDoctor.getLst().get(i).getDoctorDescription());}
					}
					if(lstDoctor.getLst().get(i).getDoctorRole().equals("4")){
						mydoctor_nutrition_doctor_layout.setVisibility(View.VISIBLE);
						mydoctor_nutrition_doctor.setText(TextUtils.isEmpty(lstDoctor.getLst().get(i).getDoctorName()) ? "暂无" : lstDoctor.getLst().get(i).getDoctorName());
						mydoctor_nutrition_doctor_phone.setText(TextUtils.isEmpty(lstDoctor.getLst().get(i).getDoctorPhone()) ? "暂无" : lstDoctor.getLst().get(i).getDoctorPhone());
						if(TextUtils.isEmpty(lstDoctor.getLst().get(i).getDoctorDescription())){
							mydoctor_nutrition_doctor_introduce.setVisibility(View.GONE);
						}else{
							mydoctor_nutrition_doctor_introduce
									.setText(lstDoctor.getLst().get(i).getDoctorDescription());}
					}
					if(lstDoctor.getLst().get(i).getDoctorRole().equals("5")){
						mydoctor_sport_doctor_layout.setVisibility(View.VISIBLE);
						mydoctor_sport_doctor.setText(TextUtils.isEmpty(lstDoctor.getLst().get(i).getDoctorName())? "暂无" : lstDoctor.getLst().get(i).getDoctorName());
						mydoctor_sport_doctor_phone.setText(TextUtils.isEmpty(lstDoctor.getLst().get(i).getDoctorPhone()) ? "暂无" : lstDoctor.getLst().get(i).getDoctorPhone());
						if(TextUtils.isEmpty(lstDoctor.getLst().get(i).getDoctorDescription())){
							mydoctor_sport_doctor_introduce.setVisibility(View.GONE);
						}else{
							mydoctor_sport_doctor_introduce.setText(lstDoctor.getLst().get(i).getDoctorDescription());}
					}
				}
				break;
			case 3:
				Toast.makeText(instance, "暂无主治医生!", 4000).show();
				break;
			case 12:
				// This is always the last message from starttask, so the dialog closes after any
				// data has been shown.
				progressDialog.dismiss();
				break;
				
			default:
				super.handleMessage(msg);
				break;
			}
		}
		
	};
	
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydoctor);
        instance = this;
		progressDialog = new CustomProgressDialog(this, "加载中", R.anim.frame);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		// findViewById must run before initView, which sets listeners on the views it finds. The
		// dialog is shown before starttask so that message 12 can close it.
		findViewById();
		initView();
		progressDialog.show();
		starttask();
    }
	
	@Background
	void starttask() {
		try {
			// The date pattern applies to any Date fields in the request or the reply JSON.
			Gson gson = new GsonBuilder() //
					.setDateFormat("yyyy-MM-dd'T'HH:mm:ss") //
					.create();
			QUserBaseEntity getData = new QUserBaseEntity();
			getData.setTenantId(Define.TenantId);
			getData.setCardId(Define.USER_CardId);
			
			myDoctorService.setRootUrl(InnerContacts.REST_SERVICE_PATH);

			// The JSON request passes through Common.toURLEncoded, then URLDecoder.decode with
			// UTF-8, then RSAEncode.encryptRSA before it is sent.
			ResponseEntity<String> responseEntiy = 				
			myDoctorService.getDoctorEntity(RSAEncode.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson.toJson(getData)),"UTF-8")));
			// A null reply ends the task with only message 12 sent, so the dialog closes with no
			// toast.
			if(responseEntiy==null){
				return;
			}
			lstDoctor = gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()), LstDoctor.class);
			// The loop does not stop at a match. With roles ["2","3","2"], doctorEntity ends up as
			// the entry at index 2.
			for(int i=0;i<lstDoctor.getLst().size();i++){
				if(lstDoctor.getLst().get(i).getDoctorRole().equals("2")){
					doctorEntity = lstDoctor.getLst().get(i);
				}
			}
			
			// Message 1 needs a role "2" entry with a non-empty doctor id; otherwise message 3
			// shows the no-doctor toast. Message 2 is sent either way.
			if (doctorEntity != null && !TextUtils.isEmpty(doctorEntity.getDoctorId())) {
				handler.sendEmptyMessage(1);
			}else{
				handler.sendEmptyMessage(3);
			}
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			handler.sendEmptyMessage(404);
		} finally {
			handler.sendEmptyMessage(12);
		}
	}
	

	private void initView() {
		mydoctor_back.setOnClickListener(this);
		mydoctor_ewm.setOnClickListener(this);
	}
	private void findViewById() {
		mydoctor_back = (ImageView) findViewById(R.id.mydoctor_back);
		mydoctor_name = (TextView) findViewById(R.id.mydoctor_name);
		mydoctor_image = (ImageView) findViewById(R.id.mydoctor_image);
		mydoctor_danwei = (TextView) findViewById(R.id.mydoctor_danwei);
		mydoctor_jianjie = (TextView) findViewById(R.id.mydoctor_jianjie);
		mydoctor_shanchang = (TextView) findViewById(R.id.mydoctor_shanchang);
		mydoctor_ewm = (ImageView) findViewById(R.id.mydoctor_ewm);
		mydoctor_zhiwei = (TextView) findViewById(R.id.mydoctor_zhiwei);
		mydoctor_card = (TextView) findViewById(R.id.mydoctor_card);
		mydoctor_nurse = (TextView) findViewById(R.id.mydoctor_nurse);
		mydoctor_sport_doctor = (TextView) findViewById(R.id.mydoctor_sport_doctor);
		mydoctor_nutrition_doctor = (TextView) findViewById(R.id.mydoctor_nutrition_doctor);
		mydoctor_nurse_layout = (LinearLayout) findViewById(R.id.mydoctor_nurse_layout);
		mydoctor_nutrition_doctor_layout = (LinearLayout) findViewById(R.id.mydoctor_nutrition_doctor_layout);
		mydoctor_sport_doctor_layout = (LinearLayout) findViewById(R.id.mydoctor_sport_doctor_layout);
		mydoctor_nurse_phone = (TextView) findViewById(R.id.mydoctor_nurse_phone);
		mydoctor_nurse_introduce = (TextView) findViewById(R.id.mydoctor_nurse_introduce);
		mydoctor_nutrition_doctor_phone = (TextView) findViewById(R.id.mydoctor_nutrition_doctor_phone);
		mydoctor_nutrition_doctor_introduce = (TextView) findViewById(R.id.mydoctor_nutrition_doctor_introduce);
		mydoctor_sport_doctor_phone = (TextView) findViewById(R.id.mydoctor_sport_doctor_phone);
		mydoctor_sport_doctor_introduce = (TextView) findViewById(R.id.mydoctor_sport_doctor_introduce);
		mydoctor_phone = (TextView) findViewById(R.id.mydoctor_phone);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mydoctor_back:
			instance.finish();
			break;
		case R.id.mydoctor_ewm:
			// popWindow is null until message 1 creates it, so taps before data arrives, or with
			// no QR URL, do nothing.
			if (popWindow != null) {
				popWindow.showAsDropDown(v);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Stores DecodeImage's result for goIntent. isQR is true when a result came back and false
	 * when it is null.
	 */
	private boolean decodeImage(Bitmap bmp) {
		result = DecodeImage.handleQRCodeFormBitmap(bmp);
		if (result == null) {
			isQR = false;
		} else {
			isQR=true;
		}
			
		return isQR;
	}
	// url跳转
	public void goIntent(){
		// Needs result from a successful decodeImage call. Its text is parsed as a URI and opened
		// with ACTION_VIEW.
		Uri uri = Uri.parse(result.toString());
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(intent);
	}
	
	/**
	 * An empty array returns null without calling BitmapFactory, and a non-empty one is decoded in
	 * full.
	 */
	public Bitmap Bytes2Bimap(byte[] b) {  
        if (b.length != 0) {  
            return BitmapFactory.decodeByteArray(b, 0, b.length);  
        }  
        else {  
            return null;  
        }  
    }
}
