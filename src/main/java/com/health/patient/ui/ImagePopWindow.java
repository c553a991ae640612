/*
 * Shows one image, loaded from a URL string through ImageTool, in a centered popup and dims the
 * host activity window while it is open. The constructor inflates the layout, requests the image
 * and sets up the PopupWindow. showAsDropDown displays it and lowers the window alpha to 0.5.
 * Because this object is the dismiss listener, the alpha returns to 1 whichever way the popup
 * closes.
 */
package com.health.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dorrizo.patient.R;
import com.health.patient.utils.ImageTool;

import java.net.MalformedURLException;
import java.net.URL;

public class ImagePopWindow implements PopupWindow.OnDismissListener{
    private Context context;
    private PopupWindow popupWindow;
    private ImageView  pop_image;

    /**
     * The context must be an Activity, because backgroundAlpha casts it to change that activity's
     * window attributes.
     */
    public ImagePopWindow(Context context,String image) {
        this.context=context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.image_popwindow, null);   //pop的布局
        pop_image= (ImageView) contentView.findViewById(R.id.pop_image);
        // With a null or empty URL no load is requested, and the ImageView keeps whatever the
        // layout gives it.
        if(!TextUtils.isEmpty(image)){
            try {
                ImageTool.onLoadImage(new URL(image), new ImageTool.OnLoadImageListener() {
                    @Override
                    public void OnLoadImage(Bitmap bmp, String urlPath) {
                        // A null bitmap is ignored, so a failed load leaves the previous image in
                        // place.
                        if(bmp!=null){
                            pop_image.setImageBitmap(bmp);
                        }
                    }
                });

            } catch (MalformedURLException e) {
                // A malformed URL is only logged, and the popup is still built and can be shown
                // without the remote image.
                e.printStackTrace();
            }
        }
        // The final true makes the popup focusable from creation, so it takes key and touch focus
        // while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_image_style);
        // A transparent drawable is set as the background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOnDismissListener(this);
    }
    //pop的显示
    public void showAsDropDown(View parent) {
        // The popup is centered in the window that holds parent, with zero offsets, rather than
        // dropping down under parent.
        popupWindow.showAtLocation(parent,Gravity.CENTER, 0, 0);
        //设置背景变黑
        backgroundAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }
    @Override
    public void onDismiss() {
        // Restores full opacity, undoing the 0.5 dim set in showAsDropDown.
        backgroundAlpha(1f);
    }
    //设置所在窗口的透明度
    public void backgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }
    public void dissmiss(){
        popupWindow.dismiss();
    }
}
