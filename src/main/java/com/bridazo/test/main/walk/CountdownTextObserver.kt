/*
 * Copies each non-null update, cast to a String, into the per-hour bonus countdown text; a null
 * update leaves the current text in place.
 */
package com.bridazo.test.main.walk

import android.widget.TextView
import com.bridazo.test.R
import com.weldeza.sports.ads.Observer

class CountdownTextObserver<T>(private val fragment: WalkFragment) :
        Observer<T> {

    override fun onChanged(newText: T?) {
        val text: String? = newText as String?
        if (text != null) {
            fragment.view?.findViewById<TextView>(R.id.fragmentPerHourBonusCountdownText)?.text = text
        }
    }
}
