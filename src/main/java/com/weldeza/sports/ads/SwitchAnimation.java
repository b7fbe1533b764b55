/*
 * A strategy for switching an ExpressAdView from one view to another.
 */
package com.weldeza.sports.ads;

import android.view.View;

interface SwitchAnimation {
	void apply(ExpressAdView adView, View from, View to, Runnable callback);
}
