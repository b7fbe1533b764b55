/*
 * Runs an invite-friends screen: it shows the user's invite code, a reward progress bar, one
 * action button whose label and role change with the reward state, and a loading overlay. The
 * activity is both the Android screen and the InviteView that it passes to the presenter, and the
 * listener objects built around that presenter can call back into it. onCreate wires the clicks,
 * subscribes to the invite code, fills the reward texts, shows the overlay and starts an invite
 * query. The overlay's visibility is shared state: isReady reads it as a busy flag, and
 * setVisibility fades it in or out.
 */
package com.bridazo.test.module.invite

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v7.widget.AppCompatImageView
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.tormerio.app.framework.HSApplication
import com.bridazo.test.HSAppCompatActivity
import com.bridazo.test.R
import com.bridazo.test.model.MyViewModel
import com.weldeza.sports.ads.AccountAgency
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.AutopilotEvents
import com.weldeza.sports.ads.InviteAgency
import com.weldeza.sports.ads.InvitePresenter
import com.weldeza.sports.ads.InviteDataLoadListener
import com.weldeza.sports.ads.InviteRefreshListener
import com.weldeza.sports.ads.InviteRewardListener
import com.weldeza.sports.ads.NicknameObserver
import com.weldeza.sports.ads.ShareImageTarget
import com.weldeza.sports.ads.InviteView
import com.weldeza.sports.ads.Logger
import com.weldeza.sports.ads.RewardState
import com.weldeza.sports.ads.StatusBarUtils

class InviteFriendsActivity : HSAppCompatActivity(), InviteView {
    companion object

    /**
     * Built in the property initializer, so it exists before onCreate runs. Both constructor
     * arguments are this activity.
     */
    private val presenter = InvitePresenter(this, this)

