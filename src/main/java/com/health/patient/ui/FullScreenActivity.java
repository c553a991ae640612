/*
 * Plays a list of videos either full screen or in a portrait box, with play/pause, seeking,
 * gesture control of volume, brightness and position, a screen lock, and battery and network
 * display. onCreate reads the list and the start index from the intent, then init wires up
 * preferences, receivers, the sensor, the current URL and the view, seek-bar and gesture
 * listeners, in that order. Most UI work goes through mHandler: clicks post delayed messages, a
 * self-rescheduling UPDATE_PALY_TIME message drives the time display, and delayed HIDE_ messages
 * auto-hide the controls. Flags such as isPlay, isPause, complete, lock and connectNet are shared
 * by the handler, the listeners and the network checks, and they decide whether playback may
 * start. Thumbnails come from BitmapTask, which shares one MediaMetadataRetriever across tasks.
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.health.patient.custom.AutoScrollTextView;
import com.health.patient.custom.CusSeekBar;
import com.health.patient.custom.CusVideoView;
import com.health.patient.entity.PlayUrl;
import com.health.patient.utils.NetSpeed;
import com.health.patient.utils.ScreenResolution;
import com.health.patient.utils.StringUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义全屏视频播放器
 */
public class FullScreenActivity extends Activity implements View.OnClickListener {

    /* 用于操作sharedPreferences */
    public static final String SHAREDPREFERENCES_NAME = "VideoSharedPreferences";
    /* 是否要全屏(默认否） */
    public static final boolean SCREEN_TYPE_FULL = true;
    /**
     * Values for screenType; with the stored default, the player opens in the portrait box, and
     * back first leaves full screen before closing.
     */
    public static final boolean SCREEN_TYPE_UN_FULL = false;
    /* 手势操作功能(默认是) */
    public static final boolean GESTURE_ON = true;
    /**
     * Values for the gesture preference; when it is off, onScroll returns without changing volume,
     * brightness or position.
     */
    public static final boolean GESTURE_OFF = false;
    /* 横竖屏自动旋转(默认是) */
    public static final boolean SCREEN_ROTATE_ON = true;
    /**
     * Values for the rotate preference; when it is on, full screen follows the sensor's landscape
     * orientation and the accelerometer can switch the view into full screen.
     */
    public static final boolean SCREEN_ROTATE_OFF = false;
    // 滑动快慢
    public static final boolean FAST_SLIDE = true;
    /**
     * Values for SlideSpeed: fast drags seek ten milliseconds per pixel from the drag start and
     * show mTvFast, while slow drags step one second per scroll event through the seek bar.
     */
    public static final boolean SLOW_SLIDE = false;
    /* 设置视频比例,如果此标识有效.则以此为准 */
    public static final float SCREEN_RATIO_DEFAULT = 0.0f;
    /**
     * Ratios are width over height; the default of 0 means none is set, so the layout code falls
     * back to mScreenHeight / mScreenWidth.
     */
    public static final float SCREEN_RATIO_FOUR_TO_THREE = 4.0f / 3.0f;
    public static final float SCREEN_RATIO_SIXTEEN_TO_NINE = 16.0f / 9.0f;
    /* 播放完成后选择模式 */
    public static final int COMPLETE_PLAY_MODE_DEFAULT = 48;// 0x30, 播放完成,界面显示遮罩,并且显示播放按钮(默认)
    /**
     * Read from the completePlayMode preference and matched in onCompletion; any value other than
     * continuity, replay or exit takes the default overlay path.
     */
    public static final int COMPLETE_PLAY_MODE_CONTINUITY = 49;// 0x31, 播放完成,连续播放计划中的下一个视频
    public static final int COMPLETE_PLAY_MODE_REPLAY = 50;// 0x32, 播放完成,继续播放自己
    public static final int COMPLETE_PLAY_MODE_EXIT = 51;// 0x33, 播放完成,退出播放器
    /**
     * 当前实例
     */
    public static FullScreenActivity instance;
    /**
     * 更新时间 半秒
     */
    public static final int UPDATE_TIME = 500;
    /**
     * Delay before the centre volume/brightness panel hides; three times this value is the
     * start-up fallback on older platforms.
     */
    public static final int SHOW_CONTROL_TIME = 1000;
    /**
     * Delay before the control bars and the unlock button hide themselves.
     */
    public static final int HIDE_TIME = 5000;
    /**
     * Wait after leaving full screen before the orientation listener is registered again.
     */
    public static final int REGISTER_TIME = 3000;
    /**
     * Delay between a click and the handler message that carries it out.
     */
    public static final int DELAY_TIME = 350;
    /* 设置缩略图 */
    public static final int SET_IMAGE = 4;
    /**
     * Values of taskNo that tell onPostExecute whether a frame goes to the cover image or to the
     * seek-bar preview.
     */
    public static final int SET_SMALL_IMAGE = 5;
    /* 加号 */
    public static final int ADD_FLAG = 1;
    /* 减号 */
    public static final int SUB_FLAG = -1;
    /* 设置视频URL类型 */
    public static final int URL_TYPE_NET = 16;
    /**
     * Returned by PlayUrl.getUrlType; only URL_TYPE_NET videos go through the network checks and
     * the mobile-data dialog.
     */
    public static final int URL_TYPE_SD_CARD = 17;
    public static final int URL_TYPE_SOURCE = 18;
    /* 更新播放时间 */
    public static final int UPDATE_PALY_TIME = 1;
    /* 隐藏控制栏 */
    public static final int HIDE_CONTROL_BAR = 2;
    /* 隐藏中央控制栏 */
    public static final int SHOW_CENTER_CONTROL = 3;
    /* 视频重播 */
    public static final int VIDEOVIEW_REPLAY = 0x20;
    /* 播放上一个 */
    public static final int VIDEOVIEW_PREVIOUS = 0x21;
    /* 播放下一个 */
    public static final int VIDEOVIEW_NEXT = 0x22;
    /* 退出 */
    public static final int VIDEOVIEW_EXIT = 0x23;
    /* 隐藏解锁 */
    public static final int HIDE_UNLOCK_BTN = 0x6;
    /* 传感器改变 */
    public static final int SENSOR_CHANGE = 0x34;
    /**
     * 网速
     */
    public static final int NET_SPEED = 0x40;
    /**
     * 全屏模式
     */
    public static final int ISFULLSCREEN = 0x41;
    /**
     * 锁屏
     */
    public static final int ISLOCK = 0x42;
    /**
     * 解锁
     */
    public static final int ISUNLOCK = 0x43;
    /**
     * 按键回调
     */
    public static final int BACK = 0x44;
    /**
     * 注册传感器监听
     */
    public static final int REGISTER_SENSOR_MANAGE = 0x35;
    /**
     * 设置弹窗
     */
    private VideoPopWindow videoPopWindow;
    /**
     * 如果此值有效,则以此值为准,否则由屏幕宽或高决定
     */
    public float ratio;
    /**
     * Panel shown while a vertical drag changes volume or brightness; SHOW_CENTER_CONTROL hides it
     * one second after the last change.
     */
    private LinearLayout mControlCenter; // 中央进度和亮度设置
    private ImageView mIvControl; // 中央图片控制显示
    private TextView mTvControl; // 中央文字控制显示

    /**
     * The icon switches between the play, pause and replay images to match the player state.
     */
    public ImageView mIvPlay; // 播放或暂停

