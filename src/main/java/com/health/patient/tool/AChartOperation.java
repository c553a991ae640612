/*
 * Builds AChartEngine renderers for a heart-rate line chart. getMRenderer sets up the chart as a
 * whole: axes, grid, labels, margins, and vertical-only pan and zoom. The three series renderers
 * style individual lines, one for the data points and two for plain green lines. Callers add
 * series renderers to the multiple renderer in the same order as their datasets.
 */
package com.health.patient.tool;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class AChartOperation {
 
 /**
  * Public and not final, so a change made before getMRenderer runs moves both the X axis maximum
  * and the pan/zoom limit.
  */
 public static int MAX_X = 10;


 
 /**
  * 心率图
  */
 public static XYMultipleSeriesRenderer getMRenderer(){
  XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
  mRenderer.setChartTitle("");
  mRenderer.setXAxisMin(0);
  mRenderer.setXAxisMax(MAX_X);
  mRenderer.setYAxisMin(0);
  // The visible Y range is 0 to 200, but the limits below stop panning and zooming at 40 on the
  // low end.
  mRenderer.setYAxisMax(200);
  mRenderer.setAxesColor(Color.BLACK);
  mRenderer.setLabelsColor(Color.GREEN);
  mRenderer.setShowGrid(true);
  mRenderer.setGridColor(Color.argb(100, 255, 255, 255));
  mRenderer.setPointSize(8);
  mRenderer.setLabelsTextSize(30);
  mRenderer.setYLabels(8);
  mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
  mRenderer.setYLabelsPadding(10);
  mRenderer.setShowLegend(false);
  mRenderer.setXLabelsAngle(-45);
  mRenderer.setXLabelsAlign(Paint.Align.RIGHT);
  // Asks for no automatic X labels, which leaves any X labels to be added explicitly as text
  // labels.
  mRenderer.setXLabels(0);
  mRenderer.setPanEnabled(false, true);
  // Order is xMin, xMax, yMin, yMax. With MAX_X 10 this gives X 0 to 11 and Y 40 to 200, and the
  // same array bounds both pan and zoom.
  double range[]={0,MAX_X+1,40,200};
  mRenderer.setPanLimits(range);
  mRenderer.setZoomLimits(range);
  // Only the Y direction can be zoomed, matching the Y-only panning above.
  mRenderer.setZoomEnabled(false, true);
  int[] margins=new int[]{10, 90, 80, 30};
  // AChartEngine reads margins as top, left, bottom, right; the wide left and bottom leave room
  // for right-aligned Y labels and the -45 degree X labels.
  mRenderer.setMargins(margins);
  // Alpha 0 makes the margin area fully transparent even though background colouring is switched
  // on.
  mRenderer.setMarginsColor(Color.argb(0, 1, 1, 1));
     mRenderer.setApplyBackgroundColor(true);
     return mRenderer;
 }

 /**
  * Styles the data series as filled circles joined by a 2-pixel blue line.
  */
 public static XYSeriesRenderer getSRenderer_hr(){
  XYSeriesRenderer sRenderer = new XYSeriesRenderer();
  sRenderer.setColor(Color.BLUE);
  sRenderer.setPointStyle(PointStyle.CIRCLE);
  sRenderer.setPointStrokeWidth(1);
  sRenderer.setFillPoints(true);
  sRenderer.setLineWidth(2);
  
  return sRenderer;
 
 }
 
 /**
  * The top and bottom renderers are identical green 2-pixel lines without point markers; only
  * their position in the renderer list tells them apart.
  */
 public static XYSeriesRenderer getSRenderer_top(){
  XYSeriesRenderer sRenderer = new XYSeriesRenderer();
  sRenderer.setColor(Color.GREEN);
  sRenderer.setLineWidth(2);
  return sRenderer;
 }
 
 public static XYSeriesRenderer getSRenderer_bottom(){
  XYSeriesRenderer sRenderer = new XYSeriesRenderer();
  sRenderer.setColor(Color.GREEN);
  sRenderer.setLineWidth(2);
  return sRenderer;
 }



}
