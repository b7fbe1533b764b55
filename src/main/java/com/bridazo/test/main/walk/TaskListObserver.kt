/*
 * Replaces the adapter's whole list with each update, which must be an ArrayList of task items; a
 * null or different value fails at the cast.
 */
package com.bridazo.test.main.walk

import eu.davidea.flexibleadapter.FlexibleAdapter
import com.weldeza.sports.ads.Observer
import com.weldeza.sports.ads.TaskItemBase

class TaskListObserver<T>(private val adapter: FlexibleAdapter<TaskItemBase>) : Observer<T> {

    override fun onChanged(newItems: T?) {
        adapter.setItems(newItems as ArrayList<TaskItemBase>)
    }
}