    /**
     * Loading overlay shown while preparing or buffering; the first time update or a buffering end
     * clears it.
     */
    private RelativeLayout mProgressBar; // 加载时进度条
    /**
     * Cover over the video: black at each load, then the one-second frame from BitmapTask, hidden
     * once time updates start.
     */
    private ImageView video_image;
    /**
     * 中间按钮布局
     */
    private RelativeLayout iv_middle;
    /**
     * 中间布局重播按钮
     */
    private RelativeLayout middle_video_replay;
    /**
     * 中间布局上一个按钮
     */
    private RelativeLayout middle_video_previous;
    /**
     * 中间布局下一个按钮
     */
    private RelativeLayout middle_video_next;
    /**
     * 中间布局退出按钮
     */
    private RelativeLayout middle_video_exit;
    /**
     * Started in registerNetworkReceiver with mHandler and stopped in unRegisterNetworkReceiver.
     */
    private NetSpeed netSpeed;
    /**
     * The lock button is shown only in full screen; the unlock button appears while locked and
     * hides after HIDE_TIME.
     */
    private ImageView video_lock_btn;
    private RelativeLayout video_unlock_btn;
    /**
     * 显示电池电量Button
     */
    private ImageView tv_battery;
    /**
     * 右上角的设置
     */
    private ImageView tv_setup;
    /**
     * 电池电量
     */
    private int battery;
    /**
     * Last network dialog shown; each new dialog first dismisses it.
     */
    private Dialog dialog;
    /**
     * Read by BitmapTask.onPostExecute when a task finishes, so it holds the purpose of the most
     * recently started task.
     */
    private int taskNo;
    private BitmapTask bitmapTask;
    /**
     * URL of the current item; also passed to BitmapTask and reused when WiFi or the dialog starts
     * a deferred load.
     */
    private String mPlayUrl;
    private int urlType;
    public SharedPreferences preferences;
    /* 屏幕宽 */
    private int mScreenWidth = 0;
    /* 屏幕高 */
    private int mScreenHeight = 0;
    /* 是否全屏 */
    public boolean mIsFullScreen = false;
    /* 亮度 */
    private int mShowLightness;
    /* 音量 */
    private int mShowVolume;
    /* 最大音量 */
    private int mMaxVolume;
    private AudioManager mAudioManager;
    /* 视频总时间 */
    private long mVideoTotalTime = 0;
    /**
     * True from the first horizontal drag event until ACTION_UP; meanwhile it blocks vertical
     * adjustments and the buffering spinner.
     */
    private boolean mIntoSeek = false;
    /**
     * Last position chosen by a fast drag; applied once more on ACTION_UP when mIsFastFinish is
     * set.
     */
    private long mSeek = 0;
    /* 快速滑动开始时的播放位置 */
    private long mSeekStart = 0;
    private boolean mIsFastFinish = false;
    /* Touch监听 */
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;
    private GestureDetector mGestureDetector;
    /**
     * Label of the last detected network, shown in tv_net_type and in the dialog title; mobile
     * subtypes not listed leave it unchanged.
     */
    private String type = "";
    /**
     * Permission to play: set for non-network URLs, on WiFi and by the dialog's continue button;
     * cleared by cancel and by the network broadcast on mobile data.
     */
    private boolean isPlay = false;
    /* 时间格式 */
    private SimpleDateFormat format;
    private String nowTime;
    /**
     * 包含多个播放URLURL信息集合
     */
    private List<PlayUrl> playUrls = new ArrayList<>();
    /**
     * 当前播放数组下标
     */
    private int playIndex = 0;
    /**
     * True while the seek bar or a slow drag is seeking; it gates preview thumbnails and keeps
     * historyTime from being overwritten mid-drag.
     */
    private boolean trackingTouch = false;
    /**
     * Set while a BitmapTask runs, so seek-bar previews never start a second task.
     */
    private boolean isTaskRun = false;
    /**
     * Whether the current URI has been handed to the video view; false defers a network URL until
     * WiFi appears or the dialog's continue is pressed.
     */
    private boolean connectNet = false;
    /**
     * Set by onCompletion; it makes the play button replay, disables scroll and double-tap, and
     * routes the next onPrepared through the buffering-end path.
     */
    private boolean complete = false;
    /**
     * While locked, taps only toggle the unlock button, and scroll and double-tap do nothing.
     */
    private boolean lock = false;
    /**
     * Armed by the first back press in full-screen start mode and cleared by a timer after two
     * seconds.
     */
    private boolean isExit = false;
    private String title;
    /**
     * Shared by every BitmapTask; the data source set by a cover task is reused by later preview
     * tasks.
     */
    private MediaMetadataRetriever retriever;
    /**
     * View标题
     */
    private AutoScrollTextView view_title;
    /**
     * 传感器管理
     */
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * 手势开关
     */
    public boolean gesture = true;
    /**
     * 旋转开关
     */
    public boolean rotate = false;
    /**
     * 快慢滑动开关
     *
     */
    public boolean SlideSpeed = false;
    public int completePlayMode;
    private AVLoadingIndicatorView progress;
    private TextView progress_rate;
    private TextView tv_net_type;
    /**
     * 现在时间
     */
    private TextView tv_now_time;
    /**
     * Start mode from preferences; SCREEN_TYPE_FULL also turns back into a two-press exit while in
     * full screen.
     */
    public boolean screenType;
    /**
     * Set when the user pauses; a buffering end then keeps the video paused instead of resuming
     * it.
     */
    public boolean isPause;
    public CusVideoView mVideoView;
    private CusSeekBar mSeekBar; // 飘动图片及时间动态显示
    private FrameLayout mVideoLayout;
    private RelativeLayout mControlTop;
    private RelativeLayout mControlBottom;
    private ImageView mIvBack;
    private TextView mTvTime;
    private ImageView mIvIsFullScreen;
    private TextView mTvFast;
    private OrientationSensorListener listener;
    /**
     * 网络变化接收器
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            // getCurrentNetType returns false only for mobile data, so this shows the confirmation
            // dialog when a network video finds itself on mobile data; on WiFi the call itself may
            // load a deferred URI.
            if (!getCurrentNetType(mContext) && urlType == URL_TYPE_NET) {
                isPlay = false;
                if (dialog != null) {
                    dialog.dismiss();
                }
                showUpdateDialog();
            }
        }

    };
    /**
     * 电池电量接收器
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // scale defaults to 100, so a missing extra still gives a percentage: level 45 of
                // 100 gives 45, which picks the 70 icon.
                battery = (level * 100) / scale;

                // At 10 or below, a toast appears on each battery broadcast as well.
                if (battery <= 10) {
                    Toast.makeText(instance, "电量不足", Toast.LENGTH_SHORT).show();
                    tv_battery.setImageResource(R.drawable.battery_10);
                } else if (battery > 10 && battery <= 40) {
                    tv_battery.setImageResource(R.drawable.battery_40);
                } else if (battery > 40 && battery <= 70) {
                    tv_battery.setImageResource(R.drawable.battery_70);
                } else if (battery > 70) {
                    tv_battery.setImageResource(R.drawable.battery_100);
                }
            }
        }
    };
    /**
     * 界面消息Handler
     */
    public Handler mHandler = new Handler() {

        // Runs every UI step on the main thread; the what values are the message constants above
        // plus MediaPlayer.MEDIA_INFO_BUFFERING_END, so new constants must not collide with that
        // value.
        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PALY_TIME:
                    // Time update loop: the first tick after playback starts clears the cover, the
                    // spinner and the middle overlay.
                    if (video_image.getVisibility() == View.VISIBLE) {
                        video_image.setVisibility(View.GONE);
                    }
                    if (mProgressBar.getVisibility() == View.VISIBLE) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (iv_middle.getVisibility() == View.VISIBLE) {
                        iv_middle.setVisibility(View.GONE);
                    }
                    mSeekBar.setEnabled(true);
                    long time = mVideoView.getCurrentPosition();
                    // The loop reschedules itself every UPDATE_TIME only while the position is
                    // within the total, and callers remove pending ticks before sending, so only
                    // one loop runs. Example: 45000 of 180000 ms gives progress 25.
                    if (time <= mVideoTotalTime) {
                        mTvTime.setText(sec2time(time) + "/" + sec2time(mVideoTotalTime));
                        // With mVideoTotalTime still 0, a position of 0 gives 0/0 = NaN, which the
                        // int cast turns into progress 0.
                        int progress = (int) (((double) time / mVideoTotalTime) * 100); // 直接用double除
                        mSeekBar.setProgress(progress);
                        mHandler.sendEmptyMessageDelayed(UPDATE_PALY_TIME, UPDATE_TIME);
                    }
                    nowTime = format.format(new Date());// new Date()为获取当前系统时间
                    tv_now_time.setText(nowTime);
                    break;

                case HIDE_CONTROL_BAR:
                    hideControlBar();
                    break;

                case SHOW_CENTER_CONTROL:
                    // changeVolume and changeLightness remove and repost this message, so the
                    // panel hides one second after the last change.
                    if (mControlCenter.getVisibility() == View.VISIBLE) {
                        Animation a = AnimationUtils.loadAnimation(instance, R.anim.pop_hide);
                        mControlCenter.startAnimation(a);
                        mControlCenter.setVisibility(View.GONE);
                    }
                    break;
                case REGISTER_SENSOR_MANAGE:
                    // Delayed registration queued by setupUnFullScreen when rotate is on.
                    sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
                    break;

                case NET_SPEED: // 改变网速
                    // Rounds to two decimals: arg1 1234 gives 1.234, times 100 is 123.4, rounded
                    // to 123, shown as 1.23.
                    float speed = Math.round(msg.arg1 / 1000f * 100) / 100f; // 保留两位小数
                    if (urlType == URL_TYPE_NET) {
                        progress_rate.setText("缓冲:" + speed + "m/s");
                    } else {
                        progress_rate.setText("加载中...");
                    }
                    break;
                case ISFULLSCREEN:// 全屏回调
                    // Toggles the mode; the hide timer restarts only while playing, so the
                    // controls of a paused video stay visible.
                    if (mIsFullScreen) {
                        setupUnFullScreen();
                    } else {
                        setupFullScreen();
                    }
                    if (mVideoView.isPlaying()) {
                        mHandler.removeMessages(HIDE_CONTROL_BAR);
                        mHandler.sendEmptyMessageDelayed(HIDE_CONTROL_BAR, HIDE_TIME);
                    }
                    break;
                case ISLOCK:
                    // Locking hides the bars at once, drops their pending hide, and shows the
                    // unlock button for HIDE_TIME.
                    lock = true;
                    video_unlock_btn.setVisibility(View.VISIBLE);
                    mHandler.removeMessages(HIDE_UNLOCK_BTN);
                    mHandler.sendEmptyMessageDelayed(HIDE_UNLOCK_BTN, HIDE_TIME);
                    mHandler.removeMessages(HIDE_CONTROL_BAR);
                    hideControlBar();
                    break;
                case ISUNLOCK:
                    lock = false;
                    mHandler.removeMessages(HIDE_UNLOCK_BTN);
                    video_unlock_btn.setVisibility(View.GONE);
                    showControlBar();
                    mHandler.sendEmptyMessageDelayed(HIDE_CONTROL_BAR, HIDE_TIME);
                    break;
                case HIDE_UNLOCK_BTN:
                    video_unlock_btn.setVisibility(View.GONE);
                    break;
                case BACK:
                    // Back arrow: leaves full screen if in it, otherwise closes the activity.
                    if (mIsFullScreen) {
                        if (mVideoView.isPlaying()) {
                            mHandler.removeMessages(HIDE_CONTROL_BAR);
                            mHandler.sendEmptyMessageDelayed(HIDE_CONTROL_BAR, HIDE_TIME);
                        }
                        setupUnFullScreen();
                    } else {
                        finish();
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // Buffering end, from the player or from onPrepared after a completion:
                    // resumes only if playback is allowed, not paused by the user and not already
                    // running; otherwise it forces the paused state with the controls shown.
                    mIvPlay.setImageResource(R.drawable.video_pause);
                    mProgressBar.setVisibility(View.GONE);
                    if (!mVideoView.isPlaying() && isPlay && !isPause) {
                        mHandler.removeMessages(UPDATE_PALY_TIME);
                        mHandler.removeMessages(HIDE_CONTROL_BAR);
                        mHandler.sendEmptyMessage(UPDATE_PALY_TIME);
                        mHandler.sendEmptyMessageDelayed(HIDE_CONTROL_BAR, HIDE_TIME);
                        video_image.setVisibility(View.GONE);
                        mVideoView.start();
                    } else {
                        mIvPlay.setImageResource(R.drawable.video_play);
                        mHandler.removeMessages(UPDATE_PALY_TIME);
                        mHandler.removeMessages(HIDE_CONTROL_BAR);
                        mVideoView.pause();
                        showControlBar();
                    }
                    break;
                case SENSOR_CHANGE:
                    // orientation is 0–359 from OrientationSensorListener, or -1 when unknown;
                    // only the side bands 46–134 and 226–314 enter full screen, and nothing here
                    // leaves it.
                    int orientation = msg.arg1;
                    if (orientation > 45 && orientation < 135) {
                        setupFullScreen();
                    } else if (orientation > 225 && orientation < 315) {
                        setupFullScreen();
                    }
                    break;
                case VIDEOVIEW_REPLAY:
                    // Replay reloads the current index through initUrl.
                    iv_middle.setVisibility(View.GONE);
                    initUrl();// 实现重播
                    break;
                case VIDEOVIEW_PREVIOUS:
                    iv_middle.setVisibility(View.GONE);
                    // Previous and next change playIndex before initUrl reads the list at the new
                    // index.
                    playIndex = playIndex - 1;
                    initUrl();// 实现播放上一个
                    break;
                case VIDEOVIEW_NEXT:
                    iv_middle.setVisibility(View.GONE);
                    playIndex = playIndex + 1;
                    initUrl();// 实现播放下一个
                    break;
                case VIDEOVIEW_EXIT:
                    instance.finish();// 退出视频播放
                    break;
                default:
                    break;
            }

        }

