/*
 * Runs the patient login screen. It checks the typed account and password, and if no service URL
 * is known it first fetches the hospital list. It then sends an RSA-encrypted login request. On
 * success it stores the account in preferences and in the global Define fields, then opens the
 * home screen. A forgot-password path asks the server for a code for the typed account, then asks
 * it to set that code as the new password, with a 10-second countdown blocking repeat requests.
 * Network work runs in @Background methods, which report back only by posting integer codes to
 * handler (login) or generalHandler (password reset).
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.entity.ChangePassEntity;
import com.health.patient.entity.HospitalEntity;
import com.health.patient.entity.LoginEntity;
import com.health.patient.entity.LoginResultEntity;
import com.health.patient.entity.LstHospital;
import com.health.patient.houtai.ConnectThread;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.ChangeUserPassService;
import com.health.patient.services.GetHospitalService;
import com.health.patient.services.GetVerificationCodeService;
import com.health.patient.services.LoginUserService;
import com.health.patient.services.MyErrorHandler;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.health.patient.tool.ISafeActivity;
import com.health.patient.tool.SysApplication;
import com.health.patient.ui.view.CustomProgressDialog;
import com.sample.rsa.RSAEncode;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

/**
 * LoginActivity
 * <p/>
 * 用户登录界面，进入系统需要的用户名和密码
 */
@SuppressLint({"ShowToast", "HandlerLeak"})
@EActivity
public class LoginActivity extends BaseActivity implements ISafeActivity {
    // USERINFO names the SharedPreferences file that getPreferenceInfo reads to prefill the login
    // fields.
    public static final String USERINFO = "user";
    public static final String USERDANGAN="userdangan";
    public static final String USERZWJ="userzwj";
    public static final String FC="fc";
    public static final String LUNG="lung";
    public static final String HR="hr";
    public static final String BONE="bone";
    public static final String BODYVALUE="bodyvalue";
    public static final String HELP="help";
    public static final String JIANKANGDANGAN="jiangkangdangan";
    public static final String YUYUEJIA="yuyuedangan";
    public static final String YUNDONGJIHUA="yundongjihua";
    public static final String SHANSHIJIHUA="shanshijihua";
    public static final String SHANSHISHANGJIA="shangjia";
    public static final String YUNDONGSHANGJIA="yundongshangjia";
    public static final String EXPERT="expert";
    // Set to this in onCreate and used as the Context for toasts and dialogs created inside
    // listeners.
    private LoginActivity instance;
    private static final String TAG = "LoginActivity";
    private SharedPreferences sp;
    @RestService
    LoginUserService loginUserService;
    private String UserCardID;
    private String UserPWD;
    // Sent as the user type in the password-change request.
    private String UserType="01";
    private ProgressDialog pBar;
    private HospitalEntity hospital;
    public static ConnectThread connect;
    @Bean
    MyErrorHandler errorHandlerForUserService;
    private EditText login_login;
    private EditText login_password;
    private Button login_btn;
    private TextView login_forgetpwd;
    private CustomProgressDialog dialog;
    @RestService
    GetHospitalService getHospitalService;
    // Static, so a countdown started by one instance of this activity is shared with any later
    // instance.
    private static TimeCount time;
    @RestService
    GetVerificationCodeService getVerificationCodeService;
    @RestService
    ChangeUserPassService changeUserPassService;
    public static String UserID = "";

    // Starts true so the first reset request is allowed. It becomes false when a reset code
    // arrives and returns to true when TimeCount finishes.
    private boolean isTimeOver = true;
    // Milliseconds left on the reset countdown, updated on every tick and shown as whole seconds
    // when a reset is refused.
    private long currentTime;

    // The value returned by the code request, held until ChangePwdInBackground sends it as the new
    // password.
    private String radNo = "";
    private String userName = "";
    // Static flag for the double-press exit. It is true only during the two seconds after a first
    // back press.
    private static Boolean isExit = false;

    /**
     * 当UI绘制完毕，事件触发开始
     */
    @AfterViews
    void afterView() {

        // Runs after injection, so the login REST client is ready to receive the shared error
        // handler.
        loginUserService.setRestErrorHandler(errorHandlerForUserService);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SysApplication.getInstance().addActivity(this);
        instance = this;
        // The views must be looked up before initView binds listeners and getPreferenceInfo fills
        // the fields, or both would use null views.
        findViewById();
        initView();
        dialog = new CustomProgressDialog(this, "正在登录...",
                R.anim.frame);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Prefills the account and password from the USERINFO preferences when a saved name
        // exists.
        getPreferenceInfo();
        // Login results are written to a separate file named userInfo, not the USERINFO file that
        // getPreferenceInfo reads.
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // 只连接第一个医院
        getHospitalVackground(0);

    }

