/*
 * Draws a 20-row, 12-column grid and one or two float series with a title, max and min labels and
 * a value label under each point. The constructors store the series in lists; onSizeChanged sets
 * the drawing area, and onDraw recomputes margins and cell sizes from it on every pass before
 * picking a branch. One list with leixing below 12 draws a single series, and two lists with
 * leixing 6 draw both on a shared scale. Any other combination draws only the grid. The three
 * paints are fields reused across draws.
 */
package com.health.patient.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class TubiaoView extends View {

	
	private  static final int VERTICALNUMS=20;
	private  static final int HORIZONTALNUMS=12;
	/**
	 * 设置边距
	 */
	private int marginV;
	private int marginH;
	/**
	 * 设置宽度
	 */
	private int widthH;
	private int heigthV;
	
	private int viewWidth = 0;
	private int viewHeight = 0;
	private int leixing;
	
	private List<Float>list;
	Paint paint=new Paint();
	Paint paint2=new Paint();
	Paint paint3=new Paint();
	
	int redcolor=Color.parseColor("#ee0000");
	int greencolor=Color.parseColor("#007900");
	int bluecolor=Color.parseColor("#000051");
	
	
	private List<List<Float>>lists;
	public TubiaoView(Context context) {
		super(context);
	}
	public TubiaoView(Context context, AttributeSet attrs,int leixing ,List<Float> list) {
		super(context,attrs);
		this.leixing=leixing;
		this.list=list;
		// onDraw draws from lists, so the one series is its only list.
		this.lists=Collections.singletonList(list);
	}
	/**
	 * With leixing 6, onDraw expects lists.get(0) and lists.get(1) to each hold at least one
	 * value.
	 */
	public TubiaoView(Context context, AttributeSet attrs,List<List<Float>>lists,int leixing) {
		super(context,attrs);
		this.leixing=leixing;
		this.lists=lists;
	System.out.println("end1>>>"+lists.size());
	}
	/**
	 * Width is scaled to 788/800 with integer math, so 1080 gives 1063. Height is fixed at 600
	 * whatever h is, matching the 600 in onDraw's y formula.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.viewWidth = (w * 788)/800;
		this.viewHeight = 600;
	}
	
	@SuppressLint("DrawAllocation") @Override
	protected void onDraw(Canvas canvas) {
		
		System.out.println("end2>>>"+lists.size());
		
		paint.setColor(Color.RED);
		// 设置margin
		marginH = viewWidth % (HORIZONTALNUMS) / 2+1;
		marginV = viewHeight % (VERTICALNUMS) / 2+10;
		
		widthH = viewWidth / (HORIZONTALNUMS);
		heigthV =  viewHeight / (VERTICALNUMS);
		
		paint2.setStyle(Paint.Style.FILL);
		paint2.setAntiAlias(true);
		paint2.setColor(Color.argb(255, 104, 195, 12));
		paint2.setStrokeWidth(2.5f);
		paint2.setTextSize(13);
		
		paint3.setStyle(Paint.Style.FILL);
		paint3.setAntiAlias(true);
		paint3.setColor(Color.argb(255,238, 121, 81));
		paint3.setStrokeWidth(2.5f);
		paint3.setTextSize(13);
		canvas.drawLine(marginH+widthH*0,marginV,marginH+widthH*0,marginV+heigthV*VERTICALNUMS,paint);
		
		canvas.drawLine(marginH+widthH*HORIZONTALNUMS,marginV,marginH+widthH*HORIZONTALNUMS,marginV+heigthV*VERTICALNUMS, paint);
		
		paint.setColor(Color.WHITE);
		canvas.drawColor(Color.WHITE);
		//画竖线
		for (int i=1; i<HORIZONTALNUMS; i++) {
			canvas.drawLine(marginH+widthH*i,marginV, marginH+widthH*i,marginV+heigthV*VERTICALNUMS, paint);
		}
		
		paint.setColor(Color.argb(255,238, 121, 81));
		canvas.drawLine(marginV, marginV+0, marginV+(widthH*HORIZONTALNUMS), marginV+0, paint);
		canvas.drawLine(marginV, marginV+heigthV*VERTICALNUMS-2, marginV+(widthH*HORIZONTALNUMS),  marginV+heigthV*VERTICALNUMS-2, paint);
		paint.setColor(Color.LTGRAY);
		//画横线
		for (int i = 1; i < VERTICALNUMS; i++) {
			canvas.drawLine(marginV,marginV+heigthV*i,marginV+(widthH*HORIZONTALNUMS),marginV+heigthV*i,paint);
		}
		paint.setColor(Color.argb(255, 79, 185, 240));
		paint.setTextSize(25);
		// 画2条线  2个列表   6是专门用来画2条线的
		
		System.out.println("lists.size  "+lists.size());
		System.out.println("leixing>>>  "+leixing);
		// lists.get(0) must hold at least one value, since max and min start from its first
		// element. Titles exist for leixing 1 to 5 and 7 to 11; any other value below 12 draws no
		// title.
		if(lists.size()==1&&leixing<12){
			
			if (leixing==1) {
				canvas.drawText("心脏指数变化趋势", 180, 50, paint);
			}
			
			if (leixing==2) {
				canvas.drawText("身高变化趋势", 180, 50, paint);
			}
			if (leixing==3) {
				canvas.drawText("体重数据变化趋势", 180, 50, paint);
			}
			if (leixing==4) {
				canvas.drawText("血管指数变化趋势", 180, 50, paint);
			}
			if (leixing==5) {
				canvas.drawText("脉搏变化趋势", 180, 50, paint);
			}
			
			
			if (leixing==7) {
				canvas.drawText("体脂率变化趋势", 180, 50, paint);
			}
			if (leixing==8) {
				canvas.drawText("骨密度变化趋势", 180, 50, paint);
			}
			if (leixing==9) {
				canvas.drawText("BMI变化趋势", 180, 50, paint);
			}
			if (leixing==10) {
				canvas.drawText("肺机能变化趋势", 180, 50, paint);
			}
			if (leixing==11) {
				canvas.drawText("fc变化趋势", 180, 50, paint);
			}
			float max=lists.get(0).get(0);
			float min=lists.get(0).get(0);
			for (int i = 0; i < lists.get(0).size(); i++) {
				if(lists.get(0).get(i)>=max){
					max=lists.get(0).get(i);
				}
				if(lists.get(0).get(i)<min){
					min=lists.get(0).get(i);
				}
				
			}
			paint.setTextSize(20);
			paint.setColor(Color.argb(255,238, 121, 81));
			canvas.drawText(max+"(max)",5,19,paint);
			canvas.drawText(min+"(min)", 5, 580, paint);
			// y = marginV + 600 - (v - min) / h * 600, so max lands on the top edge and min on the
			// bottom. With min 60, max 120 and v 90, y is 10 + 600 - 300 = 310. When all values
			// are equal, h becomes 600 and every point sits on the bottom edge.
			float h=0;
			h=max-min;
			
			if(h==0){
				h=600;
			}
			for (int i = 0; i < lists.get(0).size(); i++) {
				
				// x steps by widthH from marginV, so index 12 reaches the right end of the
				// horizontal lines and later indexes fall beyond it.
				canvas.drawCircle(marginV+widthH*i,marginV+600-((lists.get(0).get(i)-min)/(h)*600),7,paint2);
				
			}
			for (int i = 0; i < lists.get(0).size()-1; i++) {
				paint.setColor(Color.argb(255, 104, 195, 12));
				paint.setStrokeWidth(5);
				canvas.drawPoint(marginV+widthH*i,marginV+600-((lists.get(0).get(i)-min)/(h)*600), paint);
			}
			//画线
			if(lists.get(0).size()>=2){
				
				paint.setColor(Color.argb(255, 104, 195, 12));
				paint.setTextSize(20);
				int i=0;
				// After the loop, i equals size - 1, so the drawText after it labels the last
				// point, which the loop leaves out. Each label sits 12 px below its point.
				for ( i = 0; i < lists.get(0).size()-1; i++){
						canvas.drawLine(marginV+widthH*i,
											marginV+600-((lists.get(0).get(i)-min)/(h)*600),
											marginV+widthH*(i+1),
											marginV+600-((lists.get(0).get(i+1)-min)/(h)*600), 
											paint);
						paint.setTextSize(20);
		
					canvas.drawText(""+String.valueOf(lists.get(0).get(i)), marginV+widthH*i+3, marginV+612-((lists.get(0).get(i)-min)/(h)*600), paint);
						
				}
					canvas.drawText(""+String.valueOf(lists.get(0).get(i)), marginV+widthH*i+3, marginV+612-((lists.get(0).get(i)-min)/(h)*600), paint);
			}else{
				
					// With one value only its label is drawn, at marginV + 300. Its circle was
					// already drawn on the bottom edge, because h is 600.
					canvas.drawText(""+String.valueOf(lists.get(0).get(0)), marginV+3, marginV+300, paint);
			}
		}
		
		
		// maxs starts from the first list and mins from the second, and both loops widen the same
		// pair, so both series share one scale. For [120, 130] and [80, 85], mins is 80, maxs 130
		// and hs 50, so 120 plots at 10 + 600 - 480 = 130.
		if(lists.size()==2&&leixing==6){
			paint.setColor(Color.argb(255, 79, 185, 240));
			
			if (leixing==6) {
				canvas.drawText("血压数据趋势", 180, 50, paint);
			}
			float maxs=lists.get(0).get(0);
			float mins=lists.get(1).get(0);
			
			//循环出收缩压的最大最小值
			for (int i = 0; i < lists.get(0).size(); i++) {
				if(lists.get(0).get(i)>=maxs){
					maxs=lists.get(0).get(i);
				}
				if(lists.get(0).get(i)<mins){
					mins=lists.get(0).get(i);
				}
			}
			//开始判断舒张压的最大最小值  y轴的最大值和最小值
			for (int i = 0; i < lists.get(1).size(); i++) {
				if(lists.get(1).get(i)>=maxs){
					maxs=lists.get(1).get(i);
				}
				if(lists.get(1).get(i)<mins){
					mins=lists.get(1).get(i);
				}
			}
			
			paint.setTextSize(20);
			paint.setColor(Color.argb(255,238, 121, 81));
		
			canvas.drawText(maxs+"(max)",380,17,paint);
			canvas.drawText(mins+"(min)", 380, 585, paint);
			float hs=0;
			hs=maxs-mins;
			if(hs==0){
				hs=600;
			}
			for (int i = 0; i < lists.get(0).size()-1; i++) {
				paint.setStrokeWidth(5);
				canvas.drawPoint(marginV+widthH*i,marginV+600-((lists.get(0).get(i)-mins)/(hs)*600), paint);
			}
			//画线
			if(lists.get(0).size()>=2){
				paint.setColor(Color.argb(255, 104, 195, 12));
				paint.setTextSize(20);
				paint.setFakeBoldText(true);
				paint3.setColor(Color.argb(255,238, 121, 81));
				for (int t = 0; t < lists.get(0).size(); t++) {
					canvas.drawCircle(marginV+widthH*t,marginV+600-((lists.get(0).get(t)-mins)/(hs)*600),7,paint2);
				}
				int i=0;
				for ( i = 0; i < lists.get(0).size()-1; i++){
					canvas.drawLine(marginV+widthH*i,
							marginV+600-((lists.get(0).get(i)-mins)/(hs)*600),
							marginV+widthH*(i+1),
							marginV+600-((lists.get(0).get(i+1)-mins)/(hs)*600), paint);
					paint.setTextSize(20);
					canvas.drawText(""+String.valueOf(lists.get(0).get(i)), marginV+widthH*i+3, marginV+612-((lists.get(0).get(i)-mins)/(hs)*600), paint);
				}
				canvas.drawText(""+String.valueOf(lists.get(0).get(i)), marginV+widthH*i+3, marginV+612-((lists.get(0).get(i)-mins)/(hs)*600), paint);
				// i / 2 is integer division of the last index, so 5 values give index 2. The
				// series name is placed at that point, shifted 103 px right.
				canvas.drawText("收缩压",marginV+i/2*widthH+103,marginV+612-((lists.get(0).get(i/2)-mins)/(hs)*600),paint);
				
				//开始画舒张压的点和线
				paint.setColor(Color.argb(255,238, 121, 81));
		
				paint.setTextSize(20);
				paint.setFakeBoldText(true);
				for (int k = 0; k < lists.get(1).size(); k++) {
					canvas.drawCircle(marginV+widthH*k,marginV+600-((lists.get(1).get(k)-mins)/(hs)*600),7,paint3);
				}
				int j=0;
				for ( j = 0; j < lists.get(1).size()-1; j++){
						canvas.drawLine(marginV+widthH*j,
								marginV+600-((lists.get(1).get(j)-mins)/(hs)*600),
								marginV+widthH*(j+1),
								marginV+600-((lists.get(1).get(j+1)-mins)/(hs)*600), paint);
						paint.setTextSize(20);
						canvas.drawText(""+String.valueOf(lists.get(1).get(j)), marginV+widthH*j+3, marginV+612-((lists.get(1).get(j)-mins)/(hs)*600), paint);
				}
				canvas.drawText(""+String.valueOf(lists.get(1).get(j)), marginV+widthH*j+3, marginV+612-((lists.get(1).get(j)-mins)/(hs)*600), paint);
				// The second name is shifted 133 px right and drawn at marginV + 512, 100 px above
				// the offset used for the value labels.
				canvas.drawText("舒张压",marginV+j/2*widthH+133,marginV+512-((lists.get(1).get(j/2)-mins)/(hs)*600),paint);
			}else{
					// With a single first value, the first value of each list is written as text,
					// 10 px apart, and no circles or lines are drawn. lists.get(1) must still hold
					// a value.
					canvas.drawText(""+String.valueOf(lists.get(0).get(0)), marginV+3, marginV+200, paint);
					canvas.drawText(""+String.valueOf(lists.get(1).get(0)), marginV+3, marginV+210, paint);
			}

		}
	
	}	
}
