/*
 * Builds and shows a three-column grid of 38 step and distance milestones. Each milestone is pairs
 * reward values and statuses fetched through MilestoneAgency with a reward strategy built here,
 * matched by milestone id. loadAchievements rebuilds the shared items and finishedItems lists
 * through the three add...Group methods, then hands the result to the FlexibleAdapter. A tap
 * either opens the result overlay through showResult, or plays a reward ad and starts
 * ReceiveResultActivity when the strategy reports a pending reward; an OK result from that screen
 * reopens the overlay in onActivityResult. stepCount must be assigned before the query's success
 * callback runs, and milestone ids 32 to 69 are mirrored in three analytics tables that must stay
 * aligned.
 */
package com.bridazo.test.achievement

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bridazo.test.HSAppCompatActivity
import com.bridazo.test.R
import com.bridazo.test.achievement.data.AchievementProvider
import com.bridazo.test.footsteprecorder.FootstepRecorderProvider
import com.bridazo.test.main.ReceiveResultActivity
import com.bridazo.test.main.widget.CountdownButton
import com.bridazo.test.module.bytepower.milestone.bean.AchievementBean
import com.weldeza.sports.ads.Achievement
import com.weldeza.sports.ads.AchievementAdapter as AchievementItem
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.ProgressAchievementStrategy
import com.weldeza.sports.ads.DistanceAchievement
import com.weldeza.sports.ads.CountAchievementStrategy
import eu.davidea.flexibleadapter.FlexibleAdapter
import com.weldeza.sports.ads.MilestoneAgency
import com.weldeza.sports.ads.AppNetworkUtils
import com.weldeza.sports.ads.RewardStrategy
import com.weldeza.sports.ads.StatusBarUtils
import com.weldeza.sports.ads.StepStats
import com.weldeza.sports.ads.TitledCountItem
import com.weldeza.sports.ads.ViewUtils

import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

/** Achievement's Java constructor, callable with the named arguments used below. */
private fun Achievement(id: Int, current: Int, titleRes: Int, goal: Int, iconRes: Int) = com.weldeza.sports.ads.Achievement(id, current, titleRes, goal, iconRes)

/**
 * All screen state lives in instance fields shared by the query callback, the click listener and
 * onActivityResult. A recreated activity therefore starts with empty lists and no current
 * selection until the next load and the next tap.
 */
class AchievementActivity : HSAppCompatActivity() {
    private val tag = "Achievement_${AchievementActivity::class.java.simpleName}"
    // Set on each tap of an achievement cell and read in onActivityResult, so the overlay shown
    // after the reward flow describes the cell tapped last. Stays null until the first tap.
    private var currentAchievement: Achievement? = null
    // Paired with currentAchievement. onActivityResult takes its milestone id, falling back to 0
    // while it is still null.
    private var currentStrategy: RewardStrategy? = null
    // Today's step count, read once in onCreate before the first load. The first-breakthrough and
    // continuous groups force-unwrap it, so a load that runs before the assignment throws
    // NullPointerException.
    private var stepCount: Int? = null
    // Counts open milestones (those not moved to finishedItems) whose bean status is 4, summed
    // over the three groups. It is shown against 38 in the progress label and reset at the start
    // of each load.
    private var achievedCount: Int = 0
    // Created in onCreate after the first loadAchievements call. The success callback therefore
    // updates it only when it is already non-null; the span lookup and the item decoration read it
    // on every layout pass.
    var adapter: FlexibleAdapter<AbstractFlexibleItem<*>>? = null
    // Rows in display order: the completed header, the finished items, then each group's header
    // followed by that group's open items.
    private val items: ArrayList<AbstractFlexibleItem<*>> = arrayListOf()
    // Items whose bean status is 2, collected from all three groups during one load and then
    // spliced in under the completed header. Cleared at the start of each load.
    private val finishedItems: ArrayList<AbstractFlexibleItem<*>> = arrayListOf()

    // Clears both lists and the counter and adds the completed header first, so the header sits at
    // index 0. It then asks MilestoneAgency for the milestone data. On success it indexes the
    // beans, builds the groups, fills in the completed header and refreshes the adapter. If the
    // data is null or the query fails, items keeps only the completed header and the adapter is
    // not notified.
    private fun loadAchievements() {
        items.clear()
        finishedItems.clear()
        achievedCount = 0
        // Kept as a local so the callback can set its count and subtitle after the groups have
        // decided which items are finished.
        val completedItem = TitledCountItem(getString(R.string.completed))
        items += completedItem
        MilestoneAgency.getInstance().queryAchievements(object : MilestoneAgency.AchievementCallback {
            override fun onSuccess(data: List<AchievementBean.DataBean>?) {
                data ?: return
                // Keyed by milestone_id so each group can look up reward_value and status by the
                // ids its milestones use. If two beans share an id, the later one wins. An id
                // missing from the response gives a 0 reward and a null status.
                val beanMap = hashMapOf<Int, AchievementBean.DataBean>().apply {
                    data.forEach { put(it.milestone_id, it) }
                }
                // Order matters: each call appends its header and open items to the end of items,
                // so calling these in a different order reorders the sections on screen. stepCount
                // must already be set, because the first two calls force-unwrap it.
                addFirstBreakthroughGroup(beanMap)
                addContinuousGroup(beanMap)
                addAccumulatedGroup(beanMap)
                // Example: with three milestones at status 2, the header count becomes 3 and its
                // subtitle becomes "(3)".
                completedItem.count = finishedItems.size
                completedItem.subtitle = "(${finishedItems.size})"
                // Received achievements are listed right under the "completed" header
                items.addAll(1, finishedItems)
                // 38 is the total of the three groups, 7 + 24 + 7. With two open milestones at
                // status 4 the label reads "2/38". Finished items are not added to this count.
                findViewById<TextView>(R.id.progress).text = "$achievedCount/38"
                // Assigns the rebuilt list and forces a full redraw. If this callback fires before
                // onCreate has created the adapter, both calls are skipped, and the adapter is
                // later built from items.
                adapter?.items = items
                adapter?.notifyDataSetChanged()
            }

            // Nothing happens here: no message and no retry. items has already been cleared down
            // to the completed header, but the adapter is not told.
            override fun onFailure() {

            }

        })
    }

