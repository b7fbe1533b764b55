/*
 * Opens the WeChat login screen when run, reusing an existing instance in the task rather than
 * stacking a copy. requireActivity throws if the fragment is detached.
 */
package com.bridazo.test.main.walk

import android.content.Intent
import com.bridazo.test.module.account.LoginByWeChatActivity

class WeChatLoginRunnable(private val fragment: WalkFragment) : Runnable {

    override fun run() {
        val context = fragment.requireActivity()
        Intent(context, LoginByWeChatActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_NEW_TASK)
            fragment.startActivity(this)
        }
    }
}
