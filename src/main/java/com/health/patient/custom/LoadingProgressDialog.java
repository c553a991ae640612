/*
 * Shows a loading dialog built from R.layout.progress_dialog: onCreate inflates the layout, then
 * initView puts a GIF image before the message text and shows the message given at construction.
 * The first constructor also sets cancel behaviour from its two flags, while the second always
 * allows cancelling by a touch outside. updateText changes the message later.
 */
package com.health.patient.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrizo.patient.R;

import pl.droidsonroids.gif.GifImageView;

public class LoadingProgressDialog extends ProgressDialog {
	
	private AnimationDrawable mAnimationDrawable;
	
	private ImageView mImageView;
	
	private TextView mTextView;
	
	/**
	 * 传进来的提示语
	 */
	private String msg;
	
	private Context mContext;
	
	/**
	 * 动画图片ID
	 */
	private int animResid;
	
	/**
	 * Drawable resource shown by the GIF view; only the first constructor sets it, so with the
	 * second it stays 0.
	 */
	private int resid;
	
	private int RESID_TV = 1912121;
	
	/**
	 * 给用户使用到的，其中resid是图片id
	 * @param context
	 * @param resid
	 * @param msg
	 * @param canCanceledOnTouchOutside
	 * @param canCancelable
	 */
	public LoadingProgressDialog(Context context, int resid, String msg, boolean canCanceledOnTouchOutside, boolean canCancelable) {
		super(context);
		mContext = context;
		this.msg = msg;
		this.resid = resid;
		this.setCanceledOnTouchOutside(canCanceledOnTouchOutside);
		this.setCancelable(canCancelable);
	}
	
	/**
	 * @param context
	 * @param msg
	 * @param animResid
	 */
	public LoadingProgressDialog(Context context, String msg, int animResid) {
		super(context);
		mContext = context;
		this.msg = msg;
		this.animResid = animResid;
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.progress_dialog);
		
		initView();
	}
	
	private void initView() {
		mTextView = (TextView)findViewById(R.id.loadingTv);
		
		// 加载动画
		GifImageView gifImageView = new GifImageView(mContext);
        gifImageView.setImageResource(resid);
		// The image goes before the message; with resid 0 it stays empty.
		((ViewGroup) mTextView.getParent()).addView(gifImageView, 0);
		mTextView.setText(msg);
		
		
	}
	
	/**
	 * 更新文本的值
	 * @param textTxt
	 */
	public void updateText (String textTxt) {
		// Needs the dialog to have been shown once, because mTextView stays null until initView
		// runs from onCreate.
		mTextView.setText(textTxt);
	}
}
