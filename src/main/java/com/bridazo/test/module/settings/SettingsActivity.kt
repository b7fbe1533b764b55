/*
 * Runs a settings screen that mirrors two stored preferences into switches, opens the about
 * screen, and asks before logging out. onCreate wires each row's click handler and registers a
 * ContentObserver with CheckInRemindManager that re-reads the reminder flag into its switch.
 * onDestroy unregisters that same observer, so registration and removal stay paired over the
 * activity's life. The logout dialog from createLogoutDialog resets shared view-model values,
 * signs the account out, clears task preferences and closes the screen.
 */
package com.bridazo.test.module.settings

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.MenuItem
import android.widget.Toast

import com.bridazo.test.HSAppCompatActivity
import com.bridazo.test.R
import com.bridazo.test.model.MyViewModel
import com.bridazo.test.module.about.AboutActivity
import com.weldeza.sports.ads.AccountAgency
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.CheckInRemindManager
import com.weldeza.sports.ads.Logger
import com.weldeza.sports.ads.NotificationSettings
import com.weldeza.sports.ads.StatusBarUtils
import com.weldeza.sports.ads.TaskPreferences
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.view.View


class SettingsActivity : HSAppCompatActivity() {
    // activity_settings's views by id, as the synthetic properties gave them.
    private val rootLayout get() = findViewById<View>(R.id.rootLayout)
    /**
     * Each access calls findViewById again, so views are not cached, and they resolve only after
     * setContentView in onCreate.
     */
    private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
    private val notificationToggleContainer get() = findViewById<View>(R.id.notificationToggleContainer)
    private val notificationToggleSwitch get() = findViewById<SwitchCompat>(R.id.notificationToggleSwitch)
    private val checkInReminderContainer get() = findViewById<View>(R.id.checkInReminderContainer)
    private val checkInReminderSwitch get() = findViewById<SwitchCompat>(R.id.checkInReminderSwitch)
    private val aboutUsContainer get() = findViewById<View>(R.id.aboutUsContainer)
    private val logoutContainer get() = findViewById<View>(R.id.logoutContainer)


    private val tag = "SettingsActivity"

    /**
     * Kept so onDestroy can unregister the exact instance registered in onCreate; null until
     * onCreate builds it.
     */
    private var contentObserver: ContentObserver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.setTranslucentStatusBarView(this)
        // Adds the status bar height to the existing top padding so content clears the transparent
        // status bar, e.g. 16px padding plus a 24px bar gives 40px.
        rootLayout.setPadding(rootLayout.paddingLeft, rootLayout.paddingTop + StatusBarUtils.getStatusBarHeight(this), rootLayout.paddingRight, rootLayout.paddingBottom)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //notification
        notificationToggleSwitch.isChecked = NotificationSettings.isNotificationEnabled()
        notificationToggleContainer.setOnClickListener {
            // The switch is flipped first and its new state is what gets stored, so the saved
            // value always matches what the user sees.
            notificationToggleSwitch.isChecked = !notificationToggleSwitch.isChecked
            NotificationSettings.setNotificationEnabled(notificationToggleSwitch.isChecked)
        }

        checkInReminderSwitch.isChecked = CheckInRemindManager.getRemindEnabled()
        // This handler never sets the switch; it changes the stored flag, and the switch changes
        // only when the observer's onChange re-reads getRemindEnabled().
        checkInReminderContainer.setOnClickListener {
            if(!checkInReminderSwitch.isChecked) {
                CheckInRemindManager.tryEnableRemind()
            } else {
                CheckInRemindManager.setRemindEnabled(false);
            }
        }
        // The main-looper Handler makes onChange run on the UI thread, where the switch may be
        // updated.
        contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                checkInReminderSwitch.isChecked = CheckInRemindManager.getRemindEnabled()
            }
        }
        CheckInRemindManager.registerObserver(contentObserver!!)

        //about
        aboutUsContainer.setOnClickListener {
            AnalyticsEvents.logEvent("MePage_Setting_About_Clicked")
            startActivity(Intent(this, AboutActivity::class.java))
        }

        //logout
        logoutContainer.setOnClickListener {
            Logger.d(tag, "logout")
            // Logout itself happens only when the dialog's positive button is pressed; this click
            // just shows the prompt.
            showDialog(createLogoutDialog())
            AnalyticsEvents.logEvent("MePage_Setting_Logout_Clicked")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards against onDestroy running when onCreate never reached the registration.
        if(null != contentObserver) {
            CheckInRemindManager.unregisterObserver(contentObserver!!)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow enabled in onCreate closes this screen rather than navigating elsewhere.
        if(item?.itemId == android.R.id.home ) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun createLogoutDialog(): Dialog {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.logout_confirm))
        val okText = getString(R.string.ok)
        builder.setPositiveButton(okText) { dialog, which ->
            MyViewModel.getInstance()?.isUserAccountReady()?.value = false
            MyViewModel.getInstance()?.nickName?.value = ""
            MyViewModel.getInstance()?.avatarUri?.value = ""
            MyViewModel.getInstance()?.inviteCode?.value = ""
            AccountAgency.getInstance().signOut()
            TaskPreferences.clearTaskPrefs()
            Toast.makeText(this, R.string.logout_success, Toast.LENGTH_SHORT).show()
            finish()
            AnalyticsEvents.logEvent("MePage_Setting_Logout_Confirm_Clicked")
        }
        val cancelText = getString(R.string.cancel)
        // Cancelling only dismisses and logs; no account or preference state changes.
        builder.setNegativeButton(cancelText) { dialog, which ->
            dismissDialog()
            AnalyticsEvents.logEvent("MePage_Setting_Logout_Cancel_Clicked")
        }
        val dialog = builder.create()
        // Colours are applied once the dialog is shown, and only to buttons whose label is
        // non-empty.
        dialog.setOnShowListener {
            if (!TextUtils.isEmpty(okText)) {
                (it as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this@SettingsActivity, R.color.primary_green))
            }
            if (!TextUtils.isEmpty(cancelText)) {
                (it as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this@SettingsActivity, R.color.black_87_transparent))
            }
        }
        return dialog
    }

}
