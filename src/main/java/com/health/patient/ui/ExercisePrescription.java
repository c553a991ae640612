/*
 * Shows a week of exercise prescription entries, with one tab per weekday from Monday to Sunday,
 * and fills a list with the chosen day's entries. onCreate binds the views and an adapter to
 * prescriptionBaseList, starts BackgroundInfo on a background thread and builds the tabs.
 * BackgroundInfo sends an RSA-encrypted JSON request carrying the tenant and card ids, decrypts
 * and parses the reply into lstPrescriptionEntities, and posts message 9, or 404 on any exception.
 * Message 9 checks today's tab on the main thread. The tab listener then copies that day's
 * entries: type 1 sets the time text and the rest go to the list.
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.adapter.ExercisePrescriptionListAdapter;
import com.health.patient.entity.LstPrescriptionEntity;
import com.health.patient.entity.PrescriptionBase;
import com.health.patient.entity.PrescriptionEntity;
import com.health.patient.entity.QUserBaseEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.PrescriptionService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.health.patient.ui.view.CustomProgressDialog;
import com.sample.rsa.RSAEncode;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

@EActivity
public class ExercisePrescription extends BaseActivity {
    /**
     * Static handle to the running activity, used by the back button and as the Toast context.
     */
    public static ExercisePrescription instance;
    private TextView prescription_time;
    private List<String> titleList;
    private ImageView prescription_back;
    private HorizontalScrollView prescription_tabbar;
    private LinearLayout prescription_tabbar_content;
    private float mCurrentCheckedRadioLeft;
    private LstPrescriptionEntity lstPrescriptionEntity;
    /**
     * Per-day response entries indexed like the tabs, Monday at 0; BackgroundInfo replaces the
     * whole list.
     */
    private List<PrescriptionEntity> lstPrescriptionEntities = new ArrayList<PrescriptionEntity>();
    /**
     * The adapter's backing list; it is cleared and refilled in place, never reassigned, so the
     * adapter keeps seeing the current entries.
     */
    private List<PrescriptionBase> prescriptionBaseList = new ArrayList<PrescriptionBase>();
    private RadioGroup myRadioGroup;
    private ListView prescription_list;
    private ExercisePrescriptionListAdapter adapter;
    private CustomProgressDialog progressDialog;

    @RestService
    PrescriptionService prescriptionService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_prescription);
        instance = this;
        progressDialog = new CustomProgressDialog(this,
                "加载中", R.anim.frame);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        findViewById();
        initView();
        adapter = new ExercisePrescriptionListAdapter(instance);
        adapter.setData(prescriptionBaseList);
        prescription_list.setAdapter(adapter);
        // Started before the tabs exist; its result is handled by generalHandler on the main
        // thread only after onCreate returns, so titleList is set by then.
        BackgroundInfo();
        initGroup();
    }

    @SuppressLint("NewApi")
    private void initGroup() {
        titleList = new ArrayList<String>();
        titleList.add("星期一");
        titleList.add("星期二");
        titleList.add("星期三");
        titleList.add("星期四");
        titleList.add("星期五");
        titleList.add("星期六");
        titleList.add("星期日");
        prescription_tabbar = (HorizontalScrollView) findViewById(R.id.prescription_tabbar);
        prescription_tabbar_content = (LinearLayout) findViewById(R.id.prescription_tabbar_content);
        // Buttons are added without ids; RadioGroup gives each child one, which the check in
        // generalHandler relies on.
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        prescription_tabbar_content.addView(myRadioGroup);
        for (int i = 0; i < titleList.size(); i++) {
            String channel = titleList.get(i);
            RadioButton radio = new RadioButton(this);
            // The transparent button drawable hides the radio circle; the selector drawn under the
            // text, 70 by 2 dp, acts as the tab underline.
            radio.setButtonDrawable(android.R.color.transparent);
            Drawable drawableyd = this.getResources().getDrawable(R.drawable.under_line_selector);
            drawableyd.setBounds(0, 0, dp2px(70), dp2px(2));
            radio.setCompoundDrawables(null, null, null, drawableyd);
            radio.setCompoundDrawablePadding(dp2px(5));
            radio.setBackground(null);
            ColorStateList csl = this.getResources().getColorStateList(R.color.color_radiobutton);
            radio.setTextColor(csl);
            // Each tab is 100 dp wide and fills the bar's height; the padding puts 15 dp above the
            // text and 10 dp below.
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(dp2px(100), LinearLayout.LayoutParams.MATCH_PARENT, 17.0f);

            radio.setPadding(0, dp2px(15), 0, dp2px(10));

            radio.setLayoutParams(l);

            radio.setTextSize(16);
            radio.setGravity(Gravity.CENTER);
            radio.setText(channel);
            // The title doubles as the tag, which the check listener maps back to a day index.
            radio.setTag(channel);

            myRadioGroup.addView(radio);
        }
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);

                String channel = (String) rb.getTag();

                mCurrentCheckedRadioLeft = rb.getLeft();

                // Scrolls so the checked tab's left edge sits 140 dp in from the bar's edge; with
                // density 2, a tab at 600 px scrolls to 320 px, and early tabs give a negative
                // target that the scroll view limits to 0.
                int width = dp2px(140);

                // smoothScrollTo的偏移量一定要算对
                prescription_tabbar.smoothScrollTo((int) mCurrentCheckedRadioLeft - width, 0);
                // Monday maps to 0 and Sunday to 6, matching the order of the response list.
                int key = getWeek(channel);
                // The list and time text are cleared for a day the response has; for a day it lacks,
                // they keep their previous content.
                if (lstPrescriptionEntities.size() > key) {
                    prescriptionBaseList.clear();
                    prescription_time.setText("");
                    List<PrescriptionBase> prescriptionBases = lstPrescriptionEntities.get(key).getPrescriptionBaseLst();
                    // Type 1 entries hold the time text and are not listed; if several exist, the
                    // last one wins.
                    for (int i = 0; i < prescriptionBases.size(); i++) {
                        if (prescriptionBases.get(i).getType() == 1) {
                            prescription_time.setText(prescriptionBases.get(i).getContent());
                        } else {
                            prescriptionBaseList.add(prescriptionBases.get(i));
                        }
                    }
                    // Needed because the backing list was changed in place.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        prescription_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes through the static instance, which is this activity.
                ExercisePrescription.instance.finish();
            }
        });
    }

    private void findViewById() {
        prescription_back = (ImageView) findViewById(R.id.prescription_back);
        prescription_list = (ListView) findViewById(R.id.prescription_list);
        prescription_time = (TextView) findViewById(R.id.prescription_time);
    }

    /**
     * Runs on a background thread, so it only fills fields and hands UI work to generalHandler.
     */
    @Background
    void BackgroundInfo() {
        Message msg = Message.obtain();
        try {
            // The same Gson, with this date format, serializes the request and parses the reply.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            QUserBaseEntity getData = new QUserBaseEntity();
            getData.setTenantId(Define.TenantId);
            getData.setCardId(Define.USER_CardId);
            prescriptionService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
            // The request body is the JSON of tenant and card id, passed through
            // Common.toURLEncoded and URLDecoder.decode with UTF-8, then RSA-encrypted; the reply
            // body is RSA-decoded before parsing.
            ResponseEntity<String> responseEntiy = prescriptionService.getGetPrescription(
                    RSAEncode.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson.toJson(getData)), "UTF-8"))
            );
            // A null response posts nothing, so no tab gets checked and no toast appears.
            if (responseEntiy != null) {
                lstPrescriptionEntity = gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()), LstPrescriptionEntity.class);
                // Until this assignment the list is empty, so tapping a tab earlier changes
                // nothing because of the size check in the listener.
                lstPrescriptionEntities = lstPrescriptionEntity.getLst();
                generalHandler.sendEmptyMessage(9);
            }
        } catch (Exception e) {
            // Any failure, from the network through decryption to parsing, is reported as 404,
            // which closes the progress dialog and shows a timeout toast.
            generalHandler.sendEmptyMessage(404);
        }
    }

    // dp 转 px
    private int dp2px(float dp) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Created while the activity is constructed on the main thread, so every case runs there and
     * may touch views.
     */
    public Handler generalHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 404:
                    progressDialog.dismiss();
                    Toast.makeText(instance, "请求超时", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(instance, "提交成功", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(instance, "提交失败", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(instance, "提交异常", Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    // Checks today's tab, e.g. on a Wednesday getWeekOfDate gives 星期三 and getWeek
                    // gives 2, so the third tab is checked; checking fires onCheckedChanged, which
                    // loads that day.
                    if (!titleList.isEmpty()) {
                        myRadioGroup.check(myRadioGroup.getChildAt(getWeek((getWeekOfDate(new Date())))).getId());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Calendar's DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
     * this Sunday-first array: Sunday gives 0 and Saturday 6.
     */
    private String getWeekOfDate(Date dt) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // Keeps the index at 0 or above.
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * Maps a tab title to its index with Monday first; any other string falls back to 0.
     */
    private int getWeek(String channel) {
        int key = 0;
        if (channel.equals("星期一")) {
            key = 0;
        } else if (channel.equals("星期二")) {
            key = 1;
        } else if (channel.equals("星期三")) {
            key = 2;
        } else if (channel.equals("星期四")) {
            key = 3;
        } else if (channel.equals("星期五")) {
            key = 4;
        } else if (channel.equals("星期六")) {
            key = 5;
        } else if (channel.equals("星期日")) {
            key = 6;
        }
        return key;
    }
}
