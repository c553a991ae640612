// Stand-in for MPAndroidChart 2.1.x com.github.mikephil.charting.components.Legend (only the enabled flag; never drawn).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
