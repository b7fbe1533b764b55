// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): the legend; this
// small chart draws none, so it only holds its switch.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
