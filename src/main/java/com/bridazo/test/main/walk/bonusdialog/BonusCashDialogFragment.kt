/*
 * Shows the cash reward result, all read from arguments in onViewCreated: the amount just added,
 * the running total, how much is still needed to reach the target, and a progress bar sized by
 * total over target. The main button's behaviour depends on KEY_FROM.
 * AchievementBonusDialogFragment sets it to KEY_FROM_ACHIEVEMENT, and it otherwise defaults to
 * KEY_FROM_COUNTDOWN. Amounts are truncated, not rounded, to two decimals before display.
 */
package com.bridazo.test.main.walk.bonusdialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.requireView
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bridazo.test.R
import com.bridazo.test.main.MainActivity
import com.bridazo.test.main.walk.WalkFragment
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.BonusPreferences
import com.weldeza.sports.ads.ViewUtils
import java.text.SimpleDateFormat
import java.util.Locale

class BonusCashDialogFragment : DialogFragment() {
    private var activity: MainActivity? = null

    companion object {
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be a MainActivity, because the cast throws otherwise. This field supplies
        // strings, colours and the pager lookup.
        activity = context as MainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.layout_cash_dialog_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume: the root view scales to 1.1 and back on both axes together over 500
        // ms.
        val animatorSet = AnimatorSet()
        val alphaAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.root_view), "scaleX", 1.0f, 1.1f, 1.0f)
        val betaAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.root_view), "scaleY", 1.0f, 1.1f, 1.0f)
        animatorSet.duration = 500
        animatorSet.play(alphaAnimator).with(betaAnimator)
        animatorSet.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back key is consumed and the dialog is not cancelable, so only the close image or
        // the main button ends it.
        dialog.setOnKeyListener(CashBackKeyListener())
        isCancelable = false
        requireView().findViewById<ImageView>(R.id.bonus_cash_close_image).setOnClickListener {
            // The close image removes the dialog through WalkFragment's manager with
            // commitAllowingStateLoss, while the main button uses dismiss().
            WalkFragment.getFragmentManager()?.beginTransaction()?.remove(this@BonusCashDialogFragment)
                ?.commitAllowingStateLoss()
        }

        val arguments = arguments
        arguments?.let {
            val value = it.getFloat("KEY_VALUE")
            val target = it.getFloat("KEY_TARGET")
            val dateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
            // The reward end date comes from BonusPreferences and is shown as month-day in the
            // device locale.
            val endTime = dateFormat.format(BonusPreferences.restEndTime)
            requireView().findViewById<TextView>(R.id.red_packet_cash_time).text = activity?.getString(R.string.red_packet_prop_reward_time_text, endTime)
            // Truncates to cents. For example, a value of 0.567 becomes 56.7, then 56, then 0.56,
            // and is shown as +0.56.
            requireView().findViewById<TextView>(R.id.red_packet_cash_total_value).text = String.format("+" + (value * 100).toInt() / 100.0f)
            // The total reads KEY_TOTAL again with a default of 0 and is truncated the same way,
            // so 18.499 becomes 18.49.
            val total = ((this.arguments?.getFloat("KEY_TOTAL", 0.0f) ?: 0.0f) * 100).toInt() / 100.0f
            val totalString = activity?.getString(R.string.red_packet_prop_reward_remaining_text)?.let {
                String.format(it, total.toString())
            }
            val spannable = SpannableStringBuilder(totalString)
            // Only the characters from index 3 to the end of the remaining-cash text are coloured
            // gold. The first three keep the view's own colour.
            spannable.setSpan(activity?.let {
                ForegroundColorSpan(ContextCompat.getColor(it,
                        R.color.golden_color))
            }, 3, totalString?.length ?: 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.remaining_cash).text = spannable
            // The remaining amount is computed in cents and clamped at zero. Target 20 and total
            // 18.5 give 2000 minus 1850, which is 150, so 1.5 is shown, and a total above the
            // target gives 0.
            val rest = ((target * 100 - total * 100).toInt() / 100.0f).let {
                if (it < 0) 0f else it
            }
            requireView().findViewById<TextView>(R.id.red_packet_result_tip).text = activity?.getString(R.string.red_packet_prop_withdraw_balance_text)?.let {
                String.format(it, rest.toString())
            }
            val layoutParams = requireView().findViewById<View>(R.id.red_packet_cash_progress_current_view).layoutParams
            // The bar width is the fraction total/target of 230 dp, so a total of 18.5 against a
            // target of 20 fills 92.5% of it.
            layoutParams.width = (ViewUtils.dpToPx(230) * (total / target)).toInt()
            requireView().findViewById<View>(R.id.red_packet_cash_progress_current_view).layoutParams = layoutParams
            // Logged every time the view is created, whichever KEY_FROM is set.
            AnalyticsEvents.logEvent("Active_CashPackage_Success")
            // A KEY_FROM other than the two known values leaves the button without a click
            // listener.
            if (it.getString("KEY_FROM", "KEY_FROM_COUNTDOWN") == "KEY_FROM_COUNTDOWN") {
                requireView().findViewById<TextView>(R.id.red_packet_cash_button).text = activity?.getString(R.string.red_packet_prop_reward_button_text)
                requireView().findViewById<TextView>(R.id.red_packet_cash_button).setOnClickListener {
                    dismiss()
                }
            } else if (it.getString("KEY_FROM", "KEY_FROM_COUNTDOWN") == "KEY_FROM_ACHIEVEMENT") {
                requireView().findViewById<TextView>(R.id.red_packet_cash_button).setOnClickListener {
                    // Switches the main pager to page 1 with animation before dismissing.
                    activity?.findViewById<ViewPager>(R.id.viewPager)?.setCurrentItem(1, true)
                    dismiss()
                }
            }


        }

    }

    /** Swallows the back key so the dialog can only be closed through its buttons. */
    class CashBackKeyListener : DialogInterface.OnKeyListener {
        /**
         * Returns true to consume back, while other keys return false and are handled normally.
         */
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
