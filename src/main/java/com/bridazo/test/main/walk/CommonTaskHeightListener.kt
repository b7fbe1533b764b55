/*
 * Applies each height reported by the common task list manager to the task RecyclerView's layout
 * params, then asks the fragment to lay itself out again.
 */
package com.bridazo.test.main.walk

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import com.bridazo.test.R
import com.weldeza.sports.ads.CommonTaskListManager

class CommonTaskHeightListener(private val fragment: WalkFragment) : CommonTaskListManager.OffsetListener {

    override fun onOffsetChanged(height: Int) {
        // checkNotNull throws if the fragment has no view or the list is missing.
        val taskList = checkNotNull(fragment.view?.findViewById<RecyclerView>(R.id.commonTaskRecyclerView))
        val lp = taskList.layoutParams as ConstraintLayout.LayoutParams
        lp.height = height
        fragment.refreshLayout()
    }
}
