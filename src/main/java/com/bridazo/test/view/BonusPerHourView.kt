/*
 * Shows a row of per-hour bonus tiles with a countdown, loading round data from FullHourAgency and
 * keeping each tile's claimed state in RewardPrefs by its list index. loadData queries the round;
 * on success bindData restarts the countdown, resets stored claims when the round changes, and
 * posts a BonusImageUpdater per tile. A tile click asks FullHourAgency to pay out, then
 * markBonusRewarded records the claim and reloads once every tile is claimed. Visibility,
 * readiness and countdown text are published through MyViewModel.
 */
package com.bridazo.test.view

import android.content.Context
import android.content.Intent
import android.support.annotation.IdRes
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.tormerio.app.framework.HSApplication
import com.bridazo.test.R
import com.bridazo.test.main.ReceiveResultActivity
import com.bridazo.test.main.widget.CountdownTextView
import com.bridazo.test.model.MyViewModel
import com.bridazo.test.module.bytepower.walkhome.bean.FullHourBean
import com.bridazo.test.module.bytepower.walkhome.bean.StepRewardBean
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.DateUtils
import com.weldeza.sports.ads.FullHourAgency
import com.weldeza.sports.ads.BasePreferences
import com.weldeza.sports.ads.RewardPrefs
import com.weldeza.sports.ads.ViewUtils
import java.util.Locale

