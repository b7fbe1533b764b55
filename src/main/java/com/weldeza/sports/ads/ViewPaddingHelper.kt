/*
 * Enlarges a view's touch area by the given pixel margins through a TouchDelegate set on its
 * parent.
 */
package com.weldeza.sports.ads

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object ViewPaddingHelper {

    @JvmStatic
    fun expandTouchArea(view: View, top: Int, left: Int, right: Int, bottom: Int) {
        val parent = view.parent as View
        // Posted so the hit rect reflects the laid-out bounds. A parent holds only one delegate,
        // so later calls on it replace earlier ones.
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)

            rect.top -= top
            rect.bottom += bottom
            rect.left -= left
            rect.right += right

            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }
}