    /**
     * Log tag used by setNickname.
     */
    private val tag = "InviteFriendsActivityTag"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_invite_friends_new)
        setStatusBarColor()
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = null

        findViewById<LinearLayout>(R.id.inviteCodeLayout).setOnClickListener {
            // The code is read from AccountAgency when the row is tapped, not taken from the
            // displayed text, which setNickname splits with a space.
            val clipboardManager = presenter.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData("invite_code", arrayOf("invite_code"),
                    ClipData.Item(AccountAgency.getInstance().getInviteCode())))
            Toast.makeText(presenter.activity, "\u5df2\u590d\u5236\u9080\u8bf7\u7801", Toast.LENGTH_SHORT).show()
            AnalyticsEvents.logEvent("InviteFriend_InviteCode_Clicked")
        }

        findViewById<View>(R.id.inviteBtn).setOnClickListener {
            // A missing extra yields 0.
            val shareId = intent.getIntExtra("EXTRA_KEY_SHARE_ID", 0)
            // Target reached and reward not yet claimed: claim it, otherwise share the invite image
            if (presenter.progress == RewardState.getTargetValue() && !RewardState.isCompleted()) {
                // A visible overlay means a reward request is already under way, so further taps
                // while it is up send no second askReward.
                if (!presenter.inviteView.isReady()) {
                    presenter.inviteView.setVisibility(View.VISIBLE)
                    InviteAgency.getInstance().askReward(InviteRewardListener(presenter))
                }
                AnalyticsEvents.logEvent("InviteFriend_GetReward_Clicked")
            } else {
                val imageUrl = MyViewModel.getInstance()?.getShareImageUrl()?.value
                // The bitmap loads asynchronously into ShareImageTarget, and imageUrl is null when
                // the view model or its value is absent.
                Glide.with(HSApplication.getContext()).load(imageUrl).asBitmap().into(ShareImageTarget(presenter, shareId))
                // For this share id the activity finishes right after the load is started, without
                // waiting for the image.
                if (shareId == 51) {
                    presenter.activity.finish()
                }
                AnalyticsEvents.logEvent("InviteFriend_Invite_Clicked")
            }
            // Logged on both branches, after the branch-specific event.
            AutopilotEvents.logTopicEvent("topic-7fhlxbu2f", "invite_button_clicked")
        }

        // Each emitted invite code goes to NicknameObserver, bound to the lifecycle of
        // presenter.activity.
        MyViewModel.getInstance()?.getInviteCode()?.observe(presenter.activity, NicknameObserver(presenter))
        // Fills the headline, reward count and description from the stored target and reward
        // values before any query returns.
        presenter.inviteView.setRewardProgress(RewardState.getTargetValue(), RewardState.getRewardValue())
        presenter.inviteView.setVisibility(View.VISIBLE)
        // The overlay is shown first. If the reward is already claimed it is hidden at once and
        // the load only stores the reward figures; otherwise it stays up until the refresh
        // listener hides it and shows the progress.
        if (RewardState.isCompleted()) {
            presenter.inviteView.setVisibility(View.GONE)
            presenter.updateView()
            InviteAgency.getInstance().queryInvite(InviteDataLoadListener(presenter))
        } else {
            InviteAgency.getInstance().queryInvite(InviteRefreshListener(presenter))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow, enabled in onCreate, closes the screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Logged on every start, including a return to this screen, not only on first creation.
        AnalyticsEvents.logEvent("MePage_InviteFriend_Page_Viewed")
    }

    /**
     * Hides the button icon and swaps the label. showFinished does the same with another string,
     * while showInitialState and animateProgress bring the icon back.
     */
    override fun showCompleted() {
        findViewById<AppCompatImageView>(R.id.inviteBtnImage).visibility = View.GONE
        findViewById<TextView>(R.id.inviteBtnText).text = this.getString(R.string.invite_share_activity)
    }

    override fun showFinished() {
        findViewById<AppCompatImageView>(R.id.inviteBtnImage).visibility = View.GONE
        findViewById<TextView>(R.id.inviteBtnText).text = this.getString(R.string.cash_center_first_reward_get)
    }

    override fun showInitialState() {
        findViewById<AppCompatImageView>(R.id.inviteBtnImage).visibility = View.VISIBLE
        findViewById<TextView>(R.id.inviteBtnText).text = this.getString(R.string.text_invite_now)
    }

    override fun setProgress(progress: Int, total: Int) {
        findViewById<TextView>(R.id.inviteNum).text = progress.toString()
        // Posted so that the width of inviteProgressBg is read after layout has run.
        findViewById<View>(R.id.inviteProgress).post {
            val params = findViewById<View>(R.id.inviteProgress).layoutParams as ViewGroup.LayoutParams
            val bgMaxWidth = findViewById<View>(R.id.inviteProgressBg).width
            // Integer math divides first: a 300 px background with total 10 and progress 4 gives
            // 300 / 10 * 4 = 120 px. A width of 0 hides the bar.
            params.width = bgMaxWidth / total * progress
            findViewById<View>(R.id.inviteProgress).visibility = if (params.width > 0) View.VISIBLE else View.GONE
            findViewById<View>(R.id.inviteProgress).layoutParams = params
        }
    }

    override fun setRewardProgress(progress: Int, total: Int) {
        // progress and total fill the format arguments, and rewardCount shows only total. onCreate
        // passes the target value as progress and the reward value as total.
        findViewById<TextView>(R.id.redPackageTopText).text = getString(R.string.invite_top_text, progress, total)
        findViewById<TextView>(R.id.rewardCount).text = total.toString()

        findViewById<TextView>(R.id.inviteDes).text = getString(R.string.invite_des_text, progress)
        findViewById<TextView>(R.id.inviteTotalNum).text = getString(R.string.invite_total_num, progress)
    }

    override fun setNickname(inviteCode: String) {
        // Splits the code at half its length with a space, so "ABCDEF" becomes "ABC DEF". With an
        // odd length the extra character falls in the second half, so "ABCDE" becomes "AB CDE".
        val inviteCodeStr = "%s %s".format(inviteCode.subSequence(0, inviteCode.length / 2),
                inviteCode.subSequence(inviteCode.length / 2, inviteCode.length))
        Logger.log(tag, "inviteCodeStr: $inviteCodeStr")
        findViewById<TextView>(R.id.inviteCodeTextView).text = inviteCodeStr
    }

    override fun setVisibility(visibility: Int) {
        // A request that matches the current state returns early and does not restart the fade.
        if (findViewById<FrameLayout>(R.id.loadingView).visibility == visibility) {
            return
        }
        val loadingObjectAnimator: ObjectAnimator

        if (visibility == View.GONE) {
            // Fade-out runs alpha from 1 to 0 over 500 ms and sets GONE at the end. Also setting
            // GONE on cancel stops the overlay staying VISIBLE, which isReady would read as busy.
            loadingObjectAnimator = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.loadingView), "alpha", 1f, 0f)
            loadingObjectAnimator.duration = 500
            loadingObjectAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<FrameLayout>(R.id.loadingView).visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    findViewById<FrameLayout>(R.id.loadingView).visibility = View.GONE
                }
            })

        } else {
            // Any value other than GONE lands here. The view is made VISIBLE before the alpha 0 to
            // 1 fade starts, so the fade can be seen.
            findViewById<FrameLayout>(R.id.loadingView).visibility = View.VISIBLE
            loadingObjectAnimator = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.loadingView), "alpha", 0f, 1f)
            loadingObjectAnimator.duration = 500
        }
        loadingObjectAnimator.start()

    }

    override fun isReady(): Boolean {
        // True while the overlay is VISIBLE, including during a fade-out, because GONE is only set
        // when that animation ends or is cancelled.
        return findViewById<FrameLayout>(R.id.loadingView).visibility == View.VISIBLE
    }

    override fun animateProgress(progress: Int, total: Int) {
        // Shows the icon and writes progress and total into the button label.
        findViewById<AppCompatImageView>(R.id.inviteBtnImage).visibility = View.VISIBLE
        findViewById<TextView>(R.id.inviteBtnText).text = this.getString(R.string.text_invite_continue, progress, total)
    }

    override fun setStatusBarColor() {
        // Below KitKat the method returns and leaves the layout untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        // Once the status bar is made transparent, content can draw under it, so the topBar's top
        // margin is set to the status bar height.
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.setTranslucentStatusBarView(this)
        // Clones the current constraints of root_view, changes this one margin and applies the set
        // back, leaving the other constraints as they were.
        val cs = ConstraintSet()
        cs.clone(findViewById<ConstraintLayout>(R.id.root_view))
        cs.setMargin(com.weldeza.sports.cn.R.id.topBar, ConstraintSet.TOP, StatusBarUtils.getStatusBarHeight(this))
        cs.applyTo(findViewById(R.id.root_view))
    }
}
