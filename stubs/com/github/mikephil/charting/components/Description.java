// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): the description
// label; this small chart draws none, so it only holds its switch.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