    // Fills the result overlay for one milestone and animates it in. It returns early while the
    // overlay is visible, which includes the 80 ms fade-out in hideResult, since the view stays
    // VISIBLE until that fade ends. It also returns early when no achievement is selected. The
    // received check uses milestoneId rather than the achievement, so both arguments must describe
    // the same cell.
    private fun showResult(milestoneId: Int, achievement: Achievement?) {
        if (findViewById<View>(R.id.resultView).visibility == View.VISIBLE) {
            return
        }
        if (achievement == null) {
            return
        }
        // A clickable overlay consumes touches, so taps on it do not reach the grid underneath.
        findViewById<View>(R.id.resultView).isClickable = true
        // Received branch: shows the colored drawable from achievement.id, the stored receive date
        // and the light image, and hides the not-complete marker. The other branch shows the gray
        // drawable from achievement.current, the reward text and the not-complete marker.
        if (AchievementProvider.AchievementHelper.hasTaskReceived(milestoneId)) {
            findViewById<ImageView>(R.id.taskIcon)?.setImageDrawable(ContextCompat.getDrawable(this, achievement.id))
            // The pattern has only numeric fields, so the locale argument does not change the
            // digits that are shown.
            findViewById<TextView>(R.id.time)?.text =
                    SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(AchievementProvider.AchievementHelper.getTaskReceivedTime(milestoneId))
            findViewById<TextView>(R.id.time)?.setTextColor(ContextCompat.getColor(this, R.color.achievement_text_color))
            findViewById<TextView>(R.id.time)?.background = ContextCompat.getDrawable(this, R.drawable.shape_get_coin_time_bg)
            findViewById<ImageView>(R.id.noComplete).visibility = View.GONE
            findViewById<ImageView>(R.id.lightImageView).visibility = View.VISIBLE
            findViewById<CountdownButton>(R.id.taskActionButton).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.taskIcon)?.setImageDrawable(ContextCompat.getDrawable(this, achievement.current))
            // achievement.iconRes holds the reward_value from the bean, or 0 when the bean was
            // missing, so the worth string is formatted with that number.
            val timeText = getString(R.string.achievement_worth, achievement.iconRes)
            findViewById<TextView>(R.id.time)?.text = SpannableStringBuilder(timeText).apply {
                // The first six characters are painted white and the rest in color 0xFFFFDF00.
                // setSpan requires the formatted text to be at least six characters long; a
                // shorter string makes the first span's end index out of range.
                setSpan(ForegroundColorSpan(Color.WHITE), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(0xFFFFDF00.toInt()), 6, timeText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Both branches use the same background drawable, so only the text and its color
            // differ between the received and not-received states.
            findViewById<TextView>(R.id.time)?.background =
                    ContextCompat.getDrawable(this, R.drawable.shape_get_coin_time_bg)
            findViewById<CountdownButton>(R.id.taskActionButton).visibility = View.GONE
            findViewById<ImageView>(R.id.noComplete).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.lightImageView).visibility = View.INVISIBLE
        }
        // titleRes and goal are string resource ids, resolved here into the name and the
        // description line.
        findViewById<TextView>(R.id.achievementName)?.text = getString(achievement.titleRes)
        findViewById<TextView>(R.id.des)?.text = getString(achievement.goal)
        // Tapping the dimmed background or the close icon both run hideResult. The listeners are
        // set again on every call and replace the previous ones.
        findViewById<FrameLayout>(R.id.bg)
                .setOnClickListener { hideResult() }
        findViewById<AppCompatImageView>(R.id.closeView)
                .setOnClickListener { hideResult() }

        // Runs last, so the overlay becomes visible only after every view inside it has been
        // filled in.
        playResultAnimation()
    }

    // Makes the overlay visible and scales the icon and the not-complete marker from 80% to full
    // size while the background fades in. All five animations run in parallel, and the set's 140
    // ms duration overrides each child's own.
    private fun playResultAnimation() {
        // The alpha of resultView itself is not animated here. It relies on hideResult having
        // reset that alpha to 1 after the previous fade-out.
        findViewById<View>(R.id.resultView)?.visibility = View.VISIBLE
        val animator1 = ObjectAnimator
                .ofFloat(findViewById<ImageView>(R.id.taskIcon), "scaleX", 0.8f, 1f)
                .apply { interpolator = LinearInterpolator() }
        val animator2 = ObjectAnimator
                .ofFloat(findViewById<ImageView>(R.id.taskIcon), "scaleY", 0.8f, 1f)
                .apply { interpolator = LinearInterpolator() }
        val animator3 = ObjectAnimator
                .ofFloat(findViewById<ImageView>(R.id.noComplete), "scaleX", 0.8f, 1f)
                .apply { interpolator = LinearInterpolator() }
        val animator4 = ObjectAnimator
                .ofFloat(findViewById<ImageView>(R.id.noComplete), "scaleY", 0.8f, 1f)
                .apply { interpolator = LinearInterpolator() }
        val animator0 = ObjectAnimator
                .ofFloat(findViewById<FrameLayout>(R.id.bg), "alpha", 0f, 1f)
                .apply { interpolator = LinearInterpolator() }
        // playTogether starts all five animators at once; with playSequentially the scale effects
        // would run one after another over 700 ms in total.
        AnimatorSet().apply {
            duration = 140L
            playTogether(animator1, animator2, animator3, animator4, animator0)
        }.start()
    }

