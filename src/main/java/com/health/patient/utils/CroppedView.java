/*
 * Draws a dimmed mask with a clear square window, inset BORDERDISTANCE pixels from the left and
 * right edges and centred vertically, then outlines the window in white. The square's side is the
 * view width minus twice the inset. Four translucent black rectangles cover the areas above,
 * below, left and right of the window, and four 2-pixel white lines trace its edge.
 */
package com.health.patient.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CroppedView extends View {
    //每个边关于屏幕边框的距离
    public static final int BORDERDISTANCE = 100;
    private Paint mPaint = new Paint();

    public CroppedView(Context context) {
        this(context, null);
    }

    public CroppedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CroppedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int screenWidth = getWidth();
        int screenHeight = getHeight();
        // On a 720×1280 view the side is 520, so the window spans x 100 to 620 and y 380 to 900.
        int borderlength = screenWidth - 2 * BORDERDISTANCE;
        // Alpha 0xaa (170 of 255) lets the content under the mask stay partly visible.
        mPaint.setColor(0xaa000000);
        //上
        canvas.drawRect(0, 0, screenWidth, (screenHeight - borderlength) / 2, mPaint);
        //下
        canvas.drawRect(0, (screenHeight + borderlength) / 2, screenWidth, screenHeight, mPaint);
        //左
        canvas.drawRect(0, (screenHeight - borderlength) / 2, BORDERDISTANCE, (screenHeight + borderlength) / 2, mPaint);
        //右
        canvas.drawRect(BORDERDISTANCE + borderlength, (screenHeight - borderlength) / 2, screenWidth, (screenHeight + borderlength) / 2, mPaint);
        // The same Paint was set to the mask colour above, so the colour and stroke width must be
        // changed here before the outline is drawn.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        //上
        canvas.drawLine(BORDERDISTANCE, (screenHeight - borderlength) / 2, screenWidth - BORDERDISTANCE, (screenHeight - borderlength) / 2, mPaint);
        //下
        canvas.drawLine(BORDERDISTANCE, (screenHeight + borderlength) / 2, screenWidth - BORDERDISTANCE, (screenHeight + borderlength) / 2, mPaint);
        //左
        canvas.drawLine(BORDERDISTANCE, (screenHeight - borderlength) / 2, BORDERDISTANCE, (screenHeight + borderlength) / 2, mPaint);
        //右
        canvas.drawLine(screenWidth - BORDERDISTANCE, (screenHeight - borderlength) / 2, screenWidth - BORDERDISTANCE, (screenHeight + borderlength) / 2, mPaint);
    }
}
