/*
 * Switches the drag-down area between an active and an inactive Lottie view as the bonus-ready
 * value changes. A true value shows the active view and hides the inactive view and the countdown
 * text. Three seconds later, the active view loops the composition held in the fragment's
 * inactiveAnim. A false value cancels the active animation and shows the inactive view. It then
 * posts DragDownAnimHider on the fragment's main handler, which loops that view three seconds
 * later.
 */
package com.bridazo.test.main.walk

import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bridazo.test.R
import com.bridazo.test.model.MyViewModel
import com.weldeza.sports.ads.Observer

class DragDownAnimObserver<T>(val fragment: WalkFragment) : Observer<T> {
    override fun onChanged(bonusReady: T?) {
        val showDragDown = bonusReady as Boolean?
        // Nothing changes while the view model's flag is explicitly false
        if (MyViewModel.instance?.getPerHourBonusReady()?.value == false) {
            return
        }
        // A null value leaves every view as it is.
        if (showDragDown != null) {
            if (showDragDown) {
                fragment.view?.findViewById<LottieAnimationView>(R.id.dragDownAnimViewActive)?.visibility = View.VISIBLE
                fragment.view?.findViewById<LottieAnimationView>(R.id.dragDownAnimViewInactive)?.visibility = View.GONE
                fragment.view?.findViewById<TextView>(R.id.fragmentPerHourBonusCountdownText)?.visibility = View.GONE
                // Nothing is scheduled when inactiveAnim or its value is null. Each true update
                // posts its own block, and the block looks the view up again, so it does nothing
                // once the fragment has lost its view.
                fragment.inactiveAnim?.value?.let {
                    fragment.mainHandler.postDelayed({
                        fragment.view?.findViewById<LottieAnimationView>(R.id.dragDownAnimViewActive)?.setComposition(it)
                        // A repeat count of -1 makes Lottie loop without end.
                        fragment.view?.findViewById<LottieAnimationView>(R.id.dragDownAnimViewActive)?.repeatCount = -1
                        fragment.view?.findViewById<LottieAnimationView>(R.id.dragDownAnimViewActive)?.playAnimation()
                    }, 3000)
                }
            } else {
                // Returning here keeps repeated false updates from cancelling the active view and
                // posting the hider again.
                if (fragment.view?.findViewById<LottieAnimationView>(R.id.dragDownAnimViewInactive)?.visibility == View.VISIBLE) {
                    return
                }
                fragment.view?.findViewById<LottieAnimationView>(R.id.dragDownAnimViewActive)?.cancelAnimation()
                fragment.view?.findViewById<LottieAnimationView>(R.id.dragDownAnimViewInactive)?.visibility = View.VISIBLE
                fragment.view?.findViewById<LottieAnimationView>(R.id.dragDownAnimViewActive)?.visibility = View.GONE

                fragment.activeAnim?.let {
                    if (it.value != null) {
                        // The hider plays activeAnim's composition, so it is only posted when that
                        // composition is already loaded.
                        fragment.mainHandler.postDelayed(DragDownAnimHider(this), 3000)
                    }
                }
            }
        }
    }
}

/**
 * Posted three seconds after the button turned inactive: loops the inactive view on the active
 * composition. Nothing happens when the view is gone by then.
 */
class DragDownAnimHider(private val observer: DragDownAnimObserver<*>) : Runnable {
    override fun run() {
        val view = observer.fragment.view?.findViewById<LottieAnimationView>(R.id.dragDownAnimViewInactive) ?: return
        observer.fragment.activeAnim?.value?.let {
            view.setComposition(it)
            view.repeatCount = -1
            view.playAnimation()
        }
    }
}
