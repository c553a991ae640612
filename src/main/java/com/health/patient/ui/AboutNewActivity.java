/*
 * Shows the app version and a bundled QR image, and offers a share panel. At creation the QR
 * drawable is decoded once, and the result and the isQR flag are cached for the tap handler, which
 * opens the decoded text as a URI. ShareSDK is initialised at once, but the OnekeyShare panel is
 * built later: a helper thread posts INIT_SDK through UIHandler with this activity as the
 * Handler.Callback, and handleMessage then builds the panel. The static instance serves as
 * context, click listener and callback target.
 */
package com.health.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.dorrizo.patient.R;
import com.google.zxing.Result;
import com.health.patient.zxing.decode.DecodeImage;
import com.mob.tools.utils.UIHandler;

import org.androidannotations.annotations.EActivity;

@EActivity
public class AboutNewActivity extends BaseActivity implements View.OnClickListener,Handler.Callback{
	/**
	 * Message codes handled in handleMessage; for AFTER_LIKE, arg1 == 1 means success and any
	 * other value means failure.
	 */
	private static final int INIT_SDK = 1;
	private static final int AFTER_LIKE = 2;
	/**
	 * Set in onCreate before any listener or message uses it.
	 */
	public static AboutNewActivity instance;
	private TextView new_about_version;// 当前版本号
	private ImageView new_about_back;
	private ImageView new_about_ewm;
	private LinearLayout new_about_recommend_layout;
	private boolean isQR;
	private Result result;
	private OnekeyShare oks;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_ablout);
		MyApplication.getInstance().addActivity(this);
		instance = this;
		context=this;
		// Must run before any OnekeyShare use, which happens later through the INIT_SDK message.
		ShareSDK.initSDK(this);
		findViewById();
		initView();
		
		 // The thread only schedules INIT_SDK about 100 ms later; the share panel field oks stays
		 // null until that message is handled.
		 new Thread() {
	            public void run() {
	                UIHandler.sendEmptyMessageDelayed(INIT_SDK, 100, instance);
	            }
	        }.start();
	}

	private void initView() {
		// Decoding happens once at creation, so taps reuse the cached result instead of decoding
		// again.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.wode_erweima);
		decodeImage(bitmap);	
		try {
			new_about_version.setText("RAISE "+ getCurrentVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		new_about_back.setOnClickListener(instance);
		new_about_ewm.setOnClickListener(instance);
		new_about_recommend_layout.setOnClickListener(instance);
	}
	private void findViewById() {
		new_about_back = (ImageView) findViewById(R.id.new_about_back);
		new_about_ewm = (ImageView) findViewById(R.id.new_about_ewm);
		new_about_version = (TextView) findViewById(R.id.new_about_version);
		new_about_recommend_layout = (LinearLayout) findViewById(R.id.new_about_recommend_layout);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_about_back:
			instance.finish();
			break;
		case R.id.new_about_recommend_layout:
			showShare();
			break;
		case R.id.new_about_ewm:
			// isQR is true only when the bundled image decoded to a QR result.
			if(isQR){
				goIntent();
			}else{
				Toast.makeText(instance,"二维码无效", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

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

	private boolean decodeImage(Bitmap bmp) {
		// A null result means no QR code was found; isQR mirrors that so goIntent is reached only
		// with a non-null result.
		result = DecodeImage.handleQRCodeFormBitmap(bmp);
		if (result == null) {
			isQR = false;
		} else {
			isQR = true;
		}
		return isQR;
	}

	public void goIntent() {
		// result.toString() gives the decoded text, which is opened with ACTION_VIEW by whatever
		// app handles that URI.
		Uri url = Uri.parse(result.toString());
		Intent intent = new Intent(Intent.ACTION_VIEW, url);
		startActivity(intent);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
    	case INIT_SDK:
    		initOnekeyShare();
			break;
        case AFTER_LIKE: {
        	// getStringRes returns a non-positive id when the named string is missing, and then no
        	// toast is shown.
        	if(msg.arg1 == 1){
        		int resId = com.mob.tools.utils.R.getStringRes(context, "like_success");
        		if (resId > 0) {
        			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        		}
        	}else{
        		int resId = com.mob.tools.utils.R.getStringRes(context, "like_fail");
        		if (resId > 0) {
        			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        		}
        	}
        }
        break;
        }
        // Returning false follows the Handler.Callback convention of not marking the message as
        // consumed.
        return false;
	} 

	private void initOnekeyShare() {
		oks = new OnekeyShare();
		// 分享标题
		oks.setTitle("提供运动与饮食相结合的慢病管理解决方案");
		// 分享标题的链接
		oks.setTitleUrl("http://sj.qq.com/myapp/detail.htm?apkName=com.health.patient.zy");
		// 指定默认显示的文本
		oks.setText("恒远服务软件Evergreen Management Software，恒远管理工作站Evergreen Service Workstation，心血管功能测试仪BX-CFTI-100，心肺耐力测试仪BX-CPX-100，以及风险评估（糖尿病患病风险评估、运动风险评估、缺血性心脏病风险评估。）");
		// 分享链接
		oks.setUrl("http://sj.qq.com/myapp/detail.htm?apkName=com.health.patient.zy");
		oks.setImageUrl("http://203.0.113.10:8081/UserImage/appShareImg.jpg");
		// 转发标注
		oks.setComment(getString(R.string.ssdk_oks_share));
		// 分享者的名称
		oks.setSite(getString(R.string.app_name));
		// 分享者的站点网址
		oks.setSiteUrl("http://sj.qq.com/myapp/detail.htm?apkName=com.health.patient.zy");
		// 取消单点登录
		oks.disableSSOWhenAuthorize();
		// The customise callback is empty, so every platform receives the parameters set above
		// unchanged.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			}
		});
	}
	
	// 启动分享GUI
	private void showShare() {
		// Shows the panel prepared in initOnekeyShare.
		oks.show(context);
	}
}
