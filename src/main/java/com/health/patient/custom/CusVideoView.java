/*
 * A VideoView that can fit itself to a fixed width-to-height ratio inside the space its parent
 * offers. setVideoLayout stores the mode and the ratio and asks for a new layout. onMeasure then
 * either uses VideoView's own measuring or fits the ratio to the offered sizes.
 */
package com.health.patient.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView,可按比例设置视频显示区域
 */
public class CusVideoView extends VideoView {

	/**
	 * 原始大小
	 */
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	/**
	 * 按比例缩放到父布局内
	 */
	public static final int VIDEO_LAYOUT_SCALE = 1;

	private int mVideoLayout = VIDEO_LAYOUT_ORIGIN;
	private float mAspectRatio = 0;

	public CusVideoView(Context context) {
		super(context);
	}

	public CusVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CusVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * @param layout      VIDEO_LAYOUT_SCALE: 在父布局内按比例显示
	 * @param aspectRatio 宽/高, 0 为视频自身比例
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		mVideoLayout = layout;
		mAspectRatio = aspectRatio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mVideoLayout != VIDEO_LAYOUT_SCALE || mAspectRatio <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// If the offered box is wider than the ratio, the width shrinks to fit the height;
		// otherwise the height shrinks to fit the width. Example: 1000x400 with ratio 1.78 gives
		// 2.5 > 1.78, so the width becomes 400*1.78 = 711; 400x1000 gives a height of 400/1.78 =
		// 224.
		if (height == 0 || (float) width / height > mAspectRatio) {
			if (height > 0) {
				width = (int) (height * mAspectRatio);
			}
		} else {
			height = (int) (width / mAspectRatio);
		}
		setMeasuredDimension(width, height);
	}
}