        ;
    };

    /**
     * 格式化
     *
     * @param time
     * @return
     */
    private String sec2time(long time) {
        // Formats milliseconds with StringUtils.generateTime; every time label in this class goes
        // through it.
        String hms = StringUtils.generateTime(time);
        return hms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else because the listeners, toasts and handlers below use it as
        // their Context; being static, it refers to the most recently created player.
        instance = this;

        setContentView(R.layout.activity_fullscreen);

        mVideoLayout = (FrameLayout) findViewById(R.id.video_layout);
        mVideoView = (CusVideoView) findViewById(R.id.videoview);
        mControlTop = (RelativeLayout) findViewById(R.id.control_top);
        mControlBottom = (RelativeLayout) findViewById(R.id.control_bottom);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvPlay = (ImageView) findViewById(R.id.iv_play);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mSeekBar = (CusSeekBar) findViewById(R.id.seekbar);
        mIvIsFullScreen = (ImageView) findViewById(R.id.iv_is_fullscreen);
        mProgressBar = (RelativeLayout) findViewById(R.id.progressbar);
        mControlCenter = (LinearLayout) findViewById(R.id.control_center);
        mIvControl = (ImageView) findViewById(R.id.iv_control_img);
        mTvControl = (TextView) findViewById(R.id.tv_control);
        mTvFast = (TextView) findViewById(R.id.tv_fast);
        progress = (AVLoadingIndicatorView) findViewById(R.id.progress);
        progress.setIndicator("BallClipRotateMultipleIndicator");
        progress_rate = (TextView) findViewById(R.id.progress_rate);
        video_image = (ImageView) findViewById(R.id.video_image);
        iv_middle = (RelativeLayout) findViewById(R.id.iv_middle);
        middle_video_replay = (RelativeLayout) findViewById(R.id.middle_video_replay);
        middle_video_previous = (RelativeLayout) findViewById(R.id.middle_video_previous);
        middle_video_next = (RelativeLayout) findViewById(R.id.middle_video_next);
        middle_video_exit = (RelativeLayout) findViewById(R.id.middle_video_exit);
        tv_net_type = (TextView) findViewById(R.id.tv_net_type);
        tv_now_time = (TextView) findViewById(R.id.tv_now_time);
        view_title = (AutoScrollTextView) findViewById(R.id.view_title);
        video_lock_btn = (ImageView) findViewById(R.id.video_lock_btn);
        video_unlock_btn = (RelativeLayout) findViewById(R.id.video_unlock_btn);
        tv_battery = (ImageView) findViewById(R.id.tv_battery);
        tv_setup = (ImageView) findViewById(R.id.tv_setup);
        format = new SimpleDateFormat("HH:mm");
        nowTime = format.format(new Date());
        tv_now_time.setText(nowTime);
        mIvBack.setOnClickListener(instance);
        mIvPlay.setOnClickListener(instance);
        mIvIsFullScreen.setOnClickListener(instance);
        middle_video_replay.setOnClickListener(instance);
        middle_video_previous.setOnClickListener(instance);
        middle_video_next.setOnClickListener(instance);
        middle_video_exit.setOnClickListener(instance);
        video_lock_btn.setOnClickListener(instance);
        video_unlock_btn.setOnClickListener(instance);
        tv_battery.setOnClickListener(instance);
        tv_setup.setOnClickListener(instance);

        Intent intent = getIntent();
        // The caller passes a serialized List<PlayUrl> under "urls" and the start position under
        // "index"; initUrl checks the list for null and empty.
        playUrls = (List<PlayUrl>) intent.getSerializableExtra("urls");
        playIndex = intent.getIntExtra("index", 0);

        // init needs every view above to be bound first.
        init();
    }

    /**
     * 初始化SharedPreferences
     */
    private void initSharedPreferences() {
        // Each key falls back to its default constant, so with nothing stored the player opens in
        // the portrait box with gestures and rotation on, slow sliding and the default completion
        // mode.
        preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        screenType = preferences.getBoolean("screenType", SCREEN_TYPE_UN_FULL);
        ratio = preferences.getFloat("ratio", SCREEN_RATIO_DEFAULT);
        completePlayMode = preferences.getInt("completePlayMode", COMPLETE_PLAY_MODE_DEFAULT);
        SlideSpeed = preferences.getBoolean("SlideSpeed", SLOW_SLIDE);
        gesture = preferences.getBoolean("gesture", GESTURE_ON);
        rotate = preferences.getBoolean("rotate", SCREEN_ROTATE_ON);
    }

    /**
     * registerNetworkReceiver must run first because it creates sensorManager, sensor and
     * listener, which the rotate registration and both layout methods use.
     */
    private void initListener() {
        registerNetworkReceiver();
        videoPopWindow = new VideoPopWindow(instance);
        // If the player opens in full screen, setupFullScreen below unregisters this listener
        // straight away.
        if (rotate) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
        // Applies the stored start mode, which also sizes the video layout and cover for the
        // current ratio.
        if (screenType == SCREEN_TYPE_FULL) {
            setupFullScreen();
        } else {
            setupUnFullScreen();
        }
    }

    /**
     * 初始化当前播放地址
     */
    private void initUrl() {
        // An empty or null list, or an index at or past the size, leaves mPlayUrl, title and
        // urlType from the previous item.
        if (playUrls != null && playUrls.size() > 0) {
            if (playIndex < playUrls.size()) {
                mPlayUrl = playUrls.get(playIndex).getUrl();
                title = playUrls.get(playIndex).getTitle();
                urlType = playUrls.get(playIndex).getUrlType();
            }
        }
        // Uses the URL as the title when none is given.
        if (TextUtils.isEmpty(title)) {
            title = mPlayUrl;
        }
        view_title.setText(title);
        view_title.init(getWindowManager());
        view_title.startScroll();
        video_image.setImageResource(R.color.black);
        video_image.setVisibility(View.VISIBLE);
        // Takes a cover frame one second in at up to 200x200 MINI_KIND; change "true" points the
        // shared retriever at this URL, and later preview tasks rely on that.
        bitmapTask = new BitmapTask();
        taskNo = SET_IMAGE;
        bitmapTask.execute(mPlayUrl, "1", "200", "200", String.valueOf(MediaStore.Images.Thumbnails.MINI_KIND), "true");
        // Non-network videos may play at once; a network video waits for WiFi or for the dialog.
        if (urlType != URL_TYPE_NET) {
            isPlay = true;
        }
        progress_rate.setText("正在加载...");
        Uri uri = null;
        // getFirstCurrentNetType is true only on WiFi, so a network video on mobile data or
        // offline gets a null URI and no spinner until continue or WiFi sets the URI.
        if (getFirstCurrentNetType(instance) || urlType != URL_TYPE_NET) {
            if (!TextUtils.isEmpty(mPlayUrl)) {
                uri = Uri.parse(mPlayUrl);
            } else {
                Toast.makeText(instance, "视频地址无效!", Toast.LENGTH_SHORT).show();
            }
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }

        mVideoView.setVideoURI(uri);

        // Bars start hidden; a tap or a pause brings them back.
        hideControlBar();
    }

    private void init() {
        // The screen size is read before initListener's layout code uses it for the default ratio.
        Pair<Integer, Integer> resolution = ScreenResolution.getResolution(instance);
        mScreenWidth = resolution.first;
        mScreenHeight = resolution.second;
        initSharedPreferences();
        initListener();
        initUrl();
        initVolumeWithLight();
        addVideoViewListener();
        addSeekBarListener();
        addTouchListener();
    }

    private void initVolumeWithLight() {
        // 初始化音量
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume is kept as a percentage of the music stream: a current 7 of a maximum 15 gives
        // 7*100/15 = 46.
        mShowVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / mMaxVolume;
        mShowLightness = getScreenBrightness();

    }

    private int getScreenBrightness() {
        // 255 is returned when the system setting cannot be read.
        int value = 255;
        try {
            value = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @SuppressLint("NewApi")
    private void addVideoViewListener() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // The total is read here. A replay after completion goes through the buffering-end
                // message so that isPlay and isPause decide whether it starts; otherwise playback
                // starts at once.
                mVideoTotalTime = mVideoView.getDuration();
                mSeekBar.setEnabled(true);
                if (complete) {
                    mHandler.sendEmptyMessage(MediaPlayer.MEDIA_INFO_BUFFERING_END);
                    complete = false;
                } else {
                    mVideoView.start();
                }
                // VideoView.setOnInfoListener exists from API 17, so older platforms attach to the
                // MediaPlayer here and also post a fallback that, after 3000 ms, treats a
                // still-stopped player as a buffering end.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // 3s后仍未播放则按缓冲结束处理
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            return instance.onInfo(mp, what, extra);
                        }

                    });
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!mVideoView.isPlaying()) {
                                mHandler.sendEmptyMessage(MediaPlayer.MEDIA_INFO_BUFFERING_END);
                            }
                        }
                    }, SHOW_CONTROL_TIME * 3);
                }
            }
        });
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return instance.onInfo(mp, what, extra);
                }
            });
        }
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Only MEDIA_ERROR_UNKNOWN shows a toast; returning true reports every error as
                // handled.
                if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    Toast.makeText(instance, "该视频无法播放！", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the time loop and the hide timer, shows the replay icon and the bars, and
                // disables the seek bar until the next prepare.
                Toast.makeText(instance, "视频播放完成", Toast.LENGTH_SHORT).show();
                mHandler.removeMessages(UPDATE_PALY_TIME);
                mHandler.removeMessages(HIDE_CONTROL_BAR);
                mIvPlay.setImageResource(R.drawable.video_replay);
                showControlBar();

                mSeekBar.setEnabled(false);
                complete = true;
                if (completePlayMode == COMPLETE_PLAY_MODE_REPLAY) {
                    // 重新播放自己
                    mHandler.sendEmptyMessage(VIDEOVIEW_REPLAY);
                } else if (completePlayMode == COMPLETE_PLAY_MODE_CONTINUITY) {
                    // 连续播放
                    if (playIndex < playUrls.size() - 1) {
                        // Continuity advances while a next item exists; on the last item the else
                        // branch shows the overlay as in the default mode.
                        mHandler.sendEmptyMessage(VIDEOVIEW_NEXT);
                    } else {
                        iv_middle.setVisibility(View.VISIBLE);
                        if (playIndex >= playUrls.size() - 1) {
                            middle_video_next.setVisibility(View.GONE);
                        } else {
                            middle_video_next.setVisibility(View.VISIBLE);
                        }
                        if (playIndex <= 0) {
                            middle_video_previous.setVisibility(View.GONE);
                        } else {
                            middle_video_previous.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (completePlayMode == COMPLETE_PLAY_MODE_EXIT) {
                    // 退出
                    mHandler.sendEmptyMessage(VIDEOVIEW_EXIT);
                } else {
                    // The overlay buttons follow the list ends: with three items and playIndex 2,
                    // next is hidden and previous shown; with one item both are hidden.
                    iv_middle.setVisibility(View.VISIBLE);
                    if (playIndex >= playUrls.size() - 1) {
                        middle_video_next.setVisibility(View.GONE);
                    } else {
                        middle_video_next.setVisibility(View.VISIBLE);
                    }
                    if (playIndex <= 0) {
                        middle_video_previous.setVisibility(View.GONE);
                    } else {
                        middle_video_previous.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Shared by both info-listener paths; returning true marks the event as handled.
     */
    private boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                /** 滑动Seek时不显示加载进度 **/
                if (!mIntoSeek) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                // Buffering pauses playback and stops the time loop and auto-hide until a
                // buffering end resumes them.
                mHandler.removeMessages(UPDATE_PALY_TIME);
                mHandler.removeMessages(HIDE_CONTROL_BAR);
                mIvPlay.setImageResource(R.drawable.video_play);
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // Posted rather than handled inline, so it runs through the same handler case as
                // the other callers.
                mHandler.sendEmptyMessage(MediaPlayer.MEDIA_INFO_BUFFERING_END);
                break;
            default:
                break;
        }
        return true;
    }

    private void addSeekBarListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar is a 0–100 percentage of the duration: progress 40 of 200000 ms
                // gives 80000 ms, so currentTime is 80 s.
                long time = (long) ((((double) seekBar.getProgress()) / 100) * mVideoView.getDuration()); // 直接用double除
                currentTime = (int) (time / 1000);
                mTvTime.setText(sec2time(time) + "/" + sec2time(mVideoTotalTime));
                // distance is measured from historyTime, taken when the drag started: moving from
                // 60 s to 80 s shows +20秒, and a negative difference carries its own minus sign.
                int distance = currentTime - historyTime;
                if (distance > 0) {
                    mSeekBar.setSeekBarText(sec2time(time) + "   " + "+" + distance + "秒");
                } else {
                    mSeekBar.setSeekBarText(sec2time(time) + "   " + distance + "秒");
                }
                // A preview is requested only in full screen, during a drag and when no task is
                // running; change "false" reuses the retriever's existing source, taking 100x50
                // frames at currentTime seconds.
                if (!isTaskRun && mIsFullScreen && trackingTouch) { // 全屏并Seek时才显示
                    bitmapTask = new BitmapTask();
                    taskNo = SET_SMALL_IMAGE;
                    bitmapTask.execute(mPlayUrl, String.valueOf(currentTime), "100", "50", String.valueOf(MediaStore.Images.Thumbnails.MICRO_KIND), "false");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Records the starting second for the distance label and freezes the time loop and
                // auto-hide while dragging.
                long time = (long) ((((double) seekBar.getProgress()) / 100) * mVideoView.getDuration()); // 直接用double除
                historyTime = (int) (time / 1000);
                mHandler.removeMessages(UPDATE_PALY_TIME);
                mHandler.removeMessages(HIDE_CONTROL_BAR);
                mSeekBar.showAsDropDown();
                trackingTouch = true;
                if (mIsFullScreen) {
                    mSeekBar.setImageVisible();
                } else {
                    mSeekBar.setImageGone();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only on release, then restarts the time loop; the hide timer is not
                // reposted here.
                long time = (long) ((((double) seekBar.getProgress()) / 100) * mVideoView.getDuration()); // 直接用double除
                mVideoView.seekTo((int) time);
                mHandler.removeMessages(UPDATE_PALY_TIME);
                mHandler.sendEmptyMessage(UPDATE_PALY_TIME);
                mSeekBar.dissmiss();
                trackingTouch = false;
            }
        });

    }

    /**
     * 滑动事件类
     */
    private void addTouchListener() {
        // 显示隐藏控制栏
        mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            // While locked, a tap toggles the unlock button; otherwise it toggles the bars,
            // starting a fresh HIDE_TIME timer when they appear.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {// 单击
                if (lock) {
                    if (video_unlock_btn.getVisibility() == View.VISIBLE) {
                        mHandler.removeMessages(HIDE_UNLOCK_BTN);
                        video_unlock_btn.setVisibility(View.GONE);
                    } else {
                        video_unlock_btn.setVisibility(View.VISIBLE);
                        mHandler.removeMessages(HIDE_UNLOCK_BTN);
                        mHandler.sendEmptyMessageDelayed(HIDE_UNLOCK_BTN, HIDE_TIME);
                    }
                } else {
                    if (mControlBottom.getVisibility() == View.VISIBLE) {
                        mHandler.removeMessages(HIDE_CONTROL_BAR);
                        hideControlBar();
                    } else {
                        showControlBar();
                        mHandler.sendEmptyMessageDelayed(HIDE_CONTROL_BAR, HIDE_TIME);
                    }
                }

                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) { // 双击

                // Double-tap toggles pause, but only before completion and while unlocked.
                if (!complete && !lock) {
                    // getCurrentNetType is false only for mobile data, so the empty branch covers
                    // playback already allowed, WiFi, no network and non-network sources; only the
                    // remaining case shows the dialog.
                    if (isPlay || getCurrentNetType(instance) || urlType != URL_TYPE_NET) {
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        showUpdateDialog();
                    }

                    // With the bars visible, pausing keeps them up but still queues a hide, and
                    // resuming restarts both the time loop and the hide timer; with the bars
                    // hidden, only playback and the loop change.
                    if (mControlBottom.getVisibility() == View.VISIBLE) {
                        if (mVideoView.isPlaying()) {
                            mIvPlay.setImageResource(R.drawable.video_play);
                            mHandler.removeMessages(UPDATE_PALY_TIME);
                            mHandler.removeMessages(HIDE_CONTROL_BAR);
                            mHandler.sendEmptyMessageDelayed(HIDE_CONTROL_BAR, HIDE_TIME);
                            showControlBar();
                            mVideoView.pause();
                            isPause = true;
                        } else if (!mVideoView.isPlaying() && isPlay) {
                            mIvPlay.setImageResource(R.drawable.video_pause);
                            mHandler.removeMessages(UPDATE_PALY_TIME);
                            mHandler.removeMessages(HIDE_CONTROL_BAR);
                            mHandler.sendEmptyMessage(UPDATE_PALY_TIME);
                            mHandler.sendEmptyMessageDelayed(HIDE_CONTROL_BAR, HIDE_TIME);
                            mVideoView.start();
                            isPause = false;
                        }
                    } else {
                        if (mVideoView.isPlaying()) {
                            mIvPlay.setImageResource(R.drawable.video_play);
                            mHandler.removeMessages(UPDATE_PALY_TIME);
                            mHandler.removeMessages(HIDE_CONTROL_BAR);
                            mVideoView.pause();
                            isPause = true;

                        } else if (!mVideoView.isPlaying() && isPlay) {
                            mIvPlay.setImageResource(R.drawable.video_pause);
                            mHandler.removeMessages(UPDATE_PALY_TIME);
                            mHandler.sendEmptyMessage(UPDATE_PALY_TIME);
                            mVideoView.start();
                            isPause = false;
                        }
                    }
                }

                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { // 滑动

                // Gestures act only in full screen, before completion and while unlocked;
                // returning false leaves the event unconsumed.
                if (mIsFullScreen && !complete && !lock) {
                    if (!gesture) {// 判断滑动开关
                        return false;
                    }
                    float firstX = e1.getX();
                    float firstY = e1.getY();
                    float secondX = e2.getX();
                    float secondY = e2.getY();
                    float xDistance = Math.abs(firstX - secondX); // X轴滑动距离
                    float yDistance = Math.abs(firstY - secondY); // Y轴滑动距离
                    float x = Math.abs(distanceX);
                    float y = Math.abs(distanceY);
                    // Vertical moves are judged on the per-event deltas and are skipped once a
                    // horizontal seek is active; horizontal moves are judged on the whole drag
                    // from e1, so a short sideways jitter does not start a seek.
                    if (x < y && !mIntoSeek) { // Y轴滑动,且没有开始滑动Seek,则调节亮度或音量
                        // distanceY is previous minus current, so a positive value is an upward
                        // finger move and raises the level; volume steps 1 percent and brightness
                        // 5 of 255 per event.
                        if (distanceY > 0) {
                            // Drags that start at or right of half of mScreenHeight adjust volume;
                            // all others adjust brightness.
                            if (firstX >= mScreenHeight * 0.5) {
                                changeVolume(ADD_FLAG);
                            } else {
                                changeLightness(ADD_FLAG * 5);
                            }
                        } else {
                            if (firstX >= mScreenHeight * 0.5) {
                                changeVolume(SUB_FLAG);
                            } else {
                                changeLightness(SUB_FLAG * 5);
                            }
                        }
                    } else if (xDistance > yDistance) { // X轴滑动
                        if (!mIntoSeek) {
                            // The fast offset counts from where the drag began, not from the
                            // position an earlier event of the same drag already sought to.
                            mSeekStart = mVideoView.getCurrentPosition();
                        }
                        mIntoSeek = true;
                        // Fast mode recomputes the target from the drag start on every event; slow
                        // mode steps one second per event through the seek bar and its drop-down.
                        if (SlideSpeed) {
                            onSeekChange(firstX, secondX);
                        } else {
                            // historyTime is captured once, at a drag's first event, so the label
                            // shows the offset from where the drag began.
                            if (!trackingTouch) {
                                historyTime = mVideoView.getCurrentPosition() / 1000;
                            }
                            trackingTouch = true;
                            mHandler.removeMessages(HIDE_CONTROL_BAR);
                            showControlBar();
                            mSeekBar.showAsDropDown();
                            onSeekChange(distanceX);
                        }
                        // Consumes the event while seeking.
                        return true;
                    }
                }
                return false;
            }

        };
        mGestureDetector = new GestureDetector(instance, mSimpleOnGestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The detector runs first, so onScroll has set mIntoSeek and mSeek before ACTION_UP ends
        // the gesture below.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }

        // On release a drag seek ends: fast mode hides its label, and slow mode closes the
        // seek-bar drop-down.
        if (event.getAction() == MotionEvent.ACTION_UP) { // 滑动结束
            if (mIntoSeek) {
                if (SlideSpeed) {// 快慢滑动开关
                    if (mTvFast.getVisibility() == View.VISIBLE) {
                        Animation a = AnimationUtils.loadAnimation(instance, R.anim.pop_hide);
                        mTvFast.startAnimation(a);
                        mTvFast.setVisibility(View.GONE);
                    }
                } else {
                    trackingTouch = false;
                    mSeekBar.dissmiss();
                }
                mIntoSeek = false;
            }
            // A fast drag seeks once more to its last target.
            if (mIsFastFinish) {
                mVideoView.seekTo((int) mSeek);
                mIsFastFinish = false;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Seconds at the drag start and at the current seek-bar position, used for the +N秒 label.
     */
    private int historyTime;
    private int currentTime;

    @Override
    public void onClick(View v) {
        // Most buttons act through handler messages delayed by DELAY_TIME; battery, settings and
        // play act at once.
        switch (v.getId()) {
            case R.id.iv_back:
                mHandler.sendEmptyMessageDelayed(BACK, DELAY_TIME);
                break;
            case R.id.tv_battery:// 电量
                Toast.makeText(instance, "当前电量为" + battery + "%", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_setup:// 右上角
                // Opening settings pauses playback unless the user has already paused.
                videoPopWindow.showAsDropDown(v);

                if (!isPause) {
                    mIvPlay.setImageResource(R.drawable.video_play);
                    mHandler.removeMessages(UPDATE_PALY_TIME);
                    mVideoView.pause();
                }
                break;
            case R.id.middle_video_replay:
                mHandler.sendEmptyMessageDelayed(VIDEOVIEW_REPLAY, DELAY_TIME);
                break;

            case R.id.middle_video_previous:
                mHandler.sendEmptyMessageDelayed(VIDEOVIEW_PREVIOUS, DELAY_TIME);
                break;

            case R.id.middle_video_next:
                mHandler.sendEmptyMessageDelayed(VIDEOVIEW_NEXT, DELAY_TIME);
                break;

            case R.id.middle_video_exit:
                mHandler.sendEmptyMessageDelayed(VIDEOVIEW_EXIT, DELAY_TIME);
                break;
            case R.id.video_unlock_btn:
                mHandler.sendEmptyMessageDelayed(ISUNLOCK, DELAY_TIME);// 解锁
                break;
            case R.id.iv_play: // 开始或暂停播放
                // Same network check as double-tap: on mobile data, a network video that is not
                // yet allowed gets the dialog first.
                if (isPlay || getCurrentNetType(instance) || urlType != URL_TYPE_NET) {
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showUpdateDialog();
                }

                // After completion the play button replays the current item instead of toggling.
                if (complete) {
                    mHandler.sendEmptyMessage(VIDEOVIEW_REPLAY);
                    return;
                }

                if (mVideoView.isPlaying()) {
                    mIvPlay.setImageResource(R.drawable.video_play);
                    mHandler.removeMessages(UPDATE_PALY_TIME);
                    mHandler.removeMessages(HIDE_CONTROL_BAR);
                    showControlBar();
                    mVideoView.pause();
                    isPause = true;
                } else if (!mVideoView.isPlaying() && isPlay) {
                    mIvPlay.setImageResource(R.drawable.video_pause);
                    mHandler.removeMessages(UPDATE_PALY_TIME);
                    mHandler.removeMessages(HIDE_CONTROL_BAR);
                    mHandler.sendEmptyMessage(UPDATE_PALY_TIME);
                    mHandler.sendEmptyMessageDelayed(HIDE_CONTROL_BAR, HIDE_TIME);
                    mVideoView.start();
                    isPause = false;
                }
                break;

            case R.id.iv_is_fullscreen:
                mHandler.sendEmptyMessageDelayed(ISFULLSCREEN, DELAY_TIME);// 全屏回调
                break;
            case R.id.video_lock_btn:
                mHandler.sendEmptyMessageDelayed(ISLOCK, DELAY_TIME);// 锁屏回调
                break;
            default:
                break;
        }
    }

    /**
     * Fast seek: the offset is ten milliseconds per pixel from mSeekStart, beyond a 50-pixel dead
     * zone. From 30000 ms, 120 px right gives 31200 ms and 200 px left gives 28000 ms.
     */
    private void onSeekChange(float firstX, float secondX) {
        long seek = 0;
        long currentTime = mSeekStart;
        if (firstX - secondX > 50) { // 快退
            // Within 10 s of the start, any backward drag past the dead zone goes to 0; within 10
            // s of the end, any forward one goes to the duration, whatever its length.
            if (currentTime < 10000) {
                currentTime = 0;
                seek = 0;
                setFashText(seek);
                mVideoView.seekTo((int) currentTime);
            } else {
                seek = currentTime - (long) (firstX - secondX) * 10;
                mVideoView.seekTo((int) seek);
                setFashText(seek);
            }
        } else if (secondX - firstX > 50) { // 快进
            if (currentTime + 10000 > mVideoView.getDuration()) {
                currentTime = mVideoView.getDuration();
                mVideoView.seekTo((int) currentTime);
                seek = currentTime;
                setFashText(seek);
            } else {
                seek = currentTime + (long) (secondX - firstX) * 10;
                mVideoView.seekTo((int) seek);
                setFashText(seek);
            }
        }
    }

    /**
     * Slow seek: one second per scroll event, clamped to 0 and the duration, with the seek bar
     * moved to match.
     */
    private void onSeekChange(float distanceX) {
        long seek = 0;
        long currentTime = mVideoView.getCurrentPosition();
        // distanceX is previous minus current x, so a positive value means the finger moved left,
        // which steps back one second.
        if (distanceX > 0) { // 快退
            if (currentTime < 1000) {
                currentTime = 0;
                seek = 0;
                mVideoView.seekTo((int) currentTime);
            } else {
                seek = currentTime - 1000;
                mVideoView.seekTo((int) seek);
            }
        } else { // 快进
            if (currentTime + 1000 > mVideoView.getDuration()) {
                currentTime = mVideoView.getDuration();
                mVideoView.seekTo((int) currentTime);
                seek = currentTime;
            } else {
                seek = currentTime + 1000;
                mVideoView.seekTo((int) seek);
            }
        }
        // Progress follows the new target: 61000 of 120000 ms gives 50; setting it updates the
        // seek-bar text through onProgressChanged.
        int progress = (int) ((((double) seek) / mVideoTotalTime) * 100); // 直接用double除
        mSeekBar.setProgress(progress);
    }

    /**
     * Shows target/duration, records the target and flags it for ACTION_UP; the pop animation
     * plays only when the label first appears.
     */
    private void setFashText(long seek) {
        String fastplay = StringUtils.generateTime(seek) + "/" + StringUtils.generateTime(mVideoView.getDuration());
        mTvFast.setText(fastplay);
        mSeek = seek;
        mIsFastFinish = true;
        if (mTvFast.getVisibility() != View.VISIBLE) {
            mTvFast.setVisibility(View.VISIBLE);
            Animation a = AnimationUtils.loadAnimation(instance, R.anim.pop_show);
            mTvFast.startAnimation(a);
        }
    }

    /**
     * 改变音量
     *
     * @param flag
     */
    private void changeVolume(int flag) {
        // mShowVolume is clamped to 0–100 and converted to stream steps: 60 percent of a maximum
        // 15 gives 9.
        mShowVolume += flag;
        if (mShowVolume > 100) {
            mShowVolume = 100;
        } else if (mShowVolume < 0) {
            mShowVolume = 0;
        }
        if (mShowVolume >= 100) {
            mIvControl.setImageResource(R.drawable.volmn_100);
        } else if (mShowVolume >= 50 && mShowVolume < 100) {
            mIvControl.setImageResource(R.drawable.volmn_60);
        } else if (mShowVolume > 0 && mShowVolume < 50) {
            mIvControl.setImageResource(R.drawable.volmn_30);
        } else {
            mIvControl.setImageResource(R.drawable.volmn_no);
        }
        mTvControl.setText(mShowVolume + "%");
        int tagVolume = mShowVolume * mMaxVolume / 100;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tagVolume, 0);

        // Removing the pending hide first keeps the panel up while changes continue; it hides one
        // second after the last change.
        mHandler.removeMessages(SHOW_CENTER_CONTROL);
        if (mControlCenter.getVisibility() == View.GONE) {
            Animation a = AnimationUtils.loadAnimation(instance, R.anim.pop_show);
            mControlCenter.startAnimation(a);
            mControlCenter.setVisibility(View.VISIBLE);
        }
        mHandler.sendEmptyMessageDelayed(SHOW_CENTER_CONTROL, SHOW_CONTROL_TIME);
    }

    /**
     * 改变亮度
     *
     * @param flag
     */
    private void changeLightness(int flag) {
        mShowLightness += flag;
        // Brightness is tracked on the 0–255 scale and shown as a percentage clamped to 10–100:
        // 128 gives 50, shown with the light_60 icon, and sets the window brightness to 0.5.
        int showLightness = mShowLightness * 100 / 255;
        if (showLightness > 100) {
            showLightness = 100;
        } else if (showLightness <= 10) {
            showLightness = 10;
        }
        if (showLightness >= 90) {
            mIvControl.setImageResource(R.drawable.light_100);
        } else if (showLightness >= 80 && showLightness < 90) {
            mIvControl.setImageResource(R.drawable.light_90);
        } else if (showLightness >= 70 && showLightness < 80) {
            mIvControl.setImageResource(R.drawable.light_80);
        } else if (showLightness >= 60 && showLightness < 70) {
            mIvControl.setImageResource(R.drawable.light_70);
        } else if (showLightness >= 50 && showLightness < 60) {
            mIvControl.setImageResource(R.drawable.light_60);
        } else if (showLightness >= 40 && showLightness < 50) {
            mIvControl.setImageResource(R.drawable.light_50);
        } else if (showLightness >= 30 && showLightness < 40) {
            mIvControl.setImageResource(R.drawable.light_40);
        } else if (showLightness >= 20 && showLightness < 30) {
            mIvControl.setImageResource(R.drawable.light_30);
        } else if (showLightness >= 10 && showLightness < 20) {
            mIvControl.setImageResource(R.drawable.light_20);
        }
        mTvControl.setText(showLightness + "%");
        // Changes only this window's brightness, not the system setting.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = showLightness / 100f;
        // Clamps again to 0.01–1; with the percentage floor at 10, the value never goes below 0.1.
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = (float) 0.01;
        }
        getWindow().setAttributes(lp);

        mHandler.removeMessages(SHOW_CENTER_CONTROL);
        if (mControlCenter.getVisibility() == View.GONE) {
            Animation a = AnimationUtils.loadAnimation(instance, R.anim.pop_show);
            mControlCenter.startAnimation(a);
            mControlCenter.setVisibility(View.VISIBLE);
        }
        mHandler.sendEmptyMessageDelayed(SHOW_CENTER_CONTROL, SHOW_CONTROL_TIME);
    }

    /**
     * The top and bottom bars always change together.
     */
    private void hideControlBar() {
        mControlBottom.setVisibility(View.GONE);
        mControlTop.setVisibility(View.GONE);
    }

    private void showControlBar() {
        mControlBottom.setVisibility(View.VISIBLE);
        mControlTop.setVisibility(View.VISIBLE);
    }

    /**
     * Requests landscape (following the sensor when rotate is on), sets the full-screen and
     * no-limits window flags, and sizes the video area to the whole display.
     */
    public void setupFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (rotate) {// 判断是否旋转屏幕
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowManager manager = instance.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        mVideoLayout.getLayoutParams().width = outMetrics.widthPixels;
        mVideoLayout.getLayoutParams().height = outMetrics.heightPixels;
        // Without a stored ratio the cover is the height times mScreenHeight/mScreenWidth wide:
        // for 1920 by 1080 that is about 1.78, so a 1080-pixel height gives a width of about 1920.
        if (ratio == 0) { // 未设置比例
            video_image.getLayoutParams().height = outMetrics.heightPixels;
            video_image.getLayoutParams().width = (int) ((float) outMetrics.heightPixels * (float) (mScreenHeight * 1.0 / mScreenWidth * 1.0));
            mVideoView.setVideoLayout(CusVideoView.VIDEO_LAYOUT_SCALE, (float) (mScreenHeight * 1.0 / mScreenWidth * 1.0));
        } else {
            video_image.getLayoutParams().height = outMetrics.heightPixels;
            video_image.getLayoutParams().width = (int) (outMetrics.heightPixels * ratio);
            mVideoView.setVideoLayout(CusVideoView.VIDEO_LAYOUT_SCALE, ratio);
        }
        mIvIsFullScreen.setImageResource(R.drawable.not_fullscreen);
        mIsFullScreen = true;
        video_lock_btn.setVisibility(View.VISIBLE);
        tv_battery.setVisibility(View.VISIBLE);
        tv_setup.setVisibility(View.VISIBLE);
        // 取消注册传感器监听
        if (rotate) {
            // The accelerometer is not used while in full screen; setupUnFullScreen queues its
            // return.
            sensorManager.unregisterListener(listener);
        }
    }

    /**
     * Requests portrait, clears the window flags, and sizes the video area to the display width
     * with a height of width / ratio.
     */
    public void setupUnFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowManager manager = instance.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        // Without a stored ratio, a width of 1080 with 1920/1080 gives a height of about 607; a
        // 4:3 ratio gives 810.
        if (ratio == 0) { // 未设置比例
            mVideoLayout.getLayoutParams().width = outMetrics.widthPixels;
            mVideoLayout.getLayoutParams().height = (int) ((float) outMetrics.widthPixels / (float) (mScreenHeight * 1.0 / mScreenWidth * 1.0));

            video_image.getLayoutParams().width = outMetrics.widthPixels;
            video_image.getLayoutParams().height = (int) ((float) outMetrics.widthPixels / (float) (mScreenHeight * 1.0 / mScreenWidth * 1.0));
            mVideoView.setVideoLayout(CusVideoView.VIDEO_LAYOUT_SCALE, (float) (mScreenHeight * 1.0 / mScreenWidth * 1.0));
        } else {
            mVideoLayout.getLayoutParams().width = outMetrics.widthPixels;
            mVideoLayout.getLayoutParams().height = (int) (outMetrics.widthPixels / ratio);

            video_image.getLayoutParams().width = outMetrics.widthPixels;
            video_image.getLayoutParams().height = (int) (outMetrics.widthPixels / ratio);
            mVideoView.setVideoLayout(CusVideoView.VIDEO_LAYOUT_SCALE, ratio);
        }
        mIvIsFullScreen.setImageResource(R.drawable.play_fullscreen);
        mIsFullScreen = false;
        video_lock_btn.setVisibility(View.GONE);
        tv_battery.setVisibility(View.GONE);
        tv_setup.setVisibility(View.GONE);
        // 注册传感器监听
        if (rotate) {
            // Registration waits REGISTER_TIME, so a device still held sideways does not switch
            // straight back into full screen.
            mHandler.sendEmptyMessageDelayed(REGISTER_SENSOR_MANAGE, REGISTER_TIME);
        }
    }

    /**
     * 获取第一次网络类型
     *
     * @param context
     * @return
     */
    public boolean getFirstCurrentNetType(Context context) { // 获取初始网络类型
        // Called by initUrl for each load: true only on WiFi, where it also permits playback.
        // connectNet records whether the URI will be set now, so a network video on mobile data or
        // offline is marked as not loaded.
        boolean isLink = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            type = "未连接";
            Toast.makeText(instance, "未连接到网络!", Toast.LENGTH_SHORT).show();
            isLink = false;
            if (urlType == URL_TYPE_NET) {
                connectNet = false;
            } else {
                connectNet = true;
            }
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = "WIFI";
            isPlay = true;
            isLink = true;
            connectNet = true;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (urlType == URL_TYPE_NET) {
                connectNet = false;
            } else {
                connectNet = true;
            }
            isLink = false;
            // Subtypes outside these lists keep the previous type text.
            int subType = info.getSubtype();
            if (subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_GPRS
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                type = "2G";
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                type = "3G";
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                type = "4G";
            }
        }
        tv_net_type.setText(type);
        return isLink;
    }

    /**
     * 获取网络当前类型
     *
     * @param context
     * @return
     */
    public boolean getCurrentNetType(Context context) { // 获取当前网络类型
        // Called on each network broadcast and before each play or double-tap: it returns false
        // only for mobile data, which callers treat as needing the dialog. On WiFi it also allows
        // playback and loads the URI if it was deferred.
        boolean isLink = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) { // 无网络
            type = "未连接";
            isLink = true;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = "WIFI";
            isPlay = true;
            isLink = true;
            if (!connectNet) {
                Uri uri = null;
                if (!TextUtils.isEmpty(mPlayUrl)) {
                    uri = Uri.parse(mPlayUrl);
                }
                mVideoView.setVideoURI(uri);

                connectNet = true;
            }
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            isLink = false;
            int subType = info.getSubtype();
            if (subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_GPRS
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                type = "2G";
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                type = "3G";
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                type = "4G";
            }
        }
        tv_net_type.setText(type);
        return isLink;
    }

    /**
     * 网络提示框
     */
    private void showUpdateDialog() {
        // Puts the player into a visible paused state before asking.
        mVideoView.pause();
        mIvPlay.setImageResource(R.drawable.video_play);
        mHandler.removeMessages(UPDATE_PALY_TIME);
        mHandler.removeMessages(HIDE_CONTROL_BAR);
        showControlBar();
        AlertDialog.Builder builder = new AlertDialog.Builder(instance, AlertDialog.THEME_HOLO_LIGHT);

        builder.setTitle("当前网络为" + type);
        builder.setMessage("是否继续播放?");
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Continue either loads the deferred URI, whose onPrepared then starts playback,
                // or resumes the video that is already loaded.
                isPlay = true;
                if (!mVideoView.isPlaying()) {
                    if (!connectNet) {
                        Uri uri = null;
                        if (!TextUtils.isEmpty(mPlayUrl)) {
                            uri = Uri.parse(mPlayUrl);
                        }
                        mVideoView.setVideoURI(uri);

                        connectNet = true;
                    } else {
                        mVideoView.start();
                        mIvPlay.setImageResource(R.drawable.video_pause);
                        mHandler.removeMessages(UPDATE_PALY_TIME);
                        mHandler.removeMessages(HIDE_CONTROL_BAR);
                        mHandler.sendEmptyMessage(UPDATE_PALY_TIME);
                        mHandler.sendEmptyMessageDelayed(HIDE_CONTROL_BAR, HIDE_TIME);
                        video_image.setVisibility(View.GONE);
                    }
                }

            }

        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel withdraws permission, so play and double-tap will only ask again.
                isPlay = false;
                mVideoView.pause();
                mIvPlay.setImageResource(R.drawable.video_play);
                mHandler.removeMessages(UPDATE_PALY_TIME);
                mHandler.removeMessages(HIDE_CONTROL_BAR);
                showControlBar();
            }
        });

        // The shown dialog is kept so the next call can dismiss it first.
        dialog = builder.show();
    }

    /**
     * Besides the two receivers, this creates the sensor manager, accelerometer and orientation
     * listener, and starts NetSpeed with mHandler; later code assumes these fields are set.
     */
    private void registerNetworkReceiver() {

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        instance.registerReceiver(netReceiver, filter);
        instance.registerReceiver(batteryReceiver, batteryFilter);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(mHandler);
        netSpeed = NetSpeed.getInstant(instance, mHandler);
        netSpeed.startCalculateNetSpeed();
    }

    /**
     * Undoes each registration; onDestroy calls it once.
     */
    private void unRegisterNetworkReceiver() {
        instance.unregisterReceiver(netReceiver);
        instance.unregisterReceiver(batteryReceiver);
        sensorManager.unregisterListener(listener);
        netSpeed.stopCalculateNetSpeed();
        netSpeed.cancleInstant();
    }

    /*
     * 重写回退键,判断是否全屏或者退出
     */
    @Override
    public void onBackPressed() {
        // In portrait start mode, back first leaves full screen; in full start mode, a first back
        // in full screen only arms isExit, and a second within two seconds closes the player.
        if (screenType == SCREEN_TYPE_UN_FULL) {
            if (mIsFullScreen) {
                setupUnFullScreen();
            } else {
                super.onBackPressed();
            }
        } else {
            if (mIsFullScreen) {
                if (isExit == false) {
                    isExit = true; // 准备退出
                    Toast.makeText(this, "再次按后退可以结束播放!", Toast.LENGTH_SHORT).show();
                    // The timer task runs off the main thread and only clears the flag.
                    Timer tExit = new Timer();
                    tExit.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isExit = false; // 取消退出
                        }
                    }, 2000); // 2秒后取消退出状态
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * Adds 0.5 before truncating, which rounds: 10 dp at density 2.75 gives 27.5 + 0.5, so 28
     * pixels.
     */
    private int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses when the activity is no longer visible; nothing here resumes playback on return.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player before the retriever is released and the receivers, sensor and NetSpeed
        // are torn down.
        mVideoView.stopPlayback();
        // The thumbnail tasks run one after another on AsyncTask's serial executor, so the release
        // goes there too: it runs once the tasks started before it have made and used the retriever.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    retriever.release();
                } catch (java.io.IOException e) { // release() declares IOException from API 29
                }
            }
        });
        unRegisterNetworkReceiver();
        // Pending messages would restart the time loop or register the sensor listener again.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 方向传感器监听器
     */
    public class OrientationSensorListener implements SensorEventListener {

        /**
         * -1 is sent when the reading is too close to flat, and it matches neither band in
         * SENSOR_CHANGE.
         */
        public static final int ORIENTATION_UNKNOWN = -1;
        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;
        private Handler rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = ORIENTATION_UNKNOWN;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            // The angle is used only when 4(X²+Y²) ≥ Z², that is, when the in-plane part is at
            // least half the Z part, so a phone lying flat yields ORIENTATION_UNKNOWN.
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the y value
            if (magnitude * 4 >= Z * Z) {
                // 180 divided by pi, converting radians to degrees.
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                // Held upright, Y reads about 9.8, so X is 0 and Y is -9.8, giving angle 90 and
                // orientation 0; X about 9.8 with Y 0 gives angle 180 and orientation -90,
                // normalised to 270.
                orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // Every reading is posted, unknown ones included; the handler filters by band.
            if (rotateHandler != null) {
                rotateHandler.obtainMessage(SENSOR_CHANGE, orientation, 0).sendToTarget();
            }
        }
    }

    /**
     * Params are the URL, position in seconds, target width, target height, thumbnail kind, and
     * whether to set the data source; taskNo at completion decides where the result goes.
     */
    public class BitmapTask extends AsyncTask<String, Void, Bitmap> {
        private long position;
        private String url;
        private int width, height, kind;
        private boolean change;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // isTaskRun is set and cleared on the main thread, before and after the background
            // work.
            isTaskRun = true;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            isTaskRun = false;

            // A null cover result leaves the black cover; a preview result is passed on even when
            // null.
            switch (taskNo) {
                case SET_IMAGE:
                    if (result != null) {
                        video_image.setImageBitmap(result);
                    }
                    break;
                case SET_SMALL_IMAGE:
                    mSeekBar.setSeekBarImage(result, mIsFullScreen);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            url = params[0];
            // Positions are whole seconds, and getFrameAtTime takes microseconds, hence the two
            // factors of 1000; OPTION_CLOSEST_SYNC picks the nearest sync frame.
            position = Integer.parseInt(params[1]);
            width = Integer.parseInt(params[2]);
            height = Integer.parseInt(params[3]);
            kind = Integer.parseInt(params[4]);
            change = Boolean.parseBoolean(params[5]);
            Bitmap frame = null;

            try {
                // The retriever is created once and shared by all tasks, which run one after
                // another on AsyncTask's default serial executor.
                if (retriever == null) {
                    retriever = new MediaMetadataRetriever();
                }

                if (change) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // From API 14 the overload with a header map is used, here with no
                        // headers.
                        retriever.setDataSource(url, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(url);
                    }
                }

                frame = retriever.getFrameAtTime(position * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (IllegalArgumentException ex) {

            } catch (RuntimeException ex) {
            }

            // Any failure above leaves frame null, and null reaches onPostExecute unchanged.
            if (frame != null) {
                // Cover frames are scaled so the longer side is at most 512: 1920 by 1080 becomes
                // 512 by 288.
                if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
                    int w = frame.getWidth(), h = frame.getHeight();
                    int max = Math.max(w, h);
                    if (max > 512) {
                        float scale = 512f / max;
                        int w1 = Math.round(scale * w);
                        int h1 = Math.round(scale * h);
                        frame = Bitmap.createScaledBitmap(frame, w1, h1, true);
                    }
                } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
                    // Preview frames are cropped and scaled to width by height (100 by 50 for the
                    // seek bar), recycling the full frame.
                    frame = ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }
            }
            return frame;
        }
    }
}
