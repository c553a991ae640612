/*
 * Lets the user scan for Bluetooth LE devices, connect to one through the BLE library object, and
 * then send that device a clock sync or the user's body profile. Scanning runs on a Scanner thread
 * that starts LE scans in 500 ms bursts and passes each result to the list adapter on the UI
 * thread. Library callbacks are forwarded into bluehandler, while handler_lb carries scan timeouts
 * (1), disconnect requests (3) and the outcome of the background profile fetch (9 or 404). The
 * chosen device is kept in static fields, in the "Logo" preferences and in tb_linkdevice keyed by
 * Define.USER_CardId, and the time-sync and profile buttons read it back from the table when
 * Define.DEVICE_ADDRESS is empty. A progress dialog paired with the atlink flag blocks repeated
 * device commands until a result message dismisses it.
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.adapter.BleDevicesAdapter;
import com.health.patient.db.LinkDeviceDBHelper;
import com.health.patient.db.operator.CommonOperator;
import com.health.patient.entity.QUserBaseEntity;
import com.health.patient.entity.UserInfoEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.GetUserByIdService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.health.patient.tool.SysApplication;
import com.fenvavik.blelib.BLELib;
import com.fenvavik.blelib.MIODeviceGetRecordDelegate;
import com.fenvavik.blelib.inner.Device;
import com.mioglobal.android.ble.sdk.MioUserSetting;
import com.sample.rsa.RSAEncode;

import java.net.URLDecoder;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

/**
 * 蓝牙连接
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
@EActivity
public class LinkBluetoothActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed with the enable-Bluetooth intent and matched again in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Length in milliseconds of each LE scan burst in Scanner.run; with the limit of 40 on count,
     * a scan runs about 41 × 500 ms ≈ 20.5 s before timeout message 1 is posted.
     */
    private static final long SCAN_PERIOD = 500;

    /**
     * Set in onCreate; used as the Context for dialogs and toasts, and by the static Scanner class
     * to reach handler_lb.
     */
    public static LinkBluetoothActivity instance;
    /**
     * Name of the chosen device, with "no" as the starting value; it is also filled from
     * tb_linkdevice or from the "DeviceName" preference.
     */
    public static String nowlinkString = "no";
    /**
     * state is true while the screen is in Bluetooth-on mode, where the toggle button reads as
     * disconnect; toggleBluetooth branches on it.
     */
    public static boolean state = false, find = false;
    /**
     * Number of scan bursts since the last reset; Scanner.run increments it and posts message 1
     * once it passes 40, and the search buttons and that message set it back to 0.
     */
    private static int count = 0;
    private static final String TAG = LinkBluetoothActivity.class.getSimpleName();
    // 设备名称,设备地址
    public static String EXTRAS_DEVICE_NAME = "DEVICE_NAME", EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS",
            EXTRAS_DEVICE_FLAG = "FLAG_CONNECT";
    Bundle bl;
    private BLELib bleLib;
    private ImageView bluetooth_back;
    public static TextView bluetooth_value;
    private TextView bluetooth_kaiguan;
    private TextView bluetooth_search, bluetooth_nowlink, bluetooth_offlink;
    private ProgressBar bluetooth_refresh;// 搜索中
    private ListView bluetooth_devicelist;
    private BleDevicesAdapter leDeviceListAdapter;// 设备列表适配器
    Notification m_Notification;
    NotificationManager m_NotificationManager;
    PendingIntent m_PendingIntent;

    /**
     * Default adapter taken when the activity object is built; toggleBluetooth switches the radio
     * off through it, separately from bluetoothAdapter.
     */
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Adapter obtained from BluetoothManager in initView; it stays null when BLE or the manager is
     * unavailable, and Scanner and OpenBluetooth use it.
     */
    private BluetoothAdapter bluetoothAdapter;
    SharedPreferences sp;
    /**
     * sqldb and cursor are shared by updateAddress and the click handlers; each use opens them and
     * closes them in a finally block.
     */
    SQLiteDatabase sqldb = null;
    Cursor cursor = null;

    private ProgressDialog progressDialog;
    private Scanner scanner;
    /**
     * Set by showdialog and cleared only by dismissdialog; the time-sync and user-info buttons
     * refuse to act while it is true.
     */
    private boolean atlink = false;// 点击连接后，防止重复点击
    /**
     * Last error code taken from a type-0 library message ("notfind", "notUsed" or "noLink"); a
     * type-3 message turns it into a toast, and clearUI resets it to empty.
     */
    private String allData = "";
    private SQLiteDatabase db = null;
    private TextView bluetooth_timing;// 定时校准
    private TextView bluetooth_set_userinfo;// 设置用户信息

    /**
     * REST client injected by AndroidAnnotations for BackgroundInfo, which sets its root URL
     * before each call.
     */
    @RestService
    GetUserByIdService getUserByIdService;

    /**
     * Profile from the last successful BackgroundInfo call; handler_lb case 9 reads it on the UI
     * thread.
     */
    private UserInfoEntity userInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkbluetooth);
        // instance must be set before findViewById and initView, because the library object,
        // dialogs and toasts created there use it as their Context.
        instance = this;
        SysApplication.getInstance().addActivity(instance);
        // The helper must exist before initView, whose item click calls updateAddress.
        linkDeviceDBHelper = new LinkDeviceDBHelper(getApplicationContext());
        findViewById();
        initView();
    }

    /**
     * 获取用户个人信息
     */
    @Background
    void BackgroundInfo() {
        // Under @Background this runs off the UI thread, so it only posts message codes to
        // handler_lb; the device record is built there on the UI thread.
        try {
            // Dates in both the request JSON and the parsed response use this pattern.
            final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            String userIdString = Define.USER_CardId;
            QUserBaseEntity getData = new QUserBaseEntity();
            getData.setTenantId(Define.TenantId);
            getData.setCardId(userIdString);
            getUserByIdService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
            // The request body is getData's JSON passed through Common.toURLEncoded, decoded back
            // with URLDecoder as UTF-8, then encrypted with RSAEncode.encryptRSA; the response
            // body goes through RSAEncode.decodeRSA before Gson parses it.
            ResponseEntity<String> responseEntiy = getUserByIdService.GetUserById(
                    RSAEncode.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson.toJson(getData)), "UTF-8")));
            if (null != responseEntiy) {
                userInfoEntity = gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()), UserInfoEntity.class);
                // A non-null card id marks a usable profile and posts message 9; otherwise 404
                // dismisses the dialog with a failure toast.
                if (userInfoEntity.getUserCardId() != null) {
                    handler_lb.sendEmptyMessage(9);
                } else {
                    handler_lb.sendEmptyMessage(404);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception anywhere in the call also ends in 404, so the waiting dialog opened by
            // the click handler is still dismissed.
            handler_lb.sendEmptyMessage(404);
        }
    }


    private void initView() {
        // The delegate receives a numeric result type and a text; wrapping them in a Message for
        // bluehandler moves the handling to the main thread, where bluehandler was created along
        // with the activity.
        bleLib = new BLELib(LinkBluetoothActivity.instance, new MIODeviceGetRecordDelegate() {
            @Override
            public void didGetRecords(String records, int resp) {
                Message msg = new Message();
                msg.what = resp;
                msg.obj = records;
                bluehandler.sendMessage(msg);
            }
        });
        sp = getSharedPreferences("Logo", Context.MODE_APPEND);
        // nowlinkString is static and keeps its value across activity objects; the stored
        // "DeviceName" is read only when that value is empty, with "no" if the preference is
        // missing.
        if (TextUtils.isEmpty(nowlinkString)) {
            nowlinkString = sp.getString("DeviceName", "no");
        }
        // The current device name and the disconnect link are shown only while the library reports
        // a live connection.
        if (bleLib.isConnected()) {
            bluetooth_nowlink.setText(nowlinkString);
        } else {
            bluetooth_nowlink.setText("");
        }
        if (nowlinkString != "no" && bleLib.isConnected()) {
            bluetooth_offlink.setVisibility(View.VISIBLE);
        } else {
            bluetooth_offlink.setVisibility(View.GONE);
        }

        // Initializes list view adapter.初始化蓝牙设备
        if (leDeviceListAdapter == null) {
            // The adapter must exist before any scan starts, since StartSearchDevice and the scan
            // callback both use it.
            leDeviceListAdapter = new BleDevicesAdapter(getBaseContext());
            bluetooth_devicelist.setAdapter(leDeviceListAdapter);
        }
        // 给listView设置监听
        bluetooth_devicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Three outcomes: a missing device gives a toast, a device without a name cannot
                // be connected, and a named device opens a confirm dialog to disconnect or to
                // connect.
                final BluetoothDevice device = leDeviceListAdapter.getDevice(position);
                if (device == null) {
                    Toast.makeText(LinkBluetoothActivity.instance, "当前设备不可用!", 2000).show();

                } else if (!TextUtils.isEmpty(device.getName())) {// 当前device两次非空，防止无名称空指针问题
                    // A tap means disconnect only when the name matches nowlinkString and the
                    // library reports a live connection.
                    if (nowlinkString != "no" && device.getName().equals(nowlinkString)
                            && bleLib.isConnected() == true) {
                        new AlertDialog.Builder(LinkBluetoothActivity.instance, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示")
                                .setMessage("断开当前设备吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Message 3 clears the stored device preferences and disconnects;
                                // the scan is stopped as well.
                                handler_lb.sendEmptyMessage(3);
                                StopSearchDevice();
                            }
                        }).setNegativeButton("取消", null).show();
                    } else {
                        new AlertDialog.Builder(LinkBluetoothActivity.instance, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示")
                                .setMessage("连接当前设备吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // clearUI runs first because it blanks HeartTest.deviceAddress and
                                // allData; the new address is written after it, so reversing these
                                // steps would lose the address.
                                clearUI();
                                nowlinkString = device.getName();
                                Define.DEVICE_ADDRESS = device.getAddress();
                                HeartTest.deviceAddress = device.getAddress();
                                // The choice is saved three ways: the user's tb_linkdevice row,
                                // the "Logo" preferences (where "DeviceUID" also holds the
                                // address), and the static fields set above.
                                updateAddress(
                                        device.getName(),
                                        device.getAddress());
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("DeviceName", device.getName());
                                edit.putString("Adderss", device.getAddress());
                                edit.putString("DeviceUID", device.getAddress());
                                edit.commit();
                                // The library connects from its own Device record built from the
                                // system device; showdialog sets atlink and shows progress before
                                // the connect starts, and bluehandler later updates the dialog
                                // text.
                                Device device_new = new Device();
                                device_new.address = device.getAddress();
                                device_new.deviceUID = String.valueOf(device.getUuids());
                                device_new.name = device.getName();
                                showdialog("启动中,请稍等");
                                bleLib.startConnect(device_new);
                            }
                        }).setNegativeButton("取消", null).show();
                    }
                } else {
                    Toast.makeText(LinkBluetoothActivity.instance, "无法连接此设备", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Without BLE support or an adapter only a toast is shown, bluetoothAdapter stays null and
        // no scan starts.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        } else {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            } else {
                bluetoothAdapter = bluetoothManager.getAdapter();
                // Checks if Bluetooth is supported on the device.
                if (bluetoothAdapter == null) {
                    Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
                } else if (!bluetoothAdapter.isEnabled()) {
                    // Bluetooth is off: the search controls are hidden and state is false, so the
                    // toggle button leads to OpenBluetooth.
                    Log.i("bluetooth_state", "未连接");
                    bluetooth_refresh.setVisibility(View.GONE);
                    bluetooth_search.setVisibility(View.INVISIBLE);
                    state = false;
                    bluetooth_kaiguan.setText("搜索设备");
                } else {// 蓝牙已开启
                    if (bleLib.isConnected()) {
                        Log.i("bluetooth_state", "已连接");
                    } else {
                        Log.i("bluetooth_state", "已断开连接");
                    }
                    // Bluetooth is on: state becomes true and a scan starts at once; the
                    // connection check above only chooses the log text.
                    bluetooth_refresh.setVisibility(View.VISIBLE);
                    bluetooth_search.setVisibility(View.VISIBLE);
                    state = true;
                    bluetooth_kaiguan.setText("断开连接");
                    StartSearchDevice();// 开启扫描
                }
            }
        }
    }

    private void findViewById() {
        bluetooth_back = (ImageView) findViewById(R.id.bluetooth_back);
        bluetooth_kaiguan = (TextView) findViewById(R.id.bluetooth_kaiguan);
        bluetooth_value = (TextView) findViewById(R.id.bluetooth_value);
        bluetooth_search = (TextView) findViewById(R.id.bluetooth_search);
        bluetooth_devicelist = (ListView) findViewById(R.id.bluetooth_devicelist);
        bluetooth_refresh = (ProgressBar) findViewById(R.id.bluetooth_refresh);
        bluetooth_nowlink = (TextView) findViewById(R.id.bluetooth_nowlink);
        bluetooth_offlink = (TextView) findViewById(R.id.bluetooth_offlink);
        bluetooth_timing = (TextView) findViewById(R.id.bluetooth_timing);
        bluetooth_set_userinfo = (TextView) findViewById(R.id.bluetooth_set_userinfo);

        // All six clickable views are routed to onClick.
        bluetooth_back.setOnClickListener(this);
        bluetooth_kaiguan.setOnClickListener(this);
        bluetooth_search.setOnClickListener(this);
        bluetooth_offlink.setOnClickListener(this);
        bluetooth_timing.setOnClickListener(this);
        bluetooth_set_userinfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bluetooth_back://返回
                instance.finish();
                break;
            case R.id.bluetooth_kaiguan://搜索
                // count is reset so a scan begun from here gets a full 40-burst window before the
                // timeout.
                toggleBluetooth();
                count = 0;
                break;
            case R.id.bluetooth_timing://定时校准

                // Both device-command buttons refuse while atlink is still set by a pending
                // dialog.
                if (atlink) {
                    Toast.makeText(LinkBluetoothActivity.instance, "正在连接设备，请不要重复操作", Toast.LENGTH_SHORT).show();
                } else {
                    // When no address is in memory it is restored from tb_linkdevice for the
                    // current user; with several rows the loop leaves the last row's address and
                    // name.
                    if (TextUtils.isEmpty(Define.DEVICE_ADDRESS))
                    {
                        try {
                            db = linkDeviceDBHelper.getReadableDatabase();
                            String sql_select = "SELECT * FROM tb_linkdevice WHERE user_idcard = ?";
                            cursor = db.rawQuery(sql_select, new String[]{String.valueOf(Define.USER_CardId)});

                            if (cursor != null && cursor.moveToFirst()) {
                                do {
                                    Define.DEVICE_ADDRESS = cursor.getString(cursor.getColumnIndex("device_address"));
                                    nowlinkString = cursor.getString(cursor.getColumnIndex("device_name"));
                                } while (cursor.moveToNext());
                            }
                        } catch (Exception e) {
                            System.err.println("SQLite tb_linkdevice err: "+e.getMessage());
                        } finally {
                            CommonOperator.closeCursor(cursor);
                            CommonOperator.closeDB(db);
                        }
                    }
                    // The dialog is dismissed when bluehandler receives the time-sync success or
                    // failure status.
                    showdialog("设备校时中,请稍等");
                    bleLib.setRTCTime(Define.DEVICE_ADDRESS);
                }
                break;

            case R.id.bluetooth_set_userinfo://设置用户信息

                if (atlink) {
                    Toast.makeText(LinkBluetoothActivity.instance, "正在连接设备，请不要重复操作", Toast.LENGTH_SHORT).show();
                } else {
                    // The same address lookup as the time-sync case, done first so message 9 can
                    // send to Define.DEVICE_ADDRESS.
                    if (TextUtils.isEmpty(Define.DEVICE_ADDRESS)) {
                        try {
                            db = linkDeviceDBHelper.getReadableDatabase();
                            String sql_select = "SELECT * FROM tb_linkdevice WHERE user_idcard = ?";
                            cursor = db.rawQuery(sql_select, new String[]{String.valueOf(Define.USER_CardId)});
                            if (cursor != null && cursor.moveToFirst()) {
                                do {
                                    Define.DEVICE_ADDRESS = cursor.getString(cursor.getColumnIndex("device_address"));
                                    nowlinkString = cursor.getString(cursor.getColumnIndex("device_name"));
                                } while (cursor.moveToNext());
                            }
                        } catch (Exception e) {
                            System.err.println("SQLite tb_linkdevice err: "+e.getMessage());
                        } finally {
                            CommonOperator.closeCursor(cursor);
                            CommonOperator.closeDB(db);
                        }
                    }

                    showdialog("设置用户信息中,请稍等");
                    // Starts the background fetch; handler_lb message 9 sends the profile to the
                    // device, and 404 dismisses the dialog.
                    BackgroundInfo();
                }
                break;

            case R.id.bluetooth_offlink://断开连接
                // Same confirm-then-disconnect flow as tapping the connected device in the list.
                new AlertDialog.Builder(LinkBluetoothActivity.instance, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示")
                        .setMessage("断开当前设备吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler_lb.sendEmptyMessage(3);
                        StopSearchDevice();
                    }
                }).setNegativeButton("取消", null).show();
                break;
            case R.id.bluetooth_search:
                // StartSearchDevice clears the list and starts a Scanner only when none exists;
                // count is reset so the timeout window restarts.
                StartSearchDevice();
                count = 0;
                break;
        }
    }


    private Handler bluehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Library result types: 2 carries status text, 0 an error text, 3 asks to report the
            // stored error, 4 carries a value for bluetooth_value. Texts are matched by substring,
            // in the order of the else-if chain.
            int resp = msg.what;
            String records = (String) msg.obj;
            if (resp == 2)// 状态信息
            {
                if (records.contains("设备扫描开始")) {
                    progressDialog.setMessage("搜索设备中...");
                } else if (records.contains("未发现指定设备")) {
                    allData = "notfind";
                } else if (records.contains("连接中"))// 启动连接
                {
                    // A connecting status clears the UI first, then restores
                    // HeartTest.deviceAddress from Define.DEVICE_ADDRESS because clearUI blanks
                    // it.
                    clearUI();
                    HeartTest.deviceAddress = Define.DEVICE_ADDRESS;
                    progressDialog.show();
                    progressDialog.setMessage("正在连接中...");
                } else if (records.contains("设备已连接"))// 已连接
                {
                    Toast.makeText(LinkBluetoothActivity.instance, "设备已连接", Toast.LENGTH_SHORT).show();
                    bluetooth_offlink.setVisibility(View.VISIBLE);
                    bluetooth_nowlink.setText(nowlinkString);
                } else if (records.contains("连接已断开")) {
                    Toast.makeText(LinkBluetoothActivity.instance, "连接已断开", Toast.LENGTH_SHORT).show();
                    clearUI();
                } else if (records.contains("校时成功")) {
                    // Time-sync and profile results dismiss the dialog, which also clears atlink
                    // so the command buttons work again.
                    dismissdialog();
                    Toast.makeText(LinkBluetoothActivity.instance, "校时成功", Toast.LENGTH_SHORT).show();
                } else if (records.contains("校时失败")) {
                    dismissdialog();
                    Toast.makeText(LinkBluetoothActivity.instance, "校时失败", Toast.LENGTH_SHORT).show();
                } else if (records.contains("用户信息设置成功")) {
                    dismissdialog();
                    Toast.makeText(LinkBluetoothActivity.instance, "用户信息设置成功", Toast.LENGTH_SHORT).show();
                } else if (records.contains("用户信息设置失败")) {
                    dismissdialog();
                    Toast.makeText(LinkBluetoothActivity.instance, "用户信息设置失败", Toast.LENGTH_SHORT).show();
                }
            } else if (resp == 0)//异常信息
            {
                // Errors are only recorded here; the user sees them when a type-3 message follows.
                if (records.contains("未发现指定设备")) {
                    allData = "notfind";
                } else if (records.contains("设备扫描异常")) {
                    allData = "notUsed";
                } else if (records.contains("请先连接")) {
                    allData = "noLink";
                }
            } else if (resp == 3)// 根据记录的异常提示用户
            {
                // The dialog is dismissed whatever allData holds; with an empty allData no toast
                // is shown.
                dismissdialog();
                if (allData.contains("notUsed")) {
                    Toast.makeText(LinkBluetoothActivity.instance, "蓝牙不可用", Toast.LENGTH_SHORT).show();
                } else if (allData.contains("notfind")) {
                    Toast.makeText(LinkBluetoothActivity.instance, "连接设备失败", Toast.LENGTH_SHORT).show();
                } else if (allData.contains("noLink")) {
                    Toast.makeText(LinkBluetoothActivity.instance, "请先连接设备", Toast.LENGTH_SHORT).show();
                }
            } else if (resp == 4)// 蓝牙状态
            {
                bluetooth_value.setText(records);
            }

        }

    };


    /**
     * 扫描结果回调，添加到设备列表
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan callbacks may arrive off the UI thread, so the adapter is only changed inside
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    leDeviceListAdapter.addDevice(device, rssi);
                    leDeviceListAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * 弹出等待窗口
     *
     * @param message
     */
    private void showdialog(String message) {
        // atlink is raised first; the dialog is created on first use and reused after that with
        // the new message, cancelable by the back key but not by touches outside.
        atlink = true;
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(LinkBluetoothActivity.instance, "", message, true);
        } else {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * 清除等待窗口
     */
    private void dismissdialog() {
        // atlink is cleared even when no dialog was ever created.
        atlink = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 开始扫描设备
     */
    private void StartSearchDevice() {
        // The list is emptied on every call, but a new Scanner is created only when none exists,
        // so a running scan just keeps going.
        leDeviceListAdapter.clear();
        leDeviceListAdapter.notifyDataSetChanged();
        if (scanner == null) {
            // A Thread can be started only once, so every new scan needs a fresh Scanner; that is
            // why each stop sets the field back to null.
            scanner = new Scanner(bluetoothAdapter, mLeScanCallback);
            scanner.startScanning();
            bluetooth_search.setText("扫描中...");
            bluetooth_search.setClickable(false);
            bluetooth_refresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止扫描设备
     */
    private void StopSearchDevice() {
        // With no scan running, only the controls are reset.
        if (scanner != null) {
            scanner.stopScanning();
            scanner = null;
        }
        bluetooth_search.setText("重新扫描");
        bluetooth_search.setClickable(true);
        bluetooth_refresh.setVisibility(View.GONE);
    }

    /**
     * 是否启动蓝牙连接
     */
    private void toggleBluetooth() {
        // With state false, an already connected device only gets an info dialog; otherwise
        // Bluetooth is enabled or scanning begins. With state true, the screen leaves Bluetooth
        // mode.
        if (state == false) {
            if (bleLib.isConnected()) {
                new AlertDialog.Builder(LinkBluetoothActivity.instance, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示")
                        .setMessage("已连接").setPositiveButton("确定", null).show();
            } else {
                OpenBluetooth();
            }
        } else if (state == true) {
            state = false;
            bluetooth_refresh.setVisibility(View.INVISIBLE);
            bluetooth_kaiguan.setText("搜索设备");
            SharedPreferences.Editor editor = sp.edit();
            // clear removes every key in the "Logo" preferences, not only the device entries.
            editor.clear();
            editor.commit();
            if (scanner != null) {
                scanner.stopScanning();
                scanner = null;
            }
            try {
                // The radio is switched off through the default adapter; a failure there is logged
                // and the teardown continues.
                if (mBluetoothAdapter != null) {
                    if (mBluetoothAdapter.isEnabled()) {
                        mBluetoothAdapter.disable();
                    }
                }
            } catch (Exception e) {
                Log.e("Log", "Bluetooth disable error" + e.getMessage());
            }
            clearUI();
            bluetooth_offlink.setVisibility(View.GONE);
            bluetooth_search.setVisibility(View.INVISIBLE);
            // Confirming this dialog closes the activity.
            new AlertDialog.Builder(LinkBluetoothActivity.instance, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示")
                    .setMessage("已断开连接").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    LinkBluetoothActivity.instance.finish();
                }
            }).show();
            leDeviceListAdapter.clear();
            leDeviceListAdapter.notifyDataSetChanged();
            updateConnectionState(R.string.disconnected);
            HeartTest.atlink = false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT) {
            // The user declined to enable Bluetooth, so search
            // stays hidden.
            if (resultCode == RESULT_CANCELED) {
                bluetooth_search.setVisibility(View.INVISIBLE);
            } else {
                // The user turned Bluetooth on, so the screen switches to Bluetooth mode and
                // scanning starts through init.
                bluetooth_search.setVisibility(View.VISIBLE);
                state = true;
                bluetooth_refresh.setVisibility(View.VISIBLE);
                bluetooth_kaiguan.setText("断开连接");
                init();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 启动蓝牙
     */
    private void OpenBluetooth() {
        // Relies on bluetoothAdapter set in initView. When Bluetooth is off, the system enable
        // dialog opens and its answer arrives in onActivityResult; when it is on, scanning starts
        // directly.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else// 已开启蓝牙，搜索设备
        {
            Log.i("bluetooth_state", "未连接");
            init();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scanning stops whenever the activity is paused; the field is nulled so the next
        // StartSearchDevice or init creates a new thread.
        if (scanner != null) {
            scanner.stopScanning();
            scanner = null;
        }
    }

    /**
     * 开启扫描，收索周边蓝牙设备
     */
    private void init() {
        // Unlike StartSearchDevice, it keeps the current list entries and updates the controls
        // even when a scan is already running.
        bluetooth_search.setText("扫描中...");
        bluetooth_search.setClickable(false);
        bluetooth_refresh.setVisibility(View.VISIBLE);
        if (scanner == null) {
            scanner = new Scanner(bluetoothAdapter, mLeScanCallback);
            scanner.startScanning();
        }
    }

    /**
     * @param strDate 时间转化为日期
     */
    public static Date strToDateLong(String strDate) {
        // Parses from position 0 with a day-level pattern; this form of parse returns null instead
        // of throwing when the text does not match.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    /**
     * 清除UI内容
     */
    private void clearUI() {
        // Resets the value text, the disconnect link, the shown name and the stored error code,
        // and blanks HeartTest.deviceAddress; callers that still need an address set it again
        // afterwards.
        bluetooth_value.setText(R.string.no_data);
        HeartTest.deviceAddress = "";
        bluetooth_offlink.setVisibility(View.GONE);
        bluetooth_nowlink.setText("");
        allData = "";
    }

    /**
     * 连接状态提示
     */
    private void updateConnectionState(final int resourceId) {
        // Posting to the UI thread lets this be called from any thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(LinkBluetoothActivity.instance, resourceId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    LinkDeviceDBHelper linkDeviceDBHelper;

    /**
     * 更新设备信息
     */
    private void updateAddress(String name, String address) {
        // Upsert keyed by Define.USER_CardId: an existing row gets the new name and address,
        // otherwise a row is inserted with createtime set to the Date's toString text.
        String sql_select = "Select * from tb_linkdevice where user_idcard=?";

        try {
            sqldb = linkDeviceDBHelper.getReadableDatabase();
            cursor = sqldb.rawQuery(sql_select, new String[]{String.valueOf(Define.USER_CardId)});
            if (cursor.getCount() > 0) {
                String upsql = "UPDATE tb_linkdevice SET device_address=?,device_name=? WHERE user_idcard=? ";
                sqldb = linkDeviceDBHelper.getReadableDatabase();
                sqldb.execSQL(upsql, new Object[]{address, name, String.valueOf(Define.USER_CardId)});
            } else {
                String sqlx = "insert into tb_linkdevice ( user_idcard, device_name, device_address, createtime) values ( ?, ?, ?, ?)";
                sqldb.execSQL(sqlx, new Object[]{String.valueOf(Define.USER_CardId), name, address, String.valueOf(new Date())});
            }
        } catch (Exception e) {
            System.err.println("DB err: "+e.getMessage());
        } finally {
            // Cursor and database are closed here even after an exception.
            CommonOperator.closeCursor(cursor);
            CommonOperator.closeDB(sqldb);
        }
    }


    /**
     * 返回键关闭页面
     */
    @Override
    public void onBackPressed() {
        // Back only finishes the activity, without the teardown that toggleBluetooth performs.
        instance.finish();
    }


    /**
     * 扫描超时、断开连接及设置用户信息的消息处理
     */
    @SuppressLint("HandlerLeak")
    final Handler handler_lb = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 1 scan timeout from Scanner, 3 disconnect, 9 profile ready, 404 profile fetch
            // failed.
            int what = msg.what;
            switch (what) {
                case 1:
                    // count is reset so the next scan gets a full window.
                    count = 0;
                    StopSearchDevice();
                    break;

                case 3:
                    // Each key is written with its own commit: "flag" becomes 0 and the name,
                    // "Adderss" and "DeviceUID" entries become empty strings before the library
                    // disconnects.
                    sp.edit().putInt("flag", 0).commit();
                    sp.edit().putString("DeviceName", "").commit();
                    sp.edit().putString("Adderss", "").commit();
                    sp.edit().putString("DeviceUID", "").commit();
                    bleLib.disConnect();
                    clearUI();
                    break;

                case 9:
                    // Turns userInfoEntity into the device's user record; height and weight are
                    // cast to short.
                    MioUserSetting.UserInfo info = new MioUserSetting.UserInfo();

                    // 身高
                    info.bodyHeight = (short) userInfoEntity.getUserHeight();
                    // 体重
                    info.bodyWeight = (short) userInfoEntity.getUserWeight();
                    // 生日
                    if (userInfoEntity.getUserAge() != 0) {
                        // Only an age is known, so the birthday is set to January 1 of the current
                        // year minus that age. With age 30 in year Y the text is (Y-30)-01-01,
                        // giving day 1, month 0+1=1, and birthYear stored as Y-30-1900.
                        Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        Date birthdat = strToDateLong(String.valueOf(year - userInfoEntity.getUserAge()) + "-01-01");
                        c.setTime(birthdat);
                        info.birthDay = (byte) c.get(Calendar.DAY_OF_MONTH);
                        info.birthMonth = (byte) (c.get(Calendar.MONTH) + 1);
                        info.birthYear = (short) (c.get(Calendar.YEAR) - 1900);
                    }
                    // 性别
                    if ("1".equals(userInfoEntity.getUserSex())) {
                        // A sex value of "1" maps to gender 1.
                        info.genderType = 1;
                    } else {
                        // Any other value, including null, maps to 0.
                        info.genderType = 0;
                    }
                    // 静息心率
                    if (!TextUtils.isEmpty(userInfoEntity.getUserQXHeart())) {
                        // A decimal resting rate is cut to whole beats. A non-numeric one throws
                        // NumberFormatException here, on the UI thread and outside any catch.
                        info.resetHR = (short) Float.parseFloat(userInfoEntity.getUserQXHeart());
                    }
                    // 最大心率
                    info.maxHR = (short) (HeartTest.xl_high * 1.1);

                    // 如果没有设置身高体重，静息 最大心率
                    if (info.bodyWeight < 20 || info.bodyWeight > 200) {
                        // Out-of-range values are replaced with defaults; a weight outside 20–200
                        // becomes 70.
                        info.bodyWeight = 70;
                    }

                    // A height outside 69–231 becomes 165.
                    if (info.bodyHeight < 69 || info.bodyHeight > 231) {
                        info.bodyHeight = 165;
                    }

                    // A resting rate outside 30–140 becomes 70.
                    if (info.resetHR < 30 || info.resetHR > 140) {
                        info.resetHR = 70;
                    }

                    // maxHR is HeartTest.xl_high × 1.1 truncated to short: 150 gives 165 and is
                    // kept, 200 gives 220 and is kept, 201 gives 221 and becomes 178.
                    if (info.maxHR < 80 || info.maxHR > 220) {
                        info.maxHR = 178;
                    }

                    // Sent to Define.DEVICE_ADDRESS; the dialog is dismissed when bluehandler
                    // receives the success or failure status for the user settings.
                    bleLib.setUserInfo(Define.DEVICE_ADDRESS, info);
                    break;
                case 404:
                    // Dismissing also clears atlink, so the user-info button can be tried again.
                    dismissdialog();
                    Toast.makeText(instance, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * Runs LE scans in repeated bursts until stopped, reporting results through the callback it is
     * given.
     */
    public static class Scanner extends Thread {
        /**
         * volatile together with the synchronized blocks lets stopScanning, called on the UI
         * thread, end the loop at its next check.
         */
        private volatile boolean isScanning = false;
        private final BluetoothAdapter bluetoothAdapter;
        private final BluetoothAdapter.LeScanCallback mLeScanCallback;

        public Scanner(BluetoothAdapter adapter, BluetoothAdapter.LeScanCallback callback) {
            bluetoothAdapter = adapter;
            mLeScanCallback = callback;
        }

        public boolean isScanning() {
            return isScanning;
        }

        /**
         * The flag is set before start so that the first pass scans; this can be called only once
         * per object, since Thread.start throws on a second call.
         */
        public void startScanning() {
            synchronized (this) {
                isScanning = true;
                start();
            }
        }

        /**
         * Stops the current burst at once; the thread exits when it next reads the flag as false.
         */
        public void stopScanning() {
            synchronized (this) {
                isScanning = false;
                bluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }

        @Override
        public void run() {

            try {
                // Each pass starts a scan (a false return from startLeScan clears the flag, so the
                // next pass ends the loop), checks the timeout, counts, sleeps 500 ms and stops
                // the scan.
                for (; ; ) {
                    synchronized (this) {
                        if (!isScanning) {
                            bluetoothAdapter.stopLeScan(mLeScanCallback);
                            break;
                        }
                        isScanning = bluetoothAdapter.startLeScan(mLeScanCallback);
                    }
                    // Message 1 is sent on each pass while count is above 40, until handler_lb
                    // resets count and stops this scanner.
                    if (count > 40) {
                        Message message = Message.obtain();
                        message.what = 1;
                        // The handler is reached through the static instance, so messages go to
                        // whichever activity object last ran onCreate.
                        LinkBluetoothActivity.instance.handler_lb.sendMessage(message);
                    }
                    count++;
                    sleep(SCAN_PERIOD);
                    synchronized (this) {
                        bluetoothAdapter.stopLeScan(mLeScanCallback);
                    }
                }
            } catch (InterruptedException e) {
                // 中断时在finally中停止扫描
            } finally {
                // The scan is stopped here too when the sleep is interrupted.
                bluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }

    }
}
