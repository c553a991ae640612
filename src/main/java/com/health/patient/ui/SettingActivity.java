/*
 * Settings screen with three actions: open the password change screen, open the about screen, or
 * log out after a confirm dialog. Logging out clears the in-memory user fields in Define and the
 * saved name and password in the "userInfo" preferences, then opens the login screen and closes
 * itself.
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.health.patient.tool.Define;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
	private SettingActivity instance;
	private static final int INIT_SDK = 1;  
	private static final int AFTER_LIKE = 2;
	private ImageView set_back;
	private View set_exit,set_xgmima,set_guanyu;
	private Context context;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context=this;
		instance=this;
		findViewById();
		initView();
	}
	private void initView() {
		set_back.setOnClickListener(this);
		set_exit.setOnClickListener(this);
		set_xgmima.setOnClickListener(this);
		set_guanyu.setOnClickListener(this);
	}
	private void findViewById() {
		set_back = (ImageView) findViewById(R.id.set_back);
		set_exit = findViewById(R.id.set_exit);
		set_xgmima = findViewById(R.id.set_xgmima);
		set_guanyu = findViewById(R.id.set_guanyu);
	}
	@SuppressLint("ShowToast") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back:
			instance.finish();
			break;
		case R.id.set_xgmima:
			Intent intent=new Intent(instance,ModifyPwdActivity_.class);
			startActivity(intent);
			break;
		case R.id.set_guanyu:

			  Intent intentAbout = new Intent(instance,AboutActivity_.class);
			  startActivity(intentAbout);


			break;
		case R.id.set_exit:
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
			.setTitle("提示框")
			.setMessage("确认注销当前账户？")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// Logout happens only on the positive button; the negative button just
							// closes the dialog.
							exit();
						}
					}).setNegativeButton("取消", null).show();
			break;
		default:
			break;
		}
	}
@SuppressLint("ShowToast") 
private void exit() {
	// Both the in-memory Define fields and the stored credentials are blanked, so a later read of
	// either gets empty strings instead of the old login.
	Define.USER_CardId = "";
	Define.USER_NAME = "";
	Define.USER_PASSSWORD = "";
	sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = sp.edit();//获取编辑器
	editor.putString("UserName", "");
	editor.putString("UserPwd", "");
	// commit writes synchronously, so the blanks are stored before the login screen starts.
	editor.commit();//提交修改
	
	  Toast.makeText(instance, "注销成功", 1000).show();
	  Intent intent = new Intent(instance, LoginActivity_.class);
	  startActivity(intent);
	  // Finishing after starting login removes settings from the back stack, so back does not
	  // return here.
	  instance.finish();
	 
}
}
