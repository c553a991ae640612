// Stand-in for MPAndroidChart 2.1.x com.github.mikephil.charting.utils.ViewPortHandler (name only).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
