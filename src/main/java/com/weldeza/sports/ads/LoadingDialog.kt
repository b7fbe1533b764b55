/*
 * Builds a modal loading dialog with the MyDialogStyle theme that shows a message in an inflated
 * layout.
 */
package com.weldeza.sports.ads

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.eldaro.R

class LoadingDialog(context: Context, theme: Int) : Dialog(context, theme) {

    class Builder(private val context: Context) {

        @JvmField
        var message: String? = null

        /**
         * No code here changes these two flags, so built dialogs cannot be dismissed with back or
         * by an outside touch.
         */
        private var canceledOnTouchOutside: Boolean = false
        private var cancelable: Boolean = false

        fun build(): LoadingDialog {
            val inflater = LayoutInflater.from(context)
            @SuppressLint("InflateParams")
            val layout = inflater.inflate(R.layout.dialog_loading, null)
            val dialog = LoadingDialog(context, R.style.MyDialogStyle)
            val textView = layout.findViewById(R.id.tipTextView) as TextView
            // A null message leaves the text empty. Set message before calling build, since later
            // changes are not applied.
            textView.text = message
            dialog.setContentView(layout)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            return dialog
        }
    }

}
