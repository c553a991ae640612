/*
 * Shows a list of strings in a popup at the bottom of the window, dims the activity behind it, and
 * passes a tapped row to the caller's listener before closing. With more than five rows, the list
 * is capped at 200 dp and up and down arrow areas appear that scroll to the first or last row. A
 * Handler blinks the arrow images by posting a TIMER message to itself every 3000 ms. The
 * constructor and showAsDropDown start that loop, and onDismiss stops it.
 */
package com.health.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dorrizo.patient.R;
import com.health.patient.adapter.DialogAdapter;

import java.util.List;

public class DialogPopWindow implements PopupWindow.OnDismissListener {
    private Context context;
    private PopupWindow popupWindow;
    private Button dialog_cancle;//取消按钮
    private ListView dialog_listview;//listview控件
    private RelativeLayout dialog_top_layout;//返回上
    private RelativeLayout dialog_bottom_layout;//返回下
    private ImageView dialog_top_image;//动画上
    private ImageView dialog_bottom_image;//动画下
    /**
     * Serves both as the handler's message code and as the base of every delay and fade duration,
     * TIMER - 7000 giving 3000 ms.
     */
    public static final int TIMER = 10000;

    /**
     * 外部接口,监听点击事件
     */
    public interface OnDialogItemClickListene {
        /**
         * Receives the same arguments as the ListView click, with position indexing into the
         * strings passed to the constructor.
         */
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * 构造dialogPopwindow
     *
     * @param context
     * @param onDialogItemClickListene dialog子控件点击事件
     */
    public DialogPopWindow(Context context, List<String> strings, OnDialogItemClickListene onDialogItemClickListene) {
        // context must be an Activity, since backgroundAlpha casts it to dim the window.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_popwindow, null);
        dialog_cancle = (Button) view.findViewById(R.id.dialog_cancle);
        dialog_listview = (ListView) view.findViewById(R.id.dialog_listview);
        dialog_top_layout = (RelativeLayout) view.findViewById(R.id.dialog_top_layout);
        dialog_bottom_layout = (RelativeLayout) view.findViewById(R.id.dialog_bottom_layout);
        dialog_top_image = (ImageView) view.findViewById(R.id.dialog_top_image);
        dialog_bottom_image = (ImageView) view.findViewById(R.id.dialog_bottom_image);
        DialogAdapter dialogAdapter = new DialogAdapter(context);
        dialogAdapter.setData(strings);
        dialog_listview.setAdapter(dialogAdapter);
        //动画的实现
        handler.sendEmptyMessageDelayed(TIMER,TIMER-7000);
        // With six or more rows the list gets a fixed height and the scroll arrows show; with five
        // or fewer it keeps its layout height and the arrows are gone.
        if (strings.size() > 5){
            dialog_top_layout.setVisibility(View.VISIBLE);
            dialog_bottom_layout.setVisibility(View.VISIBLE);
            //根据设备像素密度,动态指定listview高度
            float density = context.getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams layoutParams = dialog_listview.getLayoutParams();
            // Converts 200 dp to pixels rounded to nearest: density 3.0 gives 600.5, stored as
            // 600.
            layoutParams.height = (int)(200 * density + 0.5f);
            dialog_listview.setLayoutParams(layoutParams);
            dialog_listview.setBackgroundResource(R.color.white);
        }else {
            dialog_top_layout.setVisibility(View.GONE);
            dialog_bottom_layout.setVisibility(View.GONE);
            dialog_listview.setBackgroundResource(R.drawable.white_shape);
        }

        dialog_top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_listview.smoothScrollToPosition(0);
            }
        });
        dialog_bottom_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable while the arrows are visible, that is with more than five rows,
                // so the last index is at least 5.
                dialog_listview.smoothScrollToPosition(dialog_listview.getCount() - 1);
            }
        });
        dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmiss();
            }
        });
        dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller's listener runs before the popup closes.
                onDialogItemClickListene.onItemClick(parent,view,position,id);
                dissmiss();
            }
        });
        // The final true makes the popup focusable while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_dialog_direct_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(this);
    }

    public void showAsDropDown(View parent) {
        // Despite the name, the popup is placed at the bottom of the parent's window, not below
        // the parent view.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);  //透明度
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // The arrows' blink stops on dismiss and starts again each time the popup is shown.
        handler.removeMessages(TIMER);
        handler.sendEmptyMessageDelayed(TIMER,TIMER-7000);
    }
    public void dissmiss(){
        popupWindow.dismiss();
    }
    @Override
    public void onDismiss() {
        // Restores the activity to full opacity and drops any pending blink, so the loop ends with
        // the popup.
        backgroundAlpha(1f);
        handler.removeMessages(TIMER);
    }
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }
    /*
     * 定义动画的handler
     * */
    private boolean visible = false;
    /**
     * Created with no Looper argument, so it runs on the thread that builds this object, which
     * must have one; each TIMER message toggles visible and schedules the next.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TIMER:
                    // Alternates phases: odd messages fade the arrows out over 3000 ms and hide
                    // them, even ones fade them in and show them, giving a 6000 ms blink cycle.
                    visible = !visible;
                    if (visible){
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
                        alphaAnimation.setDuration(TIMER - 7000);
                        dialog_top_image.setVisibility(View.GONE);
                        dialog_bottom_image.setVisibility(View.GONE);
                        dialog_top_image.startAnimation(alphaAnimation);
                        dialog_bottom_image.startAnimation(alphaAnimation);
                    }else {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
                        alphaAnimation.setDuration(TIMER - 7000);
                        dialog_top_image.startAnimation(alphaAnimation);
                        dialog_bottom_image.startAnimation(alphaAnimation);
                        dialog_top_image.setVisibility(View.VISIBLE);
                        dialog_bottom_image.setVisibility(View.VISIBLE);
                    }
                    // Re-posting here keeps the loop alive until removeMessages in onDismiss or
                    // showAsDropDown clears it.
                    handler.sendEmptyMessageDelayed(TIMER,TIMER - 7000);
                    break;
            }
        }
    };
}