class BonusPerHourView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        private val largeSizePx = ViewUtils.dpToPx(100)
        private val smallSizePx = ViewUtils.dpToPx(50)

        /** How far DragDownScrollView moves the coins (15 dp) and the card (23 dp) once the tiles are scrolled away. */
        @JvmField val coinShiftPx = ViewUtils.dpToPx(15f)
        @JvmField val cardShiftPx = ViewUtils.dpToPx(23f)

        /**
         * Logs the click event only for an unclaimed tile, then stores the claim and swaps the
         * image right away rather than waiting for a rebind.
         */
        fun markBonusRewarded(perHourBonusView: BonusPerHourView, view: View) {
            for (it in perHourBonusView.bonusViews.indices) {
                if (view === perHourBonusView.bonusViews[it]) {
                    if (!RewardPrefs.isRewarded(it)) {
                        AnalyticsEvents.logEvent("WalkStatus_OnTime_Clicked",
                                "ClockTime", perHourBonusView.data?.target_time.toString()+"N")
                    }
                }
            }
            RewardPrefs.markRewarded(perHourBonusView.bonusViews.indexOf(view))
            (view as ImageView).setImageDrawable(ContextCompat.getDrawable(perHourBonusView.context, R.drawable.per_hour_bonus_rewarded))

            // When every tile is now claimed, loadData fetches the next round so the tiles can be
            // reset.
            var isAllRewarded = true
            for (i in 0 until perHourBonusView.bonusViews.size) {
                if (!RewardPrefs.isRewarded(i)) {
                    isAllRewarded = false
                }
            }

            if (isAllRewarded) {
                perHourBonusView.loadData()
            }
        }

        /**
         * Returns at once when no data has been loaded.
         */
        private fun bindData(fullHourBonusView: BonusPerHourView) {
            fullHourBonusView.data?.let {
                // left_time is in seconds; for example 90 becomes 90000 ms.
                fullHourBonusView.leftTimeMillis = it.left_time * 1000L

                // Pausing before starting and resuming afterwards restarts the countdown from the
                // fresh value instead of continuing an old one.
                fullHourBonusView.findCachedView<CountdownTextView>(R.id.perHourBonusCountdownTextView)?.pause()
                fullHourBonusView.findCachedView<CountdownTextView>(R.id.perHourBonusCountdownTextView)?.let { countdownView ->
                    CountdownTextView.startCountdown(countdownView, fullHourBonusView.leftTimeMillis)
                }
                fullHourBonusView.findCachedView<CountdownTextView>(R.id.perHourBonusCountdownTextView)?.resume()

                // An invalid round hides the view and skips the reward reset and the image
                // refresh.
                if (!it.isValid) {
                    MyViewModel.getInstance()?.getShowBonusPerHourView()?.value = false
                    return
                }

                val id = it.reward_id
                // A different reward round clears the stored reward state
                if (DateUtils.getTodayStartMillis() + id.toLong() != BasePreferences.getNamedInstance(HSApplication.getContext(), RewardPrefs.prefsName).getLong(RewardPrefs.dailyRewardIdKey, 0L)) {
                    BasePreferences.getNamedInstance(HSApplication.getContext(), RewardPrefs.prefsName).clear()
                    BasePreferences.getNamedInstance(HSApplication.getContext(), RewardPrefs.prefsName).putLong(RewardPrefs.dailyRewardIdKey, DateUtils.getTodayStartMillis() + id.toLong())
                }

                // Logs only on the switch from hidden to shown, not on every rebind.
                if (MyViewModel.getInstance()?.getShowBonusPerHourView()?.value == false) {
                    AnalyticsEvents.logEvent("MainPage_OnTime_Pullable")
                }

                MyViewModel.getInstance()?.getShowBonusPerHourView()?.value = true

                // Image updates are posted instead of run inline, so they run on the view's
                // message queue after the current work.
                for (i in 0 until fullHourBonusView.bonusViews.size) {
                    fullHourBonusView.post(BonusImageUpdater(i, fullHourBonusView))
                }
            }
        }
    }

    /**
     * Latest round from FullHourAgency; null until the first successful query.
     */
    var data: FullHourBean.DataBean? = null
    private var leftTimeMillis: Long = 0
    /**
     * Filled in onFinishInflate in the order bonus0 to bonus7; a tile's position here is the index
     * used with RewardPrefs.
     */
    internal val bonusViews = ArrayList<ImageView>()

    /**
     * Created on first lookup so that calls made during construction can use it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        View.inflate(context, R.layout.bonus_per_hour_layout, this)
        // Both flags start false so observers see nothing until a query succeeds and the round is
        // valid.
        MyViewModel.getInstance()?.getShowBonusPerHourView()?.value = false
        MyViewModel.getInstance()?.getPerHourBonusReady()?.value = false
        findCachedView<CountdownTextView>(R.id.perHourBonusCountdownTextView)?.setCustomFormat("%02d分%02d秒")
        findCachedView<CountdownTextView>(R.id.perHourBonusCountdownTextView)?.setListener(object : CountdownTextView.TickListener {
            // When the countdown ends the next round is requested.
            override fun onFinish() {
                loadData()
            }

            override fun onTick(time: Long) {
                // Treats time as seconds; for example 3725 gives 01:02:05.
                if (time <= 0) {
                    MyViewModel.getInstance()?.getPerHourBonusCountdown()?.value = "00:00"
                } else {
                    MyViewModel.getInstance()?.getPerHourBonusCountdown()?.value = String.format(Locale.CHINA, "%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60)
                }
            }
        })

        loadData()
    }

    fun <T : View> findCachedView(@IdRes viewId: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null cached entry triggers a fresh findViewById, so a view missing from the layout is
        // looked up again each call.
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById<T>(viewId)
            viewCache!![viewId] = view
        }
        // Unchecked cast; the caller's T must match the real view type.
        return view as T?
    }

    fun loadData() {
        FullHourAgency.getInstance().queryFullHour(object : FullHourAgency.FullHourQueryCallback {
            override fun onFailure() {
                MyViewModel.getInstance()?.getPerHourBonusReady()?.value = false
            }

            override fun onSuccess(data: FullHourBean.DataBean) {
                MyViewModel.getInstance()?.getPerHourBonusReady()?.value = true
                this@BonusPerHourView.data = data
                bindData(this@BonusPerHourView)
            }
        })
    }

    /**
     * Clicks on tiles already claimed are ignored.
     */
    override fun onClick(v: View) {
        for (i in bonusViews.indices) {
            if (bonusViews[i] === v) {
                if (RewardPrefs.isRewarded(i)) {
                    return
                }
            }
        }

        // With no data loaded the click does nothing.
        data?.let {
            // A round that is invalid or has no reward values is re-queried instead of claimed.
            if (!it.isValid || it.reward_values == null || it.reward_values.size <= 0) {
                loadData()
                return
            }

            // Blocks repeat taps while the request is in flight; both callbacks enable it again.
            v.isClickable = false
            FullHourAgency.getInstance().rewardStep(it.reward_id, object : FullHourAgency.FullHourRewardCallback {
                // A failure still marks the tile claimed, after showing the toast.
                override fun onFailure() {
                    Toast.makeText(context, R.string.red_package_has_received, Toast.LENGTH_SHORT).show()
                    markBonusRewarded(this@BonusPerHourView, v)
                    v.isClickable = true
                }

                // Opens ReceiveResultActivity with the event id and coin count from the reply
                // before marking the tile.
                override fun onSuccess(data: StepRewardBean.DataBean) {
                    val intent = Intent(context, ReceiveResultActivity::class.java)
                    intent.putExtra("EXTRA_KEY_ACTION_ID", 104)
                    intent.putExtra("EXTRA_KEY_EVENT_ID", data.event_id)
                    intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", data.reward_value)
                    intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", true)
                    intent.putExtra("EXTRA_KEY_ENTRANCE", "NewOnTimePacket")
                    context.startActivity(intent)

                    markBonusRewarded(this@BonusPerHourView, v)
                    v.isClickable = true
                }
            })
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        bonusViews.add(findCachedView<View>(R.id.bonus0) as ImageView)
        bonusViews.add(findCachedView<View>(R.id.bonus1) as ImageView)
        bonusViews.add(findCachedView<View>(R.id.bonus2) as ImageView)
        bonusViews.add(findCachedView<View>(R.id.bonus3) as ImageView)
        bonusViews.add(findCachedView<View>(R.id.bonus4) as ImageView)
        bonusViews.add(findCachedView<View>(R.id.bonus5) as ImageView)
        bonusViews.add(findCachedView<View>(R.id.bonus6) as ImageView)
        bonusViews.add(findCachedView<View>(R.id.bonus7) as ImageView)

        // Every tile shares this view as click handler, and onClick tells them apart by identity.
        for (view in bonusViews) {
            view.setOnClickListener(this)
        }
    }
}
