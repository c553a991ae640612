/*
 * Wraps a TubiaoView chart in a dialog built by one of two static factories, one for a single
 * series and one for a list of series. Each factory puts the chart, at a fixed pixel height, in a
 * vertical LinearLayout, sets that as the content, centers the window and returns the dialog for
 * the caller to show. Each call overwrites tubiao and its own chart field.
 */
package com.health.patient.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.patient.R;

import java.util.List;

public class Tubiao extends Dialog {

	private Context context = null;
	private static Tubiao tubiao = null;
	private static TubiaoView tubiaoView;
	private static TubiaoView tubiaoViews;
	public Tubiao (Context context){
		super(context);
		this.context = context;
	}
	
	public Tubiao(Context context, int theme) {
		super(context, theme);
	}
	public static Tubiao createDialog(Context context,int leixing,List<Float> list){
		tubiao = new Tubiao(context,R.style.TubiaoDialog);
		LinearLayout lin1=new LinearLayout(context);
		lin1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramss= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lin1.setLayoutParams(paramss);
		tubiaoView=new TubiaoView(context,null,leixing,list);
		tubiaoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 700));
		lin1.addView(tubiaoView);
		tubiao.setContentView(lin1);
		tubiao.getWindow().getAttributes().gravity=Gravity.CENTER;

		return tubiao;
	}
	//血压图标
	public static Tubiao createDialogs(Context context,List<List<Float>>listsd,int leixing){
		// An empty right-aligned TextView sits above the chart. The list-of-lists constructor
		// draws series only when listsd holds exactly two lists and leixing is 6.
		tubiao=new Tubiao(context,R.style.TubiaoDialog);
		LinearLayout lin1=new LinearLayout(context);
		lin1.setOrientation(LinearLayout.VERTICAL);
		lin1.setGravity(Gravity.CENTER); 
		LinearLayout.LayoutParams paramss= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lin1.setLayoutParams(paramss);
		TextView tx=new TextView(context);
		tx.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tx.setGravity(Gravity.RIGHT);
		lin1.addView(tx);
		System.out.println("start>>>"+listsd.size());
		tubiaoViews=new TubiaoView(context,null,listsd,leixing);
		tubiaoViews.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 650));
		lin1.addView(tubiaoViews);
		tubiao.setContentView(lin1);
		tubiao.getWindow().getAttributes().gravity=Gravity.CENTER;
		
		return tubiao;
	}
	

	/**
	 * Touches that no content view consumes reach this method, including taps on the chart, which
	 * handles none. They close the dialog, and returning false reports the event as unhandled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		System.out.println("ontouch");
		return false;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
}