    // Fades the whole overlay out over 80 ms, then hides it. Until the fade ends the overlay is
    // still VISIBLE, so showResult ignores new requests and another back press starts a second
    // fade.
    private fun hideResult() {
        ObjectAnimator.ofFloat(findViewById<View>(R.id.resultView), "alpha", 1f, 0f).setDuration(80L).apply {
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {

                }

                // Alpha is restored to 1 after hiding because playResultAnimation fades only the
                // background child, not resultView. Without this reset the next overlay would stay
                // fully transparent.
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<View>(R.id.resultView).visibility = View.GONE
                    findViewById<View>(R.id.resultView).alpha = 1f
                }


            })
        }.start()
    }

    // Reached when ReceiveResultActivity returns after the reward-ad success callback started it.
    // Only a RESULT_CODE request that ends with RESULT_OK reopens the overlay, using the cell
    // remembered at tap time; a cancelled result leaves the grid unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RESULT_CODE && resultCode == RESULT_OK) {
            showResult(currentStrategy?.getMilestoneId() ?: 0, currentAchievement)
        }
    }

    // Back closes the overlay first. The activity finishes normally only when the overlay is not
    // visible.
    override fun onBackPressed() {
        if (findViewById<View>(R.id.resultView).visibility == View.VISIBLE) {
            hideResult()
        } else {
            super.onBackPressed()
        }
    }

    // Sets up the transparent status bar and the header, reads today's step count, starts the
    // load, logs finished milestones, then builds the adapter and attaches it to the grid. The
    // step count must be read before loadAchievements, because both step-based groups force-unwrap
    // it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achievement)
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.setTranslucentStatusBarView(this)
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        // The spacer view takes the status bar height, and both header containers move down by the
        // same amount. This keeps them below the transparent status bar instead of underneath it.
        findViewById<View>(R.id.statusBarView).layoutParams.height = statusBarHeight
        (findViewById<RelativeLayout>(R.id.toolbarLayout).layoutParams as CoordinatorLayout.LayoutParams).apply {
            topMargin += statusBarHeight
        }
        (findViewById<AppBarLayout>(R.id.appBarLayout).layoutParams as CoordinatorLayout.LayoutParams).apply {
            topMargin += statusBarHeight
        }
        // Fades the toolbar background in while the app bar collapses. Example: if
        // totalScrollRange minus toolbar_height is 360 px and the offset is -100, rate = 1 - 1.8 *
        // 100 / 360 = 0.5, so alpha is 0.5. From an offset of -200 onward, rate is 0 or below and
        // is clamped to 0, so alpha stays 1.
        findViewById<AppBarLayout>(R.id.appBarLayout)
                .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                    val rate = 1f - 1.8f * abs(verticalOffset) / (findViewById<AppBarLayout>(R.id.appBarLayout).totalScrollRange - resources.getDimensionPixelSize(R.dimen.toolbar_height))
                    findViewById<View>(R.id.toolbarBgView).alpha = 1f - if (rate < 0) 0f else rate
                })
        // The header's back icon closes the screen, as does the home menu item handled in
        // onOptionsItemSelected.
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }

        // Read once per activity. Reloads started from the reward callback reuse this value; only
        // the accumulated group reads the step count again.
        stepCount = StepStats.getTodayStepCount()

        // Three columns. Headers fill a whole row and each achievement takes one cell.
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: header, two finished cells, header, five cells lays out as a full-width
                // row, a row of two cells, a full-width row, then a row of three and a row of two.
                // A header never shares a row, because its span of 3 cannot fit after a partial
                // row.
                return if (adapter?.getItem(position) is TitledCountItem) 3 else 1
            }

        }

        // Only the last adapter position gets a 56 dp bottom offset, which leaves empty space
        // below the final cell so it can scroll clear of the screen edge.
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) == (adapter?.itemCount
                                ?: 0) - 1) {
                    outRect.bottom = ViewUtils.dpToPx(56)
                }
            }
        }

        // Starts the query. The rows and finishedItems are filled only when its success callback
        // runs.
        loadAchievements()

        // Log every achievement whose reward has already been received
        finishedItems.forEach {
            // Sees finishedItems as it stands when loadAchievements returns; items added by a
            // later success callback are not logged here. The cast holds because every group adds
            // only AchievementItem entries to finishedItems. Labels follow the same id scheme as
            // trackClicked.
            when ((it as AchievementItem).strategy.getMilestoneId()) {
                32 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Received", "Origin", "1000")
                33 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Received", "Origin", "3000")
                34 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Received", "Origin", "5000")
                35 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Received", "Origin", "8000")
                36 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Received", "Origin", "10000")
                37 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Received", "Origin", "15000")
                38 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Received", "Origin", "20000")
                39 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "2/1000")
                40 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "2/3000")
                41 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "2/5000")
                42 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "2/8000")
                43 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "3/1000")
                44 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "3/3000")
                45 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "3/5000")
                46 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "3/8000")
                47 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "7/1000")
                48 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "7/3000")
                49 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "7/5000")
                50 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "7/8000")
                51 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "10/1000")
                52 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "10/3000")
                53 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "10/5000")
                54 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "10/8000")
                55 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "14/1000")
                56 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "14/3000")
                57 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "14/5000")
                58 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "14/8000")
                59 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "20/1000")
                60 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "20/3000")
                61 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "20/5000")
                62 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Received", "Origin", "20/8000")
                63 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Received", "Origin", "1")
                64 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Received", "Origin", "3")
                65 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Received", "Origin", "5")
                66 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Received", "Origin", "10")
                67 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Received", "Origin", "20")
                68 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Received", "Origin", "50")
                69 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Received", "Origin", "100")
            }
        }

        // items is the initial list. After this point the load callback replaces the adapter's
        // list through adapter.items and redraws it.
        adapter = FlexibleAdapter(items)

        adapter?.let {
            // Returning true marks the tap as handled. Headers are not AchievementItem entries, so
            // tapping one returns false and does nothing.
            it.onItemClickListener = object : FlexibleAdapter.OnItemClickListener {
                override fun onItemClick(position: Int): Boolean {
                    val item = adapter?.getItem(position)
                    if (item !is AchievementItem) {
                        return false
                    }

                    // Stored before the reward flow starts, so onActivityResult and showResult
                    // describe this cell when the user returns. They are replaced even if the
                    // network check below stops the flow.
                    currentAchievement = item.achievement
                    currentStrategy = item.strategy
                    val strategy = item.strategy

                    // The reward path runs only when the strategy reports a ready reward that is
                    // not yet completed. Every other state, including an already received reward,
                    // just opens the overlay.
                    if (strategy.isReadyToReward() && !strategy.isCompleted()) {

                        // With no network the tap is still consumed and only the toast appears,
                        // once, through showToastOnce.
                        if (!AppNetworkUtils.isNetworkAvailable()) {
                            AppNetworkUtils.showToastOnce(getString(R.string.toast_no_network))
                            return true
                        }

                        // A progress overlay covers the grid while the ad loads. The failure
                        // callback hides it, and onResume hides it when the user comes back from
                        // the ad or the result screen.
                        findViewById<FrameLayout>(R.id.progressbarView).visibility = View.VISIBLE

                        // The first Runnable is the success callback and the second the failure
                        // callback. When each one runs is decided by showRewardAd.
                        strategy.showRewardAd(this@AchievementActivity, object : Runnable {
                            override fun run() {
                                this@AchievementActivity.let { thisActivity ->
                                    val coins = (item as AchievementItem).achievement.iconRes
                                    val receivedIntent = Intent(thisActivity, ReceiveResultActivity::class.java)
                                    receivedIntent.putExtra("EXTRA_KEY_ACTION_ID", 63)
                                    receivedIntent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", coins)
                                    receivedIntent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", false)
                                    receivedIntent.putExtra("EXTRA_KEY_ENTRANCE", "Achieve")
                                    // Started for a result, so onActivityResult can reopen the
                                    // overlay for this cell once that screen returns RESULT_OK.
                                    startActivityForResult(receivedIntent, RESULT_CODE)
                                    // Reloads right away so the grid shows the new statuses from
                                    // MilestoneAgency. This reload reuses the stepCount read in
                                    // onCreate.
                                    loadAchievements()
                                    // The viewed event is logged only on the success path. The
                                    // click event below is logged once showRewardAd returns,
                                    // whichever callback fires.
                                    trackViewed((item as AchievementItem).strategy.getMilestoneId())
                                }
                            }
                        }, object : Runnable {
                            override fun run() {
                                // Failure hides the progress overlay and shows the reward-failure
                                // toast. The selection fields keep this cell.
                                findViewById<FrameLayout>(R.id.progressbarView).visibility = View.GONE
                                Toast.makeText(this@AchievementActivity, R.string.reward_fail, Toast.LENGTH_SHORT).show()
                            }
                        })
                        // Logged on every reward attempt that reaches showRewardAd. Clicks
                        // therefore count attempts, while viewed events count only successful ads.
                        trackClicked(strategy.getMilestoneId())
                    } else {
                        // Cells without a pending reward, including those already received, open
                        // the result overlay directly.
                        showResult(strategy.getMilestoneId(), currentAchievement)
                    }
                    return true
                }
            }
        }

        // Decoration, adapter and layout manager are attached to the existing RecyclerView. Nested
        // scrolling stays on so grid scrolls drive the AppBarLayout collapse that the offset
        // listener reacts to.
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            addItemDecoration(itemDecoration)
            // The qualified name is required: inside apply, a bare adapter would refer to the
            // RecyclerView's own adapter property.
            adapter = this@AchievementActivity.adapter
            isNestedScrollingEnabled = true
            this.layoutManager = layoutManager
        }

    }

    // The toolbar home item finishes the activity; every other item goes to the base class.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Hides the reward progress overlay each time the screen comes back to the foreground, for
    // example after the ad or ReceiveResultActivity closes, so it does not stay over the grid.
    override fun onResume() {
        super.onResume()
        findViewById<FrameLayout>(R.id.progressbarView).visibility = View.GONE
    }

    // Appends the accumulated-distance header and its seven milestones. Achievements and
    // strategies are two parallel lists joined by index, so entry i in each must describe the same
    // milestone, and the bean id used for a reward must match the strategy's milestone id. Status
    // 2 sends an item to finishedItems; the rest stay in this section, and open items with status
    // 4 add to both counts.
    private fun addAccumulatedGroup(beanMap: HashMap<Int, AchievementBean.DataBean>) {
        val accumulatedKilometers = TitledCountItem(getString(R.string.accumulated_kilometers))
        items += accumulatedKilometers

        // Milestone ids 63 to 69
        val accumulatedAchievements = arrayListOf<Achievement>().apply {
            // How this screen reads the arguments: id is the colored drawable, current the gray
            // one, titleRes and goal the name and description strings, and iconRes the reward
            // value from the bean, or 0 when the bean is missing.
            add(Achievement(
                    id = R.drawable.accumulated_kilometers_1,
                    current = R.drawable.accumulated_kilometers_1_gray,
                    titleRes = R.string.accumulated_kilometers_1,
                    goal = R.string.accumulated_kilometers_1_des,
                    iconRes = beanMap[63]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.accumulated_kilometers_2,
                    current = R.drawable.accumulated_kilometers_2_gray,
                    titleRes = R.string.accumulated_kilometers_2,
                    goal = R.string.accumulated_kilometers_2_des,
                    iconRes = beanMap[64]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.accumulated_kilometers_3,
                    current = R.drawable.accumulated_kilometers_3_gray,
                    titleRes = R.string.accumulated_kilometers_3,
                    goal = R.string.accumulated_kilometers_3_des,
                    iconRes = beanMap[65]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.accumulated_kilometers_4,
                    current = R.drawable.accumulated_kilometers_4_gray,
                    titleRes = R.string.accumulated_kilometers_4,
                    goal = R.string.accumulated_kilometers_4_des,
                    iconRes = beanMap[66]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.accumulated_kilometers_5,
                    current = R.drawable.accumulated_kilometers_5_gray,
                    titleRes = R.string.accumulated_kilometers_5,
                    goal = R.string.accumulated_kilometers_5_des,
                    iconRes = beanMap[67]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.accumulated_kilometers_6,
                    current = R.drawable.accumulated_kilometers_6_gray,
                    titleRes = R.string.accumulated_kilometers_6,
                    goal = R.string.accumulated_kilometers_6_des,
                    iconRes = beanMap[68]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.accumulated_kilometers_7,
                    current = R.drawable.accumulated_kilometers_7_gray,
                    titleRes = R.string.accumulated_kilometers_7,
                    goal = R.string.accumulated_kilometers_7_des,
                    iconRes = beanMap[69]?.reward_value ?: 0
            ))
        }
        val accumulatedStrategies = arrayListOf<RewardStrategy>().apply {
            // Example: 2.5 recorded km and 5000 steps today give 2.5 + 5000 * 6 / 10000f = 2.5 +
            // 3.0 = 5.5. The product steps * 6 is computed as an Int before the Float division.
            // Today's count is read again here instead of using stepCount.
            val history = FootstepRecorderProvider.getAccumulatedKilometers()
            // Recorded kilometers plus today's steps at 0.6 m each
            val currentKm = history + StepStats.getTodayStepCount() * 6 / 10000f
            // The middle argument is the kilometer value that the analytics tables use as the
            // label. The last argument is the same id used to look up this row's reward bean.
            add(DistanceAchievement(currentKm, 1, 63))
            add(DistanceAchievement(currentKm, 3, 64))
            add(DistanceAchievement(currentKm, 5, 65))
            add(DistanceAchievement(currentKm, 10, 66))
            add(DistanceAchievement(currentKm, 20, 67))
            add(DistanceAchievement(currentKm, 50, 68))
            add(DistanceAchievement(currentKm, 100, 69))
        }

        // Joins achievements[i] with strategies[i]. An extra achievement would throw
        // IndexOutOfBoundsException, and an extra strategy would be dropped silently.
        val accumulatedAdapterItems = arrayListOf<AchievementItem>().apply {
            for (i in accumulatedAchievements.indices) {
                add(AchievementItem(this@AchievementActivity, accumulatedAchievements[i], accumulatedStrategies[i]))
            }
        }

        val accumulatedGroup = arrayListOf<AbstractFlexibleItem<*>>().apply {
            var localAchievedCount = 0
            for (item in accumulatedAdapterItems) {
                // A missing bean gives a null status, so the item stays in this section and is not
                // counted as achieved.
                val achievement = beanMap[item.strategy.getMilestoneId()]
                if (achievement?.status == 2) {
                    // Finished items leave this section entirely; loadAchievements later moves
                    // them under the completed header.
                    finishedItems += item
                } else {
                    this += item
                    if (beanMap[item.strategy.getMilestoneId()]?.status == 4) {
                        localAchievedCount++
                    }
                }
            }
            // Example: with two open milestones at status 4, the header's subtitle is "2" and its
            // detail is "/7". The detail always uses the full group size, including finished
            // items.
            achievedCount += localAchievedCount
            accumulatedKilometers.subtitle = "$localAchievedCount"
            accumulatedKilometers.detail = "/${accumulatedAchievements.size}"
        }
        // The open items follow this section's header, which was added before the list was built,
        // so the header stays directly above them.
        items += accumulatedGroup
    }

    // Appends the continuous-reaching header and its 24 milestones in the same way as the
    // accumulated group. Entry i of the achievements must match entry i of the strategies, and
    // each strategy's id must be the bean id used for that achievement's reward. These strategies
    // receive today's count plus a step history; the strategies in the other two groups do not
    // receive a history.
    private fun addContinuousGroup(beanMap: HashMap<Int, AchievementBean.DataBean>) {
        val continuousReachingGroup = TitledCountItem(getString(R.string.continuous_reaching))
        items += continuousReachingGroup

        // Milestone ids 39 to 62
        val continuousReachingAchievements = arrayListOf<Achievement>().apply {
            add(Achievement(
                    id = R.drawable.continuous_reaching_1,
                    current = R.drawable.continuous_reaching_1_gray,
                    titleRes = R.string.continuous_reaching_1,
                    goal = R.string.continuous_reaching_1_des,
                    iconRes = beanMap[39]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_2,
                    current = R.drawable.continuous_reaching_2_gray,
                    titleRes = R.string.continuous_reaching_2,
                    goal = R.string.continuous_reaching_2_des,
                    iconRes = beanMap[40]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_3,
                    current = R.drawable.continuous_reaching_3_gray,
                    titleRes = R.string.continuous_reaching_3,
                    goal = R.string.continuous_reaching_3_des,
                    iconRes = beanMap[41]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_4,
                    current = R.drawable.continuous_reaching_4_gray,
                    titleRes = R.string.continuous_reaching_4,
                    goal = R.string.continuous_reaching_4_des,
                    iconRes = beanMap[42]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_5,
                    current = R.drawable.continuous_reaching_5_gray,
                    titleRes = R.string.continuous_reaching_5,
                    goal = R.string.continuous_reaching_5_des,
                    iconRes = beanMap[43]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_6,
                    current = R.drawable.continuous_reaching_6_gray,
                    titleRes = R.string.continuous_reaching_6,
                    goal = R.string.continuous_reaching_6_des,
                    iconRes = beanMap[44]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_7,
                    current = R.drawable.continuous_reaching_7_gray,
                    titleRes = R.string.continuous_reaching_7,
                    goal = R.string.continuous_reaching_7_des,
                    iconRes = beanMap[45]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_8,
                    current = R.drawable.continuous_reaching_8_gray,
                    titleRes = R.string.continuous_reaching_8,
                    goal = R.string.continuous_reaching_8_des,
                    iconRes = beanMap[46]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_9,
                    current = R.drawable.continuous_reaching_9_gray,
                    titleRes = R.string.continuous_reaching_9,
                    goal = R.string.continuous_reaching_9_des,
                    iconRes = beanMap[47]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_10,
                    current = R.drawable.continuous_reaching_10_gray,
                    titleRes = R.string.continuous_reaching_10,
                    goal = R.string.continuous_reaching_10_des,
                    iconRes = beanMap[48]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_11,
                    current = R.drawable.continuous_reaching_11_gray,
                    titleRes = R.string.continuous_reaching_11,
                    goal = R.string.continuous_reaching_11_des,
                    iconRes = beanMap[49]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_12,
                    current = R.drawable.continuous_reaching_12_gray,
                    titleRes = R.string.continuous_reaching_12,
                    goal = R.string.continuous_reaching_12_des,
                    iconRes = beanMap[50]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_13,
                    current = R.drawable.continuous_reaching_13_gray,
                    titleRes = R.string.continuous_reaching_13,
                    goal = R.string.continuous_reaching_13_des,
                    iconRes = beanMap[51]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_14,
                    current = R.drawable.continuous_reaching_14_gray,
                    titleRes = R.string.continuous_reaching_14,
                    goal = R.string.continuous_reaching_14_des,
                    iconRes = beanMap[52]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_15,
                    current = R.drawable.continuous_reaching_15_gray,
                    titleRes = R.string.continuous_reaching_15,
                    goal = R.string.continuous_reaching_15_des,
                    iconRes = beanMap[53]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_16,
                    current = R.drawable.continuous_reaching_16_gray,
                    titleRes = R.string.continuous_reaching_16,
                    goal = R.string.continuous_reaching_16_des,
                    iconRes = beanMap[54]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_17,
                    current = R.drawable.continuous_reaching_17_gray,
                    titleRes = R.string.continuous_reaching_17,
                    goal = R.string.continuous_reaching_17_des,
                    iconRes = beanMap[55]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_18,
                    current = R.drawable.continuous_reaching_18_gray,
                    titleRes = R.string.continuous_reaching_18,
                    goal = R.string.continuous_reaching_18_des,
                    iconRes = beanMap[56]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_19,
                    current = R.drawable.continuous_reaching_19_gray,
                    titleRes = R.string.continuous_reaching_19,
                    goal = R.string.continuous_reaching_19_des,
                    iconRes = beanMap[57]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_20,
                    current = R.drawable.continuous_reaching_20_gray,
                    titleRes = R.string.continuous_reaching_20,
                    goal = R.string.continuous_reaching_20_des,
                    iconRes = beanMap[58]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_21,
                    current = R.drawable.continuous_reaching_21_gray,
                    titleRes = R.string.continuous_reaching_21,
                    goal = R.string.continuous_reaching_21_des,
                    iconRes = beanMap[59]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_22,
                    current = R.drawable.continuous_reaching_22_gray,
                    titleRes = R.string.continuous_reaching_22,
                    goal = R.string.continuous_reaching_22_des,
                    iconRes = beanMap[60]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_23,
                    current = R.drawable.continuous_reaching_23_gray,
                    titleRes = R.string.continuous_reaching_23,
                    goal = R.string.continuous_reaching_23_des,
                    iconRes = beanMap[61]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.continuous_reaching_24,
                    current = R.drawable.continuous_reaching_24_gray,
                    titleRes = R.string.continuous_reaching_24,
                    goal = R.string.continuous_reaching_24_des,
                    iconRes = beanMap[62]?.reward_value ?: 0
            ))
        }
        val continuousReachingStrategies = arrayListOf<RewardStrategy>().apply {
            // The 20 passed here equals the largest fourth argument below, and every strategy in
            // this group shares the same history object.
            val history = FootstepRecorderProvider.getStepCountHistory(20)
            // Rows cycle through the thresholds 1000, 3000, 5000 and 8000 for each fourth-argument
            // value 2, 3, 7, 10, 14 and 20, and ids rise by one per row. For example, id 43 has
            // 1000 and 3 and is labelled "3/1000" in the analytics tables.
            add(ProgressAchievementStrategy(stepCount!!, history, 1000, 2, 39))
            add(ProgressAchievementStrategy(stepCount!!, history, 3000, 2, 40))
            add(ProgressAchievementStrategy(stepCount!!, history, 5000, 2, 41))
            add(ProgressAchievementStrategy(stepCount!!, history, 8000, 2, 42))
            add(ProgressAchievementStrategy(stepCount!!, history, 1000, 3, 43))
            add(ProgressAchievementStrategy(stepCount!!, history, 3000, 3, 44))
            add(ProgressAchievementStrategy(stepCount!!, history, 5000, 3, 45))
            add(ProgressAchievementStrategy(stepCount!!, history, 8000, 3, 46))
            add(ProgressAchievementStrategy(stepCount!!, history, 1000, 7, 47))
            add(ProgressAchievementStrategy(stepCount!!, history, 3000, 7, 48))
            add(ProgressAchievementStrategy(stepCount!!, history, 5000, 7, 49))
            add(ProgressAchievementStrategy(stepCount!!, history, 8000, 7, 50))
            add(ProgressAchievementStrategy(stepCount!!, history, 1000, 10, 51))
            add(ProgressAchievementStrategy(stepCount!!, history, 3000, 10, 52))
            add(ProgressAchievementStrategy(stepCount!!, history, 5000, 10, 53))
            add(ProgressAchievementStrategy(stepCount!!, history, 8000, 10, 54))
            add(ProgressAchievementStrategy(stepCount!!, history, 1000, 14, 55))
            add(ProgressAchievementStrategy(stepCount!!, history, 3000, 14, 56))
            add(ProgressAchievementStrategy(stepCount!!, history, 5000, 14, 57))
            add(ProgressAchievementStrategy(stepCount!!, history, 8000, 14, 58))
            add(ProgressAchievementStrategy(stepCount!!, history, 1000, 20, 59))
            add(ProgressAchievementStrategy(stepCount!!, history, 3000, 20, 60))
            add(ProgressAchievementStrategy(stepCount!!, history, 5000, 20, 61))
            add(ProgressAchievementStrategy(stepCount!!, history, 8000, 20, 62))
        }

        // Index pairing, as in the accumulated group. The two lists must have equal length and the
        // same order.
        val continuousReachingAdapterItems = arrayListOf<AchievementItem>().apply {
            for (i in continuousReachingAchievements.indices) {
                add(AchievementItem(this@AchievementActivity, continuousReachingAchievements[i], continuousReachingStrategies[i]))
            }
        }

        val continuousReachingOpenItems = arrayListOf<AbstractFlexibleItem<*>>().apply {
            var localAchievedCount = 0
            for (item in continuousReachingAdapterItems) {
                // Status 2 moves the item under the completed header. Any other status, including
                // a missing bean, keeps it here, and status 4 also counts it as achieved.
                if (beanMap[item.strategy.getMilestoneId()]?.status == 2) {
                    finishedItems += item
                } else {
                    this += item
                    if (beanMap[item.strategy.getMilestoneId()]?.status == 4) {
                        localAchievedCount++
                    }
                }
            }
            // Adds this group's achieved count to the screen total shown in the progress label.
            achievedCount += localAchievedCount
            continuousReachingGroup.subtitle = "$localAchievedCount"
            // Example: three open items at status 4 give a subtitle of "3" and a detail of "/24".
            continuousReachingGroup.detail = "/${continuousReachingAchievements.size}"
        }
        items += continuousReachingOpenItems
    }

    // Appends the first-breakthrough header and its seven milestones. These strategies use only
    // today's step count, so stepCount must be set before this runs. The lists are paired by index
    // and split into finished and open items in the same way as the other two groups.
    private fun addFirstBreakthroughGroup(beanMap: HashMap<Int, AchievementBean.DataBean>) {
        val firstBreakthroughGroup = TitledCountItem(getString(R.string.first_breakthrough))
        items += firstBreakthroughGroup

        // Milestone ids 32 to 38
        val firstBreakthroughAchievements = arrayListOf<Achievement>().apply {
            add(Achievement(
                    id = R.drawable.first_breakthrough_1,
                    current = R.drawable.first_breakthrough_1_gray,
                    titleRes = R.string.first_breakthrough_1,
                    goal = R.string.first_breakthrough_1_des,
                    iconRes = beanMap[32]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.first_breakthrough_2,
                    current = R.drawable.first_breakthrough_2_gray,
                    titleRes = R.string.first_breakthrough_2,
                    goal = R.string.first_breakthrough_2_des,
                    iconRes = beanMap[33]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.first_breakthrough_3,
                    current = R.drawable.first_breakthrough_3_gray,
                    titleRes = R.string.first_breakthrough_3,
                    goal = R.string.first_breakthrough_3_des,
                    iconRes = beanMap[34]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.first_breakthrough_4,
                    current = R.drawable.first_breakthrough_4_gray,
                    titleRes = R.string.first_breakthrough_4,
                    goal = R.string.first_breakthrough_4_des,
                    iconRes = beanMap[35]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.first_breakthrough_5,
                    current = R.drawable.first_breakthrough_5_gray,
                    titleRes = R.string.first_breakthrough_5,
                    goal = R.string.first_breakthrough_5_des,
                    iconRes = beanMap[36]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.first_breakthrough_6,
                    current = R.drawable.first_breakthrough_6_gray,
                    titleRes = R.string.first_breakthrough_6,
                    goal = R.string.first_breakthrough_6_des,
                    iconRes = beanMap[37]?.reward_value ?: 0
            ))
            add(Achievement(
                    id = R.drawable.first_breakthrough_7,
                    current = R.drawable.first_breakthrough_7_gray,
                    titleRes = R.string.first_breakthrough_7,
                    goal = R.string.first_breakthrough_7_des,
                    iconRes = beanMap[38]?.reward_value ?: 0
            ))
        }
        val firstBreakthroughStrategies = arrayListOf<RewardStrategy>().apply {
            // Each strategy gets today's count, a threshold from 1000 to 20000 and an id from 32
            // to 38. The threshold is also the analytics label for that id; for example, id 36 is
            // labelled "10000".
            add(CountAchievementStrategy(stepCount!!, 1000, 32))
            add(CountAchievementStrategy(stepCount!!, 3000, 33))
            add(CountAchievementStrategy(stepCount!!, 5000, 34))
            add(CountAchievementStrategy(stepCount!!, 8000, 35))
            add(CountAchievementStrategy(stepCount!!, 10000, 36))
            add(CountAchievementStrategy(stepCount!!, 15000, 37))
            add(CountAchievementStrategy(stepCount!!, 20000, 38))
        }

        // Index pairing, as in the other groups. Seven achievements need exactly seven strategies
        // in the same order.
        val firstBreakthroughAdapterItems = arrayListOf<AchievementItem>().apply {
            for (i in firstBreakthroughAchievements.indices) {
                add(AchievementItem(this@AchievementActivity, firstBreakthroughAchievements[i], firstBreakthroughStrategies[i]))
            }
        }

        val firstBreakthroughAdaptedItems = arrayListOf<AbstractFlexibleItem<*>>().apply {
            var localAchievedCount = 0
            // Status 2 moves the item to finishedItems; any other status keeps it in this section.
            for (item in firstBreakthroughAdapterItems) {
                if (beanMap[item.strategy.getMilestoneId()]?.status == 2) {
                    finishedItems += item
                } else {
                    this += item
                    if (beanMap[item.strategy.getMilestoneId()]?.status == 4) {
                        localAchievedCount++
                    }
                }
            }
            // The first-breakthrough group is built first, so its count starts the screen total.
            achievedCount += localAchievedCount
            firstBreakthroughGroup.subtitle = "$localAchievedCount"
            firstBreakthroughGroup.detail = "/${firstBreakthroughAchievements.size}"
        }
        // This section comes right after the completed header and the finished items, because
        // loadAchievements builds it first.
        items += firstBreakthroughAdaptedItems
    }

    companion object {

        /**
         * Request code used when starting ReceiveResultActivity; onActivityResult compares
         * requestCode against it.
         */
        private const val RESULT_CODE = 100

        /**
         * Logs a click for milestone ids 32 to 69 and ignores any other id. The label is the
         * CountAchievementStrategy step threshold, the ProgressAchievementStrategy fourth and third arguments as
         * "fourth/third", or the DistanceAchievement kilometers. It must stay in step with those
         * constructors and with the other two tables.
         */
        fun trackClicked(milestoneId: Int) {
            when (milestoneId) {
                32 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Clicked", "Origin", "1000")
                33 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Clicked", "Origin", "3000")
                34 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Clicked", "Origin", "5000")
                35 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Clicked", "Origin", "8000")
                36 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Clicked", "Origin", "10000")
                37 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Clicked", "Origin", "15000")
                38 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Clicked", "Origin", "20000")
                // The event name is matched as an exact literal. Changing its spelling here alone
                // would split one event into two names across the three tables.
                39 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "2/1000")
                40 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "2/3000")
                41 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "2/5000")
                42 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "2/8000")
                43 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "3/1000")
                44 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "3/3000")
                45 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "3/5000")
                46 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "3/8000")
                47 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "7/1000")
                48 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "7/3000")
                49 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "7/5000")
                50 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "7/8000")
                51 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "10/1000")
                52 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "10/3000")
                53 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "10/5000")
                54 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "10/8000")
                55 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "14/1000")
                56 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "14/3000")
                57 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "14/5000")
                58 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "14/8000")
                59 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "20/1000")
                60 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "20/3000")
                61 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "20/5000")
                62 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Clicked", "Origin", "20/8000")
                63 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Clicked", "Origin", "1")
                64 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Clicked", "Origin", "3")
                65 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Clicked", "Origin", "5")
                66 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Clicked", "Origin", "10")
                67 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Clicked", "Origin", "20")
                68 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Clicked", "Origin", "50")
                69 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Clicked", "Origin", "100")
            }
        }

        /**
         * Same id-to-label table as trackClicked, but with Viewed event names. In this screen it
         * runs only from the reward-ad success callback. Ids outside 32 to 69 log nothing. A new
         * milestone needs a case here, in trackClicked and in the received-logging loop in
         * onCreate.
         */
        fun trackViewed(milestoneId: Int) {
            when (milestoneId) {
                32 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Viewed", "Origin", "1000")
                33 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Viewed", "Origin", "3000")
                34 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Viewed", "Origin", "5000")
                35 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Viewed", "Origin", "8000")
                36 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Viewed", "Origin", "10000")
                37 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Viewed", "Origin", "15000")
                38 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Viewed", "Origin", "20000")
                39 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "2/1000")
                40 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "2/3000")
                41 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "2/5000")
                42 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "2/8000")
                43 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "3/1000")
                44 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "3/3000")
                45 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "3/5000")
                46 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "3/8000")
                47 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "7/1000")
                48 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "7/3000")
                49 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "7/5000")
                50 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "7/8000")
                51 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "10/1000")
                52 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "10/3000")
                53 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "10/5000")
                54 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "10/8000")
                55 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "14/1000")
                56 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "14/3000")
                57 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "14/5000")
                58 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "14/8000")
                59 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "20/1000")
                60 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "20/3000")
                61 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "20/5000")
                62 -> AnalyticsEvents.logEvent("Achieve_Consecutvie_Viewed", "Origin", "20/8000")
                63 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Viewed", "Origin", "1")
                64 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Viewed", "Origin", "3")
                65 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Viewed", "Origin", "5")
                66 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Viewed", "Origin", "10")
                67 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Viewed", "Origin", "20")
                68 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Viewed", "Origin", "50")
                69 -> AnalyticsEvents.logEvent("Achieve_Cumulative_Viewed", "Origin", "100")
            }
        }

    }

}
