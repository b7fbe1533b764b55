/*
 * Shows a non-cancellable dialog that compares accumulated bonus cash with a target taken from
 * MyViewModel.getPageSize(). onCreateView inflates the layout on a transparent window.
 * onViewCreated fills in the end date, the truncated "KEY_TOTAL" amount, a progress bar, the
 * remaining-cash text and the balance still needed. onResume plays a short pulse whenever the
 * dialog returns to the foreground. Only the close image dismisses it, and the cash button only
 * shows a toast.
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
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.tormerio.app.framework.HSApplication
import com.bridazo.test.R
import com.bridazo.test.main.MainActivity
import com.bridazo.test.main.walk.WalkFragment
import com.bridazo.test.model.MyViewModel
import com.weldeza.sports.ads.BonusPreferences
import com.weldeza.sports.ads.ViewUtils
import java.text.SimpleDateFormat
import java.util.Locale

class BonusDrawCashDialogFragment : DialogFragment() {

    var mainActivity: MainActivity? = null

    /**
     * Any host other than MainActivity makes the cast throw. The stored reference later supplies
     * strings and colours.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mainActivity = context as MainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.red_packet_cash_dialogfragment, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Scales the root view 1 → 1.1 → 1 on both axes at once over 500 ms. Because this runs in
        // onResume, the pulse replays whenever the dialog comes back to the foreground.
        val animatorSet = AnimatorSet()
        val animatorX = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.root_view), "scaleX", 1f, 1.1f,1f)
        val animatorY = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.root_view), "scaleY", 1f, 1.1f,1f)

        animatorSet.duration = 500
        animatorSet.play(animatorX)
            .with(animatorY)
        animatorSet.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swallowing the back key, together with isCancelable = false, leaves the close image as
        // the only way out.
        dialog!!.setOnKeyListener(BonusBackKeyListener())
        isCancelable = false

        requireView().findViewById<ImageView>(R.id.close_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // commitAllowingStateLoss lets the removal go through even after the host's state
                // has been saved.
                val fragmentT = WalkFragment.getFragmentManager()?.beginTransaction()
                fragmentT?.remove(this@BonusDrawCashDialogFragment)
                fragmentT?.commitAllowingStateLoss()
            }
        })

        // Only the month and day of the rest end time are shown, for example 03-07.
        val simpleDateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
        val formatClosedDate = simpleDateFormat.format(BonusPreferences.Settings2.getRestEndTime())
        requireView().findViewById<TextView>(R.id.red_packet_cash_time).text = mainActivity?.getString(R.string.red_packet_prop_reward_time_text, formatClosedDate)

        // A missing bundle or key gives 0, which produces the 5 dp stub bar. Truncation example:
        // 12.349 becomes 1234.9, then 1234, then 12.34, so the amount is never rounded up.
        val value = arguments?.getFloat("KEY_TOTAL", 0.0f) ?: 0.0f
        // Truncate to two decimals
        val roundOff = (value * 100.0f).toInt() / 100.0f
        val maxValue = MyViewModel.getPageSize()
        requireView().findViewById<TextView>(R.id.red_packet_cash_total_value).text = roundOff.toString()


        val currentProgressView = requireView().findViewById<View>(R.id.red_packet_cash_progress_current_view)
        val params: ViewGroup.LayoutParams = currentProgressView.layoutParams
        // The full bar is 230 dp at the target. With a target of 100 and a total of 25.5, the bar
        // is 0.255 of that width, about 58.65 dp, and it is capped at full width beyond the
        // target. Totals below 1 (toInt gives 0) get a fixed 5 dp stub instead.
        params.width = if (roundOff.toInt() != 0) minOf((ViewUtils.dpToPx(230) * (roundOff / maxValue)).toInt(), ViewUtils.dpToPx(230)) else ViewUtils.dpToPx(5)
        currentProgressView.layoutParams = params

        val remainingCashText = mainActivity?.getString(R.string.red_packet_prop_reward_remaining_text)?.format(roundOff.toString())
        val spannableAmount = SpannableStringBuilder(remainingCashText)
        // The golden colour runs from character index 3 to the end, so the first three characters
        // of the formatted text keep their default colour.
        spannableAmount.setSpan(mainActivity?.let { ForegroundColorSpan(ContextCompat.getColor(it, R.color.golden_color)) },
            3, remainingCashText?.length ?: 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.remaining_cash).text = spannableAmount

        // Truncate to two decimals
        var balanceValue = (maxValue * 100 - roundOff * 100).toInt() / 100f
        // The balance is target minus total, truncated to two decimals. With a target of 100 and a
        // total of 25.5, 10000 − 2550 = 7450, which gives 74.5. A total above the target would go
        // negative, so the balance is clamped to 0.
        balanceValue = if (balanceValue < 0) 0f else balanceValue
        requireView().findViewById<TextView>(R.id.red_packet_result_tip).text = mainActivity?.getString(R.string.red_packet_prop_withdraw_balance_text)?.format(balanceValue.toString())


        requireView().findViewById<TextView>(R.id.red_packet_cash_button).setOnClickListener {
            var message: String? = null

            // Nothing is withdrawn here. The button picks one of two toasts depending on whether
            // the truncated total has reached the target.
            if (roundOff >= maxValue) {
                message = mainActivity?.getString(R.string.red_packet_prop_toast_over_hundred)
            } else {
                message = mainActivity?.getString(R.string.red_packet_prop_toast_over_five)
            }

            Toast.makeText(HSApplication.getContext(), message, Toast.LENGTH_LONG).show()
        }
    }

    companion object {

        /**
         * Consumes every event with the back key code, both press and release, and returns false
         * for all other keys so they keep their default handling.
         */
        class BonusBackKeyListener: DialogInterface.OnKeyListener {

            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true
                }

                return false
            }
        }
    }
}
