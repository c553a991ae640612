/*
 * Shows a centered month calendar in a popup over a half-dimmed activity and reports the chosen
 * date to a DataListener when the popup closes. The constructor inflates the layout, binds the
 * MonthDateView to the date and week text views, and seeds year, month and day with today. It then
 * wires several ways to change the date: a DatePickerDialog behind the date text, swipes and arrow
 * buttons that page the calendar, and a tap on a day cell. year, month and day are the shared
 * state, and onDismiss reports them on every dismissal, so the listener fires even when nothing
 * new was picked.
 */
package com.health.patient.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.health.patient.tool.datepicker.MonthDateView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Owns the popup and keeps the last chosen date in year, month (zero-based, as Calendar gives it)
 * and day until dismissal.
 */
public class DatePopWindow implements PopupWindow.OnDismissListener{
    private PopupWindow popupWindow;
    private Context context;
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_today;
    private ImageView iv_top;
    private ImageView iv_bottom;
    private MonthDateView monthDateView;
    private int year;
    private int month;
    private int day;
    private DataListener dataListener;
    /**
     * Receives the date on dismissal with a one-based month, e.g. March arrives as 3.
     */
    public interface DataListener{
        void select(int year, int month, int day);
    }

    /**
     * The context must be an Activity, because backgroundAlpha casts it to one to dim its window.
     */
    public DatePopWindow(Context context, DataListener dataListener){
        this.context = context;
        this.dataListener = dataListener;
        View view = LayoutInflater.from(context).inflate(R.layout.date_pop_window, null);
        List<Integer> list = new ArrayList<>();
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        tv_date = (TextView) view.findViewById(R.id.date_text);
        tv_week = (TextView) view.findViewById(R.id.week_text);
        tv_today = (TextView) view.findViewById(R.id.tv_today);
        iv_top = (ImageView) view.findViewById(R.id.iv_top);
        iv_bottom = (ImageView) view.findViewById(R.id.iv_bottom);
        monthDateView.setTextView(tv_date,tv_week);
        // Hands the calendar an empty list; nothing in this class adds to it.
        monthDateView.setDaysHasThingList(list);
        // Starting from today means the picker opens on today and a dismissal without a pick
        // reports today; month is 0 for January.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded with the current fields, so it reopens on the last chosen
                // date; its month argument and result are zero-based like Calendar's.
                DatePickerDialog datePicker = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int nowYear, int monthOfYear, int dayOfMonth) {
                        year = nowYear;
                        month = monthOfYear;
                        day = dayOfMonth;
                        // Moves the calendar to the picked date and redraws it; the popup stays
                        // open, so the new date is reported only when it closes.
                        monthDateView.setSelectYearMonth(year, month, day);
                        monthDateView.invalidate();

                    }
                }, year, month, day);
               datePicker.show();

            }
        });


        // Swipes of more than 50 pixels page the calendar: leftward calls onRightClick, rightward
        // onLeftClick, upward onTopClick and downward onBottomClick.
        monthDateView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                    y1 = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    x2 = event.getX();
                    y2 = event.getY();
                    // Horizontal movement is tested first, so a diagonal swipe with dx = 60 and dy
                    // = 80 pages sideways, while a move of 40 by 30 does nothing.
                    if(x1 - x2 > 50){
                        monthDateView.onRightClick();

                    } else if(x2 - x1 > 50){
                        monthDateView.onLeftClick();

                    } else if(y1 - y2 > 50){
                        monthDateView.onTopClick();

                    } else if(y2 - y1 > 50){
                        monthDateView.onBottomClick();
                    }
                }
                // Returning false leaves the event to the calendar view itself, so its own tap
                // handling still runs.
                return false;

            }
        });


        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                // Copies the calendar's selection into the fields that onDismiss reports, then
                // closes the popup, which triggers that report.
                year = monthDateView.getmSelYear();
                month = monthDateView.getmSelMonth();
                day = monthDateView.getmSelDay();
                monthDateView.setSelectYearMonth(year, month, day);
                dissmiss();
            }
        });
        setOnlistener();
        // The final true makes the popup focusable, so it takes key and touch focus from the
        // activity while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_dialog_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every way of closing, including a tap outside, runs onDismiss and so reports the date.
        popupWindow.setOnDismissListener(this);
    }
    /**
     * Start and end coordinates of one swipe, written by the touch listener's DOWN branch and
     * compared in its UP branch.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;




    /**
     * Arrow buttons give the same paging as swipes, and tv_today jumps the calendar back to today;
     * none of these change year, month or day here.
     */
    private void setOnlistener() {

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onTopClick();
            }
        });
        iv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onBottomClick();
            }
        });
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.setTodayToView();
            }
        });
    }
    /**
     * Despite the name, the popup is centered over the parent's window rather than anchored below
     * it, and the activity behind is dimmed to half opacity.
     */
    public void showAsDropDown(View parent) {
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);  //透明度
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

      @Override
      public void onDismiss() {
        // Restores full opacity first, then reports the date with month shifted to one-based, e.g.
        // field month 11 becomes 12 for December.
        backgroundAlpha(1f);
      dataListener.select(year,month+1,day);
      }

        /**
         * Sets the whole activity window's alpha, from 0.0 transparent to 1.0 opaque; called with
         * 0.5 on show and 1 on dismiss.
         */
        public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }
    public void dissmiss(){
        popupWindow.dismiss();
    }

}
