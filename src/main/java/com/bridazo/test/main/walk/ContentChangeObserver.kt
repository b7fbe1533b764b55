/*
 * Re-reads the fragment's step data on every content change, with callbacks delivered on the
 * thread of the supplied handler.
 */
package com.bridazo.test.main.walk

import android.database.ContentObserver
import android.os.Handler

class ContentChangeObserver(private val fragment: WalkFragment, handler: Handler)
    : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        fragment.refreshStepData()
    }
}
