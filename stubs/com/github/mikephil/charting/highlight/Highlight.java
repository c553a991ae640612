// Stand-in for MPAndroidChart 2.1.x com.github.mikephil.charting.highlight.Highlight (name only).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