    /**
     * 事件绑定
     */
    private void initView() {
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCardID = login_login.getText().toString();
                Log.v("hello", "Name: " + UserCardID);
                UserPWD = login_password.getText().toString();
                // An empty account or password stops here with a toast, and no request is made.
                if (UserCardID.equals("") || UserPWD.equals("")) {
                    Toast.makeText(LoginActivity.this, "用户名或密码不能为空！", 6000).show();
                } else {
                    //开始启动进度条
                    dialog.show();
                    // With no service URL yet, the hospital lookup runs first and resumes login
                    // through message 10. Otherwise login starts at once.
                    if (TextUtils.isEmpty(InnerContacts.REST_SERVICE_PATH)) {
                        getHospitalVackground(1);
                    } else {
                        getLoginUserInBackground();
                    }

                }
            }
        });

        // 点击忘记密码事件监听
        login_forgetpwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reset needs the typed account, because GetCodeBackground reads it straight
                // from this field.
                if (login_login.getText().length() == 0) {
                    Toast.makeText(instance, "请输入手机号或用户名！", 2000).show();
                    login_login.setFocusable(true);
                } else {
                    new AlertDialog.Builder(instance, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("温馨提示")
                            .setMessage("您需要重置密码？点击确认将自动发送新密码到您绑定的手机号上")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                           // While the countdown runs, the request is refused and
                                           // the remaining seconds are shown, e.g. 6500 ms left
                                           // gives "6s".
                                           if (isTimeOver){
                                               Toast.makeText(instance, "已提交", 1000).show();
                                               if (TextUtils.isEmpty(InnerContacts.REST_SERVICE_PATH)) {
                                                   // Type 2 makes the hospital lookup resume the reset
                                                   // through message 11 once the service URL is known.
                                                   getHospitalVackground(2);
                                               } else {
                                                   GetCodeBackground();
                                               }
                                           }else {
                                               Toast.makeText(LoginActivity.this,currentTime/1000+"s后可重新获取", 6000).show();
                                           }
                                        }
                                    }).setNegativeButton("取消", null).show();
                }
            }

        });
    }

    public Handler rehandler;

    private void findViewById() {
        login_login = (EditText) findViewById(R.id.login_login);
        login_password = (EditText) findViewById(R.id.login_password);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_forgetpwd = (TextView) findViewById(R.id.login_forgetpwd);
    }

    @Background
    void getHospitalVackground(int type){
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        try {
            getHospitalService.setRootUrl(InnerContacts.HOSPITAL_SERVICE);
            ResponseEntity<LstHospital> responseEntiy = getHospitalService.getHospital();

            if (responseEntiy == null) {
                handler.sendEmptyMessage(-404); //找不到服务器
            } else {
                if (responseEntiy.getBody().getLst() != null
                        && responseEntiy.getBody().getLst().size() >= 1) {
                    hospital = responseEntiy.getBody().getLst().get(0);
                }
                InnerContacts.REST_SERVICE_PATH = hospital.getSvcUrl();
                InnerContacts.REST_DATASERVICE_PATH=hospital.getBlueSvcUrl();
                // Type 0, used at startup, falls through the switch and posts nothing.
                switch (type){
                    case 1:
                        handler.sendEmptyMessage(10);
                        break;
                    case 2:
                        handler.sendEmptyMessage(11);
                        break;
                }
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(404);
        }
    }

    // Created on the main thread as a field, so messages from background methods are handled there
    // and can touch views. Negative codes and 1 mirror the server's login result. 10 and 11 resume
    // deferred work, and 10000 and 404 close the progress dialog.
    public  Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    Toast.makeText(LoginActivity.this, "登录成功!", 6000).show();
                    break;
                case -1:
                    Toast.makeText(LoginActivity.this, "网络异常!", 6000).show();
                    break;
                case -3:
                    Toast.makeText(LoginActivity.this, "用户不存在!", 6000).show();
                    break;
                case -4:
                    Toast.makeText(LoginActivity.this, "密码错误!", 6000).show();
                    break;
                case -10:
                    Toast.makeText(LoginActivity.this, "会员医院信息未知", 6000).show();
                    break;
                case 10:
                    getLoginUserInBackground();
                    break;
                case 11:
                    GetCodeBackground();
                    break;
                case 10000:
                    dialog.dismiss();
                    break;
                case 404: // 医院信息获取失败
                    dialog.dismiss();
                    Toast.makeText(LoginActivity.this, "请求超时!", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Codes not listed, such as -404, fall through with no visible effect.
            super.handleMessage(msg);
        }
    };

    /**
     * 登录后台处理
     */
    @Background
    void getLoginUserInBackground() {
        try {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            LoginEntity loginEntity = new LoginEntity();
            loginEntity.setUserName(UserCardID);
            loginEntity.setPassword(UserPWD);
            loginEntity.setDeviceNbr(Define.DeviceUUID);
            loginUserService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
            ResponseEntity<String> responseEntiy = loginUserService
                    .getLoginUserInfo(RSAEncode.encryptRSA(URLDecoder.decode(
                            Common.toURLEncoded(gson.toJson(loginEntity)),
                            "UTF-8")));
            if (responseEntiy == null) {
                handler.sendEmptyMessage(-404);
            } else {
                LoginResultEntity loginResultEntity = gson.fromJson(
                        RSAEncode.decodeRSA(responseEntiy.getBody()),
                        LoginResultEntity.class);
                // Any nonzero result is posted as is, so -3 shows "user does not exist" and -4
                // shows "wrong password".
                if (loginResultEntity.getResult() != 0) {
                    handler.sendEmptyMessage(loginResultEntity.getResult());
                } else {
                    // On success the account, the tenant and both service URLs are committed to
                    // the userInfo preferences before the global Define fields are set.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("UserName",UserCardID);
                    editor.putString("UserPwd",UserPWD);
                    editor.putString("TenantId",loginResultEntity.getTenantId());
                    editor.putString("SvcUrl",InnerContacts.REST_SERVICE_PATH);
                    editor.putString("BlueSvcUrl",InnerContacts.REST_DATASERVICE_PATH);
                    editor.commit();
                    Define.USER_CardId = loginResultEntity.getUserCardId();
                    Define.USER_NAME = loginResultEntity.getUserName();
                    Define.TenantId = loginResultEntity.getTenantId();
                    Define.USER_PASSSWORD = UserPWD;
                    Define.existPrescription = loginResultEntity.isExistPrescription();
                    // Derived from the returned age. For example, an age of 40 gives 220 - 40 =
                    // 180.
                    Define.USER_jjHeart=220-loginResultEntity.getUserAge();
                    HeartTest.k_exit=0;
                    // A successful login with an empty tenant id posts -10 and stays on this
                    // screen instead of opening the home activity.
                    if (TextUtils.isEmpty(Define.TenantId)) {
                        handler.sendEmptyMessage(-10);
                    } else {
                        handler.sendEmptyMessage(1);
                        Intent intent = new Intent(this, HomeActivity_.class);
                        startActivity(intent);
                        finish();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Posted on every path, including success and exceptions, so the "logging in" dialog
            // is always dismissed.
            handler.sendEmptyMessage(10000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the fields each time the screen returns to the foreground.
        getPreferenceInfo();
        Log.v("LoginActivity", "LOGIN ACTIVITY onResume>>>");
    }

    private void setPreferenceInfo(String name, String password) {
        SharedPreferences settings = getSharedPreferences(USERINFO, 0);
        settings.edit()
                .putString(Define.USER_NAME, name)
                .putString(Define.USER_PASSSWORD, password)
                .commit();
    }

    public void getPreferenceInfo() {
        SharedPreferences settings = getSharedPreferences(USERINFO, 0);
        // The preference keys are the current values of the static Define.USER_NAME and
        // Define.USER_PASSSWORD fields, which a successful login overwrites.
        String shareName = settings.getString(Define.USER_NAME, "");
        String sharePassword = settings.getString(Define.USER_PASSSWORD, "");
        if (!"".equals(shareName)) {
            login_login.setText(shareName);
            login_password.setText(sharePassword);
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {
        // Expects at least one parameter. The string "fail" shows an error toast, and anything
        // else opens the heart test screen and closes this one.
        if (param[0].toString().equals("fail")) {
            Toast.makeText(getBaseContext(), "更新失败", 5000).show();
        } else {
            Toast.makeText(getBaseContext(), "更新完成", 5000).show();
            Intent intent = new Intent(this, HeartTest_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.jinru, R.anim.tuichu);
            this.finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning false without calling super means back never closes the activity in the
            // usual way. Only exitByDoubleClick decides.
            exitByDoubleClick();
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_UP) {

            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void exitByDoubleClick() {
        // The first press arms the flag and a two-second timer that clears it. A second press
        // within that window finishes the activity and ends the process.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有再次按下返回键，则取消退出
        } else {

            finish();
            MyApplication.getInstance().exit();
            System.exit(0);
        }
    }

    @Background
    void GetCodeBackground() {
        try {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            userName = login_login.getText().toString();
            getVerificationCodeService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
            ResponseEntity<String> responseEntiy = getVerificationCodeService
                    .getVerificationCode(URLDecoder.decode(
                            Common.toURLEncoded(userName), "UTF-8"));

            // 返回不为null
            if (responseEntiy != null) {
                // 判断验证码是否获取成功
                if (responseEntiy.getBody().equals("-3")) {
                    // 发送失败，进行提示
                    generalHandler.sendEmptyMessage(-3);
                } else if (responseEntiy.getBody().equals("-2")) {
                    // 如果该用户不存在或没有设置手机，进行提示
                    generalHandler.sendEmptyMessage(-2);
                } else if (responseEntiy.getBody().equals("-1")) {
                    // 提交异常
                    generalHandler.sendEmptyMessage(-1);
                } else {
                    radNo = responseEntiy.getBody();
                    generalHandler.sendEmptyMessage(1);
                }
            }
        } catch (Exception e) {

            generalHandler.sendEmptyMessage(404);
        }

    }

    /**
     * 修改后台密码
     */
    @Background
    void ChangePwdInBackground() {
        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            ChangePassEntity changePassEntity = new ChangePassEntity();
            changePassEntity.setOldPassWord("");
            changePassEntity.setNewPassWord(radNo);
            changePassEntity.setUserCardId(userName);
            changePassEntity.setUserType(UserType);
            changeUserPassService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
            ResponseEntity<String> responseEntiy = changeUserPassService.getChangeUserPass(URLDecoder.decode(
                    Common.toURLEncoded(gson.toJson(changePassEntity)), "UTF-8"));
            if (responseEntiy != null) {
                   String result =  responseEntiy.getBody();
                if (Integer.parseInt(result) >= 1) {
                    generalHandler.sendEmptyMessage(2);
                } else {
                    generalHandler.sendEmptyMessage(3);
                }
            }
        } catch (Exception e) {
            generalHandler.sendEmptyMessage(4);

        }

    }


    // Runs on the main thread and drives the reset sequence: code 1 is the only path that starts
    // the password change and the countdown.
    public Handler generalHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: // 重置密码
                    Toast.makeText(instance, "密码已修改，验证码将作为新密码发送到您的手机上，请使用验证码登陆!", 3000).show();
                    // Queues the password change, which sends radNo as the new password, then
                    // starts a 10-second countdown ticking each second.
                    ChangePwdInBackground();
                    time = new TimeCount(10000, 1000);
                    time.start();
                    // Set after the timer starts, so the next reset tap is refused until onFinish
                    // sets it back to true.
                    isTimeOver=false;
                    break;
                case 2: // 重置失败
                    Log.v("login", "修改失败!");

                    break;
                case 3: // 重置成功
                    Log.v("login", "修改成功!");

                    break;
                case 4: // 网络异常
                    Toast.makeText(instance, "网络异常,请稍后重试!", 2000).show();

                    break;
                case -1: // 提交异常
                    Toast.makeText(instance, "提交异常!", 3000).show();
                    break;
                case -2: // 用户不存在时
                    Toast.makeText(instance, "未找到该用户或者用户没有手机号码!", 3000).show();
                    break;
                case -3: // 发送手机失败时
                    Toast.makeText(instance, "发送失败!", 3000).show();
                    break;
                case 404:
                    Toast.makeText(instance, "请求超时!", 4000).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 倒计时功能
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 计时完毕时触发
         */
        @Override
        public void onFinish() {
            isTimeOver = true;

        }

        /**
         * 计时过程显示
         */
        @Override
        public void onTick(long millisUntilFinished) {
            currentTime=millisUntilFinished;
        }
    }
}
