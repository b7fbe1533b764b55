/*
 * Shows the achievement screen as a three-column grid of section headers and achievement cards,
 * and lets the user claim rewards or view details. loadAchievements queries MilestoneAgency,
 * builds a shared id-to-Achievement cache in AchievementCache once, and then rebuilds the one
 * items list through the three build*Section helpers, which also move server-received cards into
 * receivedItems and add to completedCount. A LiveData of bonus ids places a bonus header and bonus
 * rows at the top of the same list, and every rebuild ends with setItems and notifyDataSetChanged
 * on the shared adapter. Tapping a claimable card plays a reward ad and starts
 * ReceiveResultActivity for request 100; an OK result opens the detail overlay that showResult,
 * showResultAnimation and hideResult control. userLevel must be set before any load, because every
 * strategy built from it unwraps it with !!.
 */
package com.bridazo.test.achievement

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.requireView
import android.support.v4.content.ContextCompat
import android.support.v4.util.ArraySet
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bridazo.test.R
import com.bridazo.test.achievement.data.AchievementProvider
import com.bridazo.test.footsteprecorder.FootstepRecorderProvider
import com.bridazo.test.main.MainActivity
import com.bridazo.test.main.ReceiveResultActivity
import com.bridazo.test.main.walk.WalkFragment
import com.bridazo.test.main.walk.bonusdialog.AchievementBonusDialogFragment
import com.bridazo.test.main.widget.CountdownButton
import com.bridazo.test.model.MyViewModel
import com.bridazo.test.module.account.LoginByWeChatActivity
import com.bridazo.test.module.bytepower.milestone.bean.AchievementBean
import com.weldeza.sports.ads.Achievement
import com.weldeza.sports.ads.AchievementAdapter
import com.weldeza.sports.ads.AchievementCache
import com.weldeza.sports.ads.AchievementItem
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.BonusPreferences
import com.weldeza.sports.ads.ProgressAchievementStrategy
import com.weldeza.sports.ads.DefaultConfig
import com.weldeza.sports.ads.DistanceAchievement
import com.weldeza.sports.ads.CountAchievementStrategy
import eu.davidea.flexibleadapter.FlexibleAdapter
import com.weldeza.sports.ads.Logger
import com.weldeza.sports.ads.MilestoneAgency
import com.weldeza.sports.ads.AppNetworkUtils
import com.weldeza.sports.ads.Observer
import com.weldeza.sports.ads.RewardStrategy
import com.weldeza.sports.ads.StatusBarUtils
import com.weldeza.sports.ads.StepStats
import com.weldeza.sports.ads.TitledCountItem
import com.weldeza.sports.ads.ViewUtils

import java.text.SimpleDateFormat
import java.util.Locale

internal class AchievementFragment : Fragment() {

    /**
     * Host activity, assigned in onAttach by casting the context. It serves as the Context for
     * strings, drawables, cards and the reward ad, and because it is lateinit, reading it before
     * onAttach throws.
     */
    lateinit var activity: MainActivity
    /**
     * Count of server rows with status 4, summed by the three section builders and shown as the
     * numerator of the progress text. Each successful load resets it to zero before rebuilding.
     */
    private var completedCount: Int = 0
    /**
     * Created in onViewCreated around the items list and null before that. Every use goes through
     * ?., so a refresh attempted before the view exists is skipped.
     */
    private var adapter: FlexibleAdapter<AbstractFlexibleItem<*>>? = null
    /**
     * The single list the adapter displays. After a successful load the order is: bonus header and
     * bonus rows if there are any, the completed header, the received cards, then the first-time,
     * continuous and accumulated headers, each followed by its remaining cards.
     */
    private val items = ArrayList<AbstractFlexibleItem<*>>()
    /**
     * Cards whose server status is 2. The builders take them out of their own sections and they
     * are inserted under the completed header. onViewCreated also reads this list to log one
     * received event per card.
     */
    private val receivedItems = ArrayList<AbstractFlexibleItem<*>>()
    /**
     * Created once by the bonus observer and reused after that. It is set whenever bonusItems is
     * non-empty, and the !! in onSuccess relies on this.
     */
    private var bonusHeader: TitledCountItem? = null
    /**
     * Rows built from the achievementBonus ids. Each emission removes the old rows from items
     * before adding new ones, and onSuccess puts them back after clearing items.
     */
    private var bonusItems = ArrayList<AbstractFlexibleItem<*>>()

    /**
     * The last tapped card's achievement and strategy, kept so onActivityResult can open its
     * details when the result activity returns. They stay null until the first tap, and in that
     * case showResult does nothing.
     */
    private var pendingAchievement: Achievement? = null
    private var pendingStrategy: RewardStrategy? = null

    /**
     * Holds today's step count from StepStats and is refreshed before each load. Every strategy
     * constructor unwraps it with !!, so a load that runs while it is still null throws.
     */
    private var userLevel: Int? = null

    /**
     * Fills in and opens the detail overlay for one achievement. It does nothing while the overlay
     * is already VISIBLE or when achievement is null, so a second tap during display is ignored.
     * hideResult sets the view back to GONE, which lets the next call through. The branch taken
     * depends on AchievementProvider's received record for the milestone, not on the card's
     * strategy.
     */
    private fun showResult(milestoneId: Int, achievement: Achievement?) {
        val resultViewVisibility = requireView().findViewById<View>(R.id.resultView).visibility
        if (resultViewVisibility != View.VISIBLE && achievement != null) {
            // A clickable overlay consumes touches, so taps do not reach the list underneath.
            // hideResult turns this off again.
            requireView().findViewById<View>(R.id.resultView).isClickable = true
            // Received branch: uses achievement.id as the icon drawable and shows the received
            // date. It also shows the light image and hides the not-complete image and the action
            // button.
            if (AchievementProvider.AchievementHelper.hasTaskReceived(milestoneId)) {
                requireView().findViewById<ImageView>(R.id.taskIcon).setImageDrawable(
                    ContextCompat.getDrawable(activity, achievement.id)
                )
                // Formats the stored received time as year-month-day digits. The text color and
                // background are set directly on the view, with no spans.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)
                requireView().findViewById<TextView>(R.id.time).text =
                    sdf.format(AchievementProvider.AchievementHelper.getTaskReceivedTime(milestoneId))
                requireView().findViewById<TextView>(R.id.time).setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.achievement_text_color
                    )
                )
                requireView().findViewById<TextView>(R.id.time).background =
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.shape_get_coin_time_bg
                    )
                requireView().findViewById<ImageView>(R.id.noComplete).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.lightImageView).visibility =
                    View.VISIBLE
                requireView().findViewById<CountdownButton>(R.id.taskActionButton).visibility =
                    View.GONE
            } else {
                // Not-received branch: uses achievement.current as the icon and shows the reward
                // text instead of a date. A text color set earlier by the received branch can
                // remain on this view, but the two spans below cover the whole string and override
                // it.
                requireView().findViewById<ImageView>(R.id.taskIcon).setImageDrawable(
                    ContextCompat.getDrawable(activity, achievement.current)
                )
                // First six characters white, the reward amount highlighted
                val worth = activity.getString(R.string.achievement_worth, achievement.iconRes)
                val worthBuilder = SpannableStringBuilder(worth)
                // The formatted string must be at least six characters long, because the first
                // span ends at index 6 and setSpan throws when an end index passes the text
                // length. The second span then runs from index 6 to worth.length.
                worthBuilder.setSpan(ForegroundColorSpan(Color.WHITE), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                worthBuilder.setSpan(ForegroundColorSpan(0xFFFFDF00.toInt()), 6, worth.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                requireView().findViewById<TextView>(R.id.time).text = worthBuilder
                requireView().findViewById<TextView>(R.id.time).background =
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.shape_get_coin_time_bg
                    )
                requireView().findViewById<CountdownButton>(R.id.taskActionButton).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.noComplete).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.lightImageView).visibility =
                    View.INVISIBLE
            }

            // Title and description are set the same way in both branches, from titleRes and goal.
            requireView().findViewById<TextView>(R.id.achievementName)
                .setText(activity.getString(achievement.titleRes))
            requireView().findViewById<TextView>(R.id.des)
                .setText(activity.getString(achievement.goal))

            // The dimmed background and the close button both dismiss the overlay.
            // setOnClickListener replaces any earlier listener, so repeated shows do not stack
            // listeners.
            requireView().findViewById<FrameLayout>(R.id.bg).setOnClickListener {
                hideResult()
            }
            requireView().findViewById<AppCompatImageView>(R.id.closeView).setOnClickListener {
                hideResult()
            }
            // Called last, so every view is filled in before the overlay becomes visible and
            // starts scaling in.
            showResultAnimation()
        }
    }

    /**
     * Fetches milestones and rebuilds the list inside the callback. It runs on each account-ready
     * emission, each time the page becomes visible, and right after a reward ad succeeds, so it
     * can run many times. Each successful response starts from cleared lists and a zeroed count.
     */
    private fun loadAchievements() {
        MilestoneAgency.getInstance().queryAchievements(object :
            MilestoneAgency.AchievementCallback {
            override fun onSuccess(db: List<AchievementBean.DataBean>?) {
                // A null list leaves the screen as it was. An empty list still rebuilds the
                // screen, with every card unstatused and no received items.
                db ?: return
                items.clear()
                receivedItems.clear()
                completedCount = 0
                // The completed header goes in first, at index 0. Received cards are inserted
                // right after it later, and its count and subtitle are filled in at the end.
                val completedAdapterItem = TitledCountItem(activity.getString(R.string.completed))
                items.add(completedAdapterItem)

                // Indexes server rows by milestone_id; if two rows share an id, the later one
                // wins. An id with no row reads as null below, which gives a reward of 0 and a
                // card with no status.
                val serverAchievementMap = HashMap<Int, AchievementBean.DataBean>()
                for (achievement in db) {
                    serverAchievementMap[achievement.milestone_id] = achievement
                }
                // The shared cache is built only when it is null, so reward values come from the
                // first successful response and are reused until onFailure clears the cache. Its
                // 38 keys are 32 to 38 for first-time, 39 to 62 for continuous and 63 to 69 for
                // accumulated. Each entry holds a normal and a gray drawable, a title, a
                // description and the server reward_value.
                if (AchievementCache.achievementMap == null)  {
                    AchievementCache.achievementMap = HashMap()
                    AchievementCache.achievementMap?.let { map ->
                        map[32] = Achievement(R.drawable.first_breakthrough_1, R.drawable.first_breakthrough_1_gray, R.string.first_breakthrough_1, R.string.first_breakthrough_1_des, serverAchievementMap[32]?.reward_value?:0)
                        map[33] = Achievement(R.drawable.first_breakthrough_2, R.drawable.first_breakthrough_2_gray, R.string.first_breakthrough_2, R.string.first_breakthrough_2_des, serverAchievementMap[33]?.reward_value?:0)
                        map[34] = Achievement(R.drawable.first_breakthrough_3, R.drawable.first_breakthrough_3_gray, R.string.first_breakthrough_3, R.string.first_breakthrough_3_des, serverAchievementMap[34]?.reward_value?:0)
                        map[35] = Achievement(R.drawable.first_breakthrough_4, R.drawable.first_breakthrough_4_gray, R.string.first_breakthrough_4, R.string.first_breakthrough_4_des, serverAchievementMap[35]?.reward_value?:0)
                        map[36] = Achievement(R.drawable.first_breakthrough_5, R.drawable.first_breakthrough_5_gray, R.string.first_breakthrough_5, R.string.first_breakthrough_5_des, serverAchievementMap[36]?.reward_value?:0)
                        map[37] = Achievement(R.drawable.first_breakthrough_6, R.drawable.first_breakthrough_6_gray, R.string.first_breakthrough_6, R.string.first_breakthrough_6_des, serverAchievementMap[37]?.reward_value?:0)
                        map[38] = Achievement(R.drawable.first_breakthrough_7, R.drawable.first_breakthrough_7_gray, R.string.first_breakthrough_7, R.string.first_breakthrough_7_des, serverAchievementMap[38]?.reward_value?:0)
                        map[63] = Achievement(R.drawable.accumulated_kilometers_1, R.drawable.accumulated_kilometers_1_gray, R.string.accumulated_kilometers_1, R.string.accumulated_kilometers_1_des, serverAchievementMap[63]?.reward_value?:0)
                        map[64] = Achievement(R.drawable.accumulated_kilometers_2, R.drawable.accumulated_kilometers_2_gray, R.string.accumulated_kilometers_2, R.string.accumulated_kilometers_2_des, serverAchievementMap[64]?.reward_value?:0)
                        map[65] = Achievement(R.drawable.accumulated_kilometers_3, R.drawable.accumulated_kilometers_3_gray, R.string.accumulated_kilometers_3, R.string.accumulated_kilometers_3_des, serverAchievementMap[65]?.reward_value?:0)
                        map[66] = Achievement(R.drawable.accumulated_kilometers_4, R.drawable.accumulated_kilometers_4_gray, R.string.accumulated_kilometers_4, R.string.accumulated_kilometers_4_des, serverAchievementMap[66]?.reward_value?:0)
                        map[67] = Achievement(R.drawable.accumulated_kilometers_5, R.drawable.accumulated_kilometers_5_gray, R.string.accumulated_kilometers_5, R.string.accumulated_kilometers_5_des, serverAchievementMap[67]?.reward_value?:0)
                        map[68] = Achievement(R.drawable.accumulated_kilometers_6, R.drawable.accumulated_kilometers_6_gray, R.string.accumulated_kilometers_6, R.string.accumulated_kilometers_6_des, serverAchievementMap[68]?.reward_value?:0)
                        map[69] = Achievement(R.drawable.accumulated_kilometers_7, R.drawable.accumulated_kilometers_7_gray, R.string.accumulated_kilometers_7, R.string.accumulated_kilometers_7_des, serverAchievementMap[69]?.reward_value?:0)
                        map[39] = Achievement(R.drawable.continuous_reaching_1, R.drawable.continuous_reaching_1_gray, R.string.continuous_reaching_1, R.string.continuous_reaching_1_des, serverAchievementMap[39]?.reward_value?:0)
                        map[40] = Achievement(R.drawable.continuous_reaching_2, R.drawable.continuous_reaching_2_gray, R.string.continuous_reaching_2, R.string.continuous_reaching_2_des, serverAchievementMap[40]?.reward_value?:0)
                        map[41] = Achievement(R.drawable.continuous_reaching_3, R.drawable.continuous_reaching_3_gray, R.string.continuous_reaching_3, R.string.continuous_reaching_3_des, serverAchievementMap[41]?.reward_value?:0)
                        map[42] = Achievement(R.drawable.continuous_reaching_4, R.drawable.continuous_reaching_4_gray, R.string.continuous_reaching_4, R.string.continuous_reaching_4_des, serverAchievementMap[42]?.reward_value?:0)
                        map[43] = Achievement(R.drawable.continuous_reaching_5, R.drawable.continuous_reaching_5_gray, R.string.continuous_reaching_5, R.string.continuous_reaching_5_des, serverAchievementMap[43]?.reward_value?:0)
                        map[44] = Achievement(R.drawable.continuous_reaching_6, R.drawable.continuous_reaching_6_gray, R.string.continuous_reaching_6, R.string.continuous_reaching_6_des, serverAchievementMap[44]?.reward_value?:0)
                        map[45] = Achievement(R.drawable.continuous_reaching_7, R.drawable.continuous_reaching_7_gray, R.string.continuous_reaching_7, R.string.continuous_reaching_7_des, serverAchievementMap[45]?.reward_value?:0)
                        map[46] = Achievement(R.drawable.continuous_reaching_8, R.drawable.continuous_reaching_8_gray, R.string.continuous_reaching_8, R.string.continuous_reaching_8_des, serverAchievementMap[46]?.reward_value?:0)
                        map[47] = Achievement(R.drawable.continuous_reaching_9, R.drawable.continuous_reaching_9_gray, R.string.continuous_reaching_9, R.string.continuous_reaching_9_des, serverAchievementMap[47]?.reward_value?:0)
                        map[48] = Achievement(R.drawable.continuous_reaching_10, R.drawable.continuous_reaching_10_gray, R.string.continuous_reaching_10, R.string.continuous_reaching_10_des, serverAchievementMap[48]?.reward_value?:0)
                        map[49] = Achievement(R.drawable.continuous_reaching_11, R.drawable.continuous_reaching_11_gray, R.string.continuous_reaching_11, R.string.continuous_reaching_11_des, serverAchievementMap[49]?.reward_value?:0)
                        map[50] = Achievement(R.drawable.continuous_reaching_12, R.drawable.continuous_reaching_12_gray, R.string.continuous_reaching_12, R.string.continuous_reaching_12_des, serverAchievementMap[50]?.reward_value?:0)
                        map[51] = Achievement(R.drawable.continuous_reaching_13, R.drawable.continuous_reaching_13_gray, R.string.continuous_reaching_13, R.string.continuous_reaching_13_des, serverAchievementMap[51]?.reward_value?:0)
                        map[52] = Achievement(R.drawable.continuous_reaching_14, R.drawable.continuous_reaching_14_gray, R.string.continuous_reaching_14, R.string.continuous_reaching_14_des, serverAchievementMap[52]?.reward_value?:0)
                        map[53] = Achievement(R.drawable.continuous_reaching_15, R.drawable.continuous_reaching_15_gray, R.string.continuous_reaching_15, R.string.continuous_reaching_15_des, serverAchievementMap[53]?.reward_value?:0)
                        map[54] = Achievement(R.drawable.continuous_reaching_16, R.drawable.continuous_reaching_16_gray, R.string.continuous_reaching_16, R.string.continuous_reaching_16_des, serverAchievementMap[54]?.reward_value?:0)
                        map[55] = Achievement(R.drawable.continuous_reaching_17, R.drawable.continuous_reaching_17_gray, R.string.continuous_reaching_17, R.string.continuous_reaching_17_des, serverAchievementMap[55]?.reward_value?:0)
                        map[56] = Achievement(R.drawable.continuous_reaching_18, R.drawable.continuous_reaching_18_gray, R.string.continuous_reaching_18, R.string.continuous_reaching_18_des, serverAchievementMap[56]?.reward_value?:0)
                        map[57] = Achievement(R.drawable.continuous_reaching_19, R.drawable.continuous_reaching_19_gray, R.string.continuous_reaching_19, R.string.continuous_reaching_19_des, serverAchievementMap[57]?.reward_value?:0)
                        map[58] = Achievement(R.drawable.continuous_reaching_20, R.drawable.continuous_reaching_20_gray, R.string.continuous_reaching_20, R.string.continuous_reaching_20_des, serverAchievementMap[58]?.reward_value?:0)
                        map[59] = Achievement(R.drawable.continuous_reaching_21, R.drawable.continuous_reaching_21_gray, R.string.continuous_reaching_21, R.string.continuous_reaching_21_des, serverAchievementMap[59]?.reward_value?:0)
                        map[60] = Achievement(R.drawable.continuous_reaching_22, R.drawable.continuous_reaching_22_gray, R.string.continuous_reaching_22, R.string.continuous_reaching_22_des, serverAchievementMap[60]?.reward_value?:0)
                        map[61] = Achievement(R.drawable.continuous_reaching_23, R.drawable.continuous_reaching_23_gray, R.string.continuous_reaching_23, R.string.continuous_reaching_23_des, serverAchievementMap[61]?.reward_value?:0)
                        map[62] = Achievement(R.drawable.continuous_reaching_24, R.drawable.continuous_reaching_24_gray, R.string.continuous_reaching_24, R.string.continuous_reaching_24_des, serverAchievementMap[62]?.reward_value?:0)
                    }
                }
                // Sections are appended after the completed header in this order. Each builder
                // adds its header, moves status-2 cards into receivedItems and adds its own count
                // to completedCount.
                AchievementCache.achievementMap?.let { map ->
                    buildFirstTimeSection(serverAchievementMap, map)
                    buildContinuousSection(serverAchievementMap, map)
                    buildAccumulatedSection(serverAchievementMap, map)
                }
                // Index 1 is directly after the completed header, which is still at index 0 at
                // this point. Example: with two received cards, the list starts with the completed
                // header, card A, card B, then the first-time header.
                items.addAll(1, receivedItems)

                // When bonus rows exist, the bonus header goes to index 0 and its rows follow it,
                // pushing the completed header down. Only the bonus observer fills bonusItems, and
                // it also creates bonusHeader, so the !! holds.
                if (bonusItems.size > 0) {
                    items.add(0, bonusHeader!!)
                    items.addAll(1, bonusItems)
                }
                // Subtitles use the "(n)" form; for example, three received cards give "(3)".
                bonusHeader?.subtitle = "("+bonusItems.size.toString()+")"
                completedAdapterItem.count = receivedItems.size
                completedAdapterItem.subtitle = "("+receivedItems.size.toString()+")"
                // The denominator is fixed at 38, the number of cached achievements, while the
                // numerator counts only status-4 rows. Because of getView()?., this does nothing
                // when the view is gone.
                getView()?.findViewById<TextView>(R.id.progress)?.text = "$completedCount/38"

                // setItems passes the rebuilt list to FlexibleAdapter, and notifyDataSetChanged
                // then rebinds every row.
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                // Setting pendingIds on the bonus LiveData runs the bonus observer once it is
                // active. The observer removes the bonus rows just added, rebuilds them from the
                // ids and keeps the header at the top.
                MyViewModel.instance?.achievementBonus?.value = MyViewModel.pendingIds
            }

            override fun onFailure() {
                // Without cards on screen, the sections are built from the cached map with no
                // statuses.
                AchievementCache.achievementMap?.takeIf { items.none { it is AchievementAdapter } }?.let { map ->
                    buildFirstTimeSection(null, map)
                    buildContinuousSection(null, map)
                    buildAccumulatedSection(null, map)
                }
                // Clearing the cache makes the next successful load rebuild it with current reward
                // values from the server.
                AchievementCache.achievementMap = null

                // The adapter is refreshed even when nothing was rebuilt, so it always matches
                // items.
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
            }
        })


    }

    /**
     * Builds the accumulated-distance section for ids 63 to 69, pairing distance strategies with
     * the cached achievements by position. With a null server map, every card stays in the section
     * and the count is 0.
     */
    private fun buildAccumulatedSection(serverAchievementMap: HashMap<Int, AchievementBean.DataBean>?, map: HashMap<Int, Achievement>) {
        val titledAdapterItem = TitledCountItem(activity.getString(R.string.accumulated_kilometers))
        items.add(titledAdapterItem)
        val accumulatedAchievements = ArrayList<Achievement>()
        // Each id is looked up on its own, and a missing key is skipped. The loop below pairs by
        // index, so with all seven keys present, position i is id 63+i in both lists.
        map[63]?.let { accumulatedAchievements.add(it) }
        map[64]?.let { accumulatedAchievements.add(it) }
        map[65]?.let { accumulatedAchievements.add(it) }
        map[66]?.let { accumulatedAchievements.add(it) }
        map[67]?.let { accumulatedAchievements.add(it) }
        map[68]?.let { accumulatedAchievements.add(it) }
        map[69]?.let { accumulatedAchievements.add(it) }

        val accumulatedStrategies = ArrayList<RewardStrategy>()

        // The total is the recorded kilometers plus today's steps times 6 divided by 10000f. The
        // integer product is computed first and the division is done in float, so for example 5000
        // steps today add 3.0.
        val accumulatedKilometers = FootstepRecorderProvider.getAccumulatedKilometers() + StepStats.getTodayStepCount() * 6 / 10000f

        // The second argument runs 1, 3, 5, 10, 20, 50, 100 for ids 63 to 69, the same values
        // logged as Origin for these ids. All seven strategies share one distance value.
        accumulatedStrategies.add(DistanceAchievement(accumulatedKilometers, 1, 63))
        accumulatedStrategies.add(DistanceAchievement(accumulatedKilometers, 3, 64))
        accumulatedStrategies.add(DistanceAchievement(accumulatedKilometers, 5, 65))
        accumulatedStrategies.add(DistanceAchievement(accumulatedKilometers, 10, 66))
        accumulatedStrategies.add(DistanceAchievement(accumulatedKilometers, 20, 67))
        accumulatedStrategies.add(DistanceAchievement(accumulatedKilometers, 50, 68))
        accumulatedStrategies.add(DistanceAchievement(accumulatedKilometers, 100, 69))
        val accumulatedAchievementItems = ArrayList<AchievementAdapter>()

        // Pairing walks the achievement list's indices, so only as many strategies are used as
        // achievements were found.
        for (i in accumulatedAchievements.indices) {
            val achievement = accumulatedAchievements[i]
            val strategy = accumulatedStrategies[i]
            accumulatedAchievementItems.add(AchievementAdapter(activity, achievement, strategy))
        }

        val tempAccumulatedList = ArrayList<AbstractFlexibleItem<*>>()
        var sectionCompletedCount = 0
        // Each card is routed as follows. With no server map it stays here. Status 2 moves it to
        // receivedItems. Any other status, or no row, keeps it here, and status 4 also counts it.
        // Example: statuses 4, 2, 4 and four with no row give a section of six cards, a count of 2
        // and one received card.
        for (item in accumulatedAchievementItems) {
            if (serverAchievementMap == null) {
                tempAccumulatedList.add(item)
                continue
            }
            if (serverAchievementMap[item.strategy.milestoneId]?.status == 2) {
                receivedItems.add(item)
            }else {
                tempAccumulatedList.add(item)
                if (serverAchievementMap[item.strategy.milestoneId]?.status == 4) {
                    sectionCompletedCount++
                }
            }
        }
        // The section count is added to the page total. The header shows it as the subtitle and
        // the strategy count as the detail, so in the example above it reads "2" and "/7".
        completedCount += sectionCompletedCount
        titledAdapterItem.subtitle = sectionCompletedCount.toString()
        titledAdapterItem.detail = "/"+accumulatedStrategies.size
        items.addAll(tempAccumulatedList)
    }

    /**
     * Builds the continuous section for ids 39 to 62, the largest of the three, with the same
     * routing and counting as the other builders.
     */
    private fun buildContinuousSection(serverAchievementMap: HashMap<Int, AchievementBean.DataBean>?, map: HashMap<Int, Achievement>) {
        val titledAdapterItem = TitledCountItem(activity.getString(R.string.continuous_reaching))
        items.add(titledAdapterItem)
        val continuousAchievements = ArrayList<Achievement>()
        // Missing ids are skipped. With all 24 present, position i holds id 39+i and matches the
        // strategy added at the same position below.
        map[39]?.let { continuousAchievements.add(it) }
        map[40]?.let { continuousAchievements.add(it) }
        map[41]?.let { continuousAchievements.add(it) }
        map[42]?.let { continuousAchievements.add(it) }
        map[43]?.let { continuousAchievements.add(it) }
        map[44]?.let { continuousAchievements.add(it) }
        map[45]?.let { continuousAchievements.add(it) }
        map[46]?.let { continuousAchievements.add(it) }
        map[47]?.let { continuousAchievements.add(it) }
        map[48]?.let { continuousAchievements.add(it) }
        map[49]?.let { continuousAchievements.add(it) }
        map[50]?.let { continuousAchievements.add(it) }
        map[51]?.let { continuousAchievements.add(it) }
        map[52]?.let { continuousAchievements.add(it) }
        map[53]?.let { continuousAchievements.add(it) }
        map[54]?.let { continuousAchievements.add(it) }
        map[55]?.let { continuousAchievements.add(it) }
        map[56]?.let { continuousAchievements.add(it) }
        map[57]?.let { continuousAchievements.add(it) }
        map[58]?.let { continuousAchievements.add(it) }
        map[59]?.let { continuousAchievements.add(it) }
        map[60]?.let { continuousAchievements.add(it) }
        map[61]?.let { continuousAchievements.add(it) }
        map[62]?.let { continuousAchievements.add(it) }
        val continuousStrategies = ArrayList<RewardStrategy>()

        // One history is fetched and shared by all 24 strategies. The argument 20 equals the
        // largest second value used below.
        val stepCountHistory =
            FootstepRecorderProvider.getStepCountHistory(20)

        // The strategies follow a fixed grid. The second value steps through 2, 3, 7, 10, 14, 20,
        // and within each the threshold steps through 1000, 3000, 5000, 8000, giving ids 39 to 62
        // in order. The analytics labels use the same "second/threshold" form; for example, id 45
        // is 3/5000.
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                1000,
                2,
                39
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                3000,
                2,
                40
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                5000,
                2,
                41
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                8000,
                2,
                42
            )
        )

        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                1000,
                3,
                43
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                3000,
                3,
                44
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                5000,
                3,
                45
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                8000,
                3,
                46
            )
        )

        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                1000,
                7,
                47
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                3000,
                7,
                48
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                5000,
                7,
                49
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                8000,
                7,
                50
            )
        )

        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                1000,
                10,
                51
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                3000,
                10,
                52
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                5000,
                10,
                53
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                8000,
                10,
                54
            )
        )

        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                1000,
                14,
                55
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                3000,
                14,
                56
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                5000,
                14,
                57
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                8000,
                14,
                58
            )
        )

        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                1000,
                20,
                59
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                3000,
                20,
                60
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                5000,
                20,
                61
            )
        )
        continuousStrategies.add(
            ProgressAchievementStrategy(
                userLevel!!,
                stepCountHistory,
                8000,
                20,
                62
            )
        )
        // Each card gets the activity, its cached achievement and the strategy at the same
        // position.
        val continuousAchievementItems = ArrayList<AchievementAdapter>()

        // Pairing is by position, as in the other builders, so the order of the map lookups above
        // must match the order of the strategies.
        for (i in continuousAchievements.indices) {
            val achievement = continuousAchievements[i]
            val strategy = continuousStrategies[i]
            continuousAchievementItems.add(AchievementAdapter(activity, achievement, strategy))
        }

        val tempContinuouesList = ArrayList<AbstractFlexibleItem<*>>()
        var sectionCompletedCount = 0
        // Same routing as the accumulated section: status 2 goes to received, status 4 is counted,
        // and anything else just stays listed.
        for (item in continuousAchievementItems){
            if (serverAchievementMap == null) {
                tempContinuouesList.add(item)
                continue
            }
            if (serverAchievementMap[item.strategy.milestoneId]?.status == 2) {
                receivedItems.add(item)
            }else {
                tempContinuouesList.add(item)
                if (serverAchievementMap[item.strategy.milestoneId]?.status == 4) {
                    sectionCompletedCount++
                }
            }
        }
        completedCount += sectionCompletedCount
        titledAdapterItem.subtitle = sectionCompletedCount.toString()
        // The detail here is always "/24", taken from the strategy list size rather than the
        // number of cards found.
        titledAdapterItem.detail = "/"+continuousStrategies.size

        items.addAll(tempContinuouesList)
    }

    /**
     * Builds the first-time section for ids 32 to 38 from count strategies. It runs first, so its
     * header comes right after the received cards.
     */
    private fun buildFirstTimeSection(serverAchievementMap: HashMap<Int, AchievementBean.DataBean>?, map: HashMap<Int, Achievement>) {
        val titledAdapterItem = TitledCountItem(activity.getString(R.string.first_breakthrough))
        items.add(titledAdapterItem)
        val firstTimeAchievements = ArrayList<Achievement>()
        map[32]?.let { firstTimeAchievements.add(it) }
        map[33]?.let { firstTimeAchievements.add(it) }
        map[34]?.let { firstTimeAchievements.add(it) }
        map[35]?.let { firstTimeAchievements.add(it) }
        map[36]?.let { firstTimeAchievements.add(it) }
        map[37]?.let { firstTimeAchievements.add(it) }
        map[38]?.let { firstTimeAchievements.add(it) }

        val firstTimeStrategies = ArrayList<RewardStrategy>()

        // The thresholds 1000, 3000, 5000, 8000, 10000, 15000, 20000 match the Origin labels
        // logged for ids 32 to 38. Each one reads userLevel through !!.
        firstTimeStrategies.add(CountAchievementStrategy(userLevel!!, 1000, 32))
        firstTimeStrategies.add(CountAchievementStrategy(userLevel!!, 3000, 33))
        firstTimeStrategies.add(CountAchievementStrategy(userLevel!!, 5000, 34))
        firstTimeStrategies.add(CountAchievementStrategy(userLevel!!, 8000, 35))
        firstTimeStrategies.add(CountAchievementStrategy(userLevel!!, 10000, 36))
        firstTimeStrategies.add(CountAchievementStrategy(userLevel!!, 15000, 37))
        firstTimeStrategies.add(CountAchievementStrategy(userLevel!!, 20000, 38))

        val firstTimeAchievementItems = ArrayList<AchievementAdapter>()

        for (i in firstTimeAchievements.indices) {
            val achievement = firstTimeAchievements[i]
            val strategy = firstTimeStrategies[i]
            firstTimeAchievementItems.add(AchievementAdapter(activity, achievement, strategy))
        }

        val tempFirstTimeList = ArrayList<AbstractFlexibleItem<*>>()
        var sectionCompletedCount = 0
        // Routing matches the other sections. With a null server map, all seven cards stay here
        // and the header shows "0" and "/7".
        for (item in firstTimeAchievementItems) {
            if (serverAchievementMap == null) {
                tempFirstTimeList.add(item)
                continue
            }
            if (serverAchievementMap[item.strategy.milestoneId]?.status == 2) {
                receivedItems.add(item)
            }else {
                tempFirstTimeList.add(item)
                if (serverAchievementMap[item.strategy.milestoneId]?.status == 4) {
                    sectionCompletedCount++
                }
            }
        }
        completedCount += sectionCompletedCount
        titledAdapterItem.subtitle = sectionCompletedCount.toString()
        titledAdapterItem.detail = "/"+firstTimeStrategies.size

        items.addAll(tempFirstTimeList)
    }

    /**
     * Makes the overlay visible and plays five animators together. The icon and the not-complete
     * image scale from 0.8 to 1 on both axes while the background fades in from transparent. The
     * set's 140 ms duration overrides each child's own duration. The overlay root's alpha is not
     * animated here, so it relies on hideResult having restored it to 1.
     */
    private fun showResultAnimation() {
        requireView().findViewById<View>(R.id.resultView).visibility = View.VISIBLE

        val taskIconScaleXAnimator =
            ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.taskIcon), "scaleX", 0.8f, 1f)
        taskIconScaleXAnimator.interpolator = LinearInterpolator()
        val taskIconScaleYAnimator =
            ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.taskIcon), "scaleY", 0.8f, 1f)
        taskIconScaleYAnimator.interpolator = LinearInterpolator()
        val giftTextScaleXAnimator =
            ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.noComplete), "scaleX", 0.8f, 1f)
        giftTextScaleXAnimator.interpolator = LinearInterpolator()
        val giftTextScaleYAnimator =
            ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.noComplete), "scaleY", 0.8f, 1f)
        giftTextScaleYAnimator.interpolator = LinearInterpolator()
        val bgAlphaAnimator =
            ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.bg), "alpha", 0f, 1f)
        bgAlphaAnimator.interpolator = LinearInterpolator()
        val animatorSet = AnimatorSet()
        animatorSet.duration = 140
        animatorSet.play(taskIconScaleXAnimator).with(taskIconScaleYAnimator)
            .with(giftTextScaleXAnimator).with(giftTextScaleYAnimator).with(bgAlphaAnimator)
        animatorSet.start()
    }

    /**
     * Fades the whole overlay from opaque to transparent over 80 ms and hides it only when the
     * fade ends.
     */
    private fun hideResult() {
        val hideMenuAnimator =
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.resultView), "alpha", 1f, 0f)
        hideMenuAnimator.duration = 80
        hideMenuAnimator.interpolator = LinearInterpolator()
        hideMenuAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Alpha is restored before hiding, so the next showResultAnimation, which does not
                // touch this view's alpha, shows it opaque. Setting GONE reopens the guard in
                // showResult, and turning off clickability lets touches reach the list again.
                requireView().findViewById<View>(R.id.resultView).alpha = 1f
                requireView().findViewById<View>(R.id.resultView).visibility = View.GONE
                requireView().findViewById<View>(R.id.resultView).isClickable = false
                // Clears any view animation on the light image and hides it. showResult makes it
                // visible again only for received achievements.
                requireView().findViewById<ImageView>(R.id.lightImageView).clearAnimation()
                requireView().findViewById<ImageView>(R.id.lightImageView).visibility = View.GONE
            }

            // Nothing is reset on cancel, so the overlay keeps whatever alpha it had reached and
            // stays visible.
            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        hideMenuAnimator.start()
    }

    /**
     * Request code 100 is the one used after a reward ad succeeds. On RESULT_OK the remembered
     * card's details open. A missing strategy passes milestone 0, and a missing achievement makes
     * showResult do nothing. Other results only reach the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                showResult(pendingStrategy?.milestoneId ?: 0, pendingAchievement)
            }
        }
    }

    /**
     * The cast throws ClassCastException when the host is not a MainActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_achievement, container, false)
    }

    /**
     * Sets up status bar spacing, observers, the adapter and the grid. The order matters:
     * userLevel is set before the observers that trigger loads are registered. LiveData observers
     * deliver only once the view lifecycle is started, after this method has created the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(activity)
        StatusBarUtils.setTranslucentStatusBarView(activity)
        // The spacer view takes the status bar height and the app bar is pushed down by the same
        // amount, so content starts below the transparent status bar. Both changes apply to the
        // freshly inflated layout params, so each new view gets the offset once.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
        requireView().findViewById<View>(R.id.statusBarView).layoutParams.height = statusBarHeight
        val appLayoutParams = requireView().findViewById<AppBarLayout>(R.id.appBarLayout).layoutParams as CoordinatorLayout.LayoutParams
        appLayoutParams.topMargin = appLayoutParams.topMargin + statusBarHeight
        userLevel = StepStats.getTodayStepCount()
        // The grid has three columns. Headers fill a whole row through the span lookup and each
        // card takes one column, so cards sit three to a row. Example: a section header at
        // position 4 spans its row, and the next three cards share the following row.
        val layoutManager = GridLayoutManager(activity, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Headers get all 3 spans. Cards, bonus rows and a position with no item get 1.
                return if (adapter?.getItem(position) is TitledCountItem) 3 else 1
            }
        }
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only the last adapter position gets a bottom offset, leaving 56 dp of empty
                // space below the final row.
                val itemPosition = parent.getChildAdapterPosition(view)
                val itemCount = adapter?.itemCount ?: 0
                if (itemPosition == itemCount - 1) {
                    outRect.bottom = ViewUtils.dpToPx(56)
                }
            }
        }
        // Tapping the shield opens LoginByWeChatActivity and logs the click. The account-ready
        // observer below shows or hides the shield.
        requireView().findViewById<View>(R.id.shield_view).setOnClickListener{
            Logger.d("Achievement.AchievementFragment", "sheld click")
            val intent = Intent(activity, LoginByWeChatActivity::class.java)
            startActivity(intent)
            AnalyticsEvents.logEvent("Shield_View_Clicked", "Page", "GoldcoinPage")
        }
        // Each account-ready emission shows the shield for false or null and hides it for true,
        // then reloads, so signing in refreshes the list.
        MyViewModel.instance?.isUserAccountReady()?.observe(viewLifecycleOwner, Observer<Boolean?> { t ->
            requireView().findViewById<View>(R.id.shield_view).visibility = if (t?: false) View.GONE else View.VISIBLE
            loadAchievements()
        })
        // When bonus is enabled, the second description shows the rest end time as month-day in
        // the default locale; otherwise the text is cleared. Every emission rebinds all rows.
        MyViewModel.instance?.isBonusEnable()?.observe(viewLifecycleOwner, Observer<Boolean?> { t ->
            if (t == true){
                getView()?.findViewById<TextView>(R.id.achievement_des_second)?.let {
                    it.text = String.format(resources.getString(R.string.achievement_des_2), SimpleDateFormat("MM-dd", Locale.getDefault()).format(BonusPreferences.Settings2.getRestEndTime()))
                }
            }else{
                getView()?.findViewById<TextView>(R.id.achievement_des_second)?.let {
                    it.text = ""
                }
            }
            adapter?.notifyDataSetChanged()
        })
        // Rebuilds the bonus block at the top of items. Old rows are removed first, so repeated
        // emissions do not duplicate them. A null value makes t!! throw. mapNotNullTo drops ids
        // that are not in the cache, and nothing is added when the cache itself is null.
        MyViewModel.instance?.achievementBonus?.observe(viewLifecycleOwner, Observer<ArraySet<Int>?> { t ->
            items.removeAll(bonusItems)
            bonusItems.clear()
            if (t!!.size > 0) {
                AchievementCache.achievementMap?.let { map ->
                    t.mapNotNullTo(ArrayList<Achievement>()) {
                        map[it]
                    }.let { list ->
                        for (item in list) {
                            bonusItems.add(AchievementItem(activity, item))
                        }
                    }
                    // The header is created once and reused. Later emissions put it back at the
                    // top if it is missing, then update its subtitle and the items below it.
                    if (bonusHeader == null) {
                        bonusHeader = TitledCountItem(activity.getString(R.string.text_achievement_bonus))
                        // The header is added at this point only if the LiveData's current value
                        // is non-empty. Either way, the identity check below puts it at index 0
                        // when it is absent.
                        if (MyViewModel.instance?.achievementBonus?.value?.size == 0) {
                        } else {
                            items.add(0, bonusHeader!!)
                        }
                    }
                    bonusHeader?.let { header -> if (items.none { it === header }) items.add(0, header) }
                    bonusHeader?.subtitle = "("+bonusItems.size.toString()+")"
                    // Index 1 relies on the header being at index 0, which the line above ensures
                    // when it was absent. The bonus rows then appear directly under it, in the
                    // order of the ids.
                    items.addAll(1, bonusItems)
                }
            } else {
                // For an empty id set only the header is left to remove, because its rows were
                // already removed and cleared at the top.
                bonusHeader?.apply { items.remove(this) }
            }
            // setItems runs after both branches, so an emission with a null cache still passes the
            // list without the removed bonus rows to the adapter.
            adapter?.setItems(items)

            adapter?.notifyDataSetChanged()
        })
        // Logs one received event per card left in receivedItems by an earlier load. The
        // fragment's fields outlive its view, so this also fires when the view is recreated. When
        // no load has run yet, the list is empty and nothing is logged. The cast holds because
        // only AchievementAdapter cards are added to receivedItems.
        for (receivedItem in receivedItems) {
            when ((receivedItem as AchievementAdapter).strategy.milestoneId) {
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
        // The adapter wraps the same items list that the load and bonus code change, so later
        // setItems calls pass this list again.
        adapter = FlexibleAdapter(items)
        adapter?.onItemClickListener = object : FlexibleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int): Boolean {
                // A card tap stores the card, then either starts the reward flow or opens details.
                // A bonus row tap opens the bonus dialog. Every tap reports itself as handled by
                // returning true.
                val adapterItem = adapter?.getItem(position)
                if (adapterItem is AchievementAdapter) {
                    pendingAchievement = adapterItem.achievement
                    pendingStrategy = adapterItem.strategy

                    // The reward flow runs only when the strategy is ready to reward and not yet
                    // completed. Any other card opens the detail overlay.
                    if (adapterItem.strategy.isReadyToReward && !adapterItem.strategy.isCompleted) {
                        // Without a network the toast is shown and the tap ends here, before the
                        // progress view appears.
                        if (!AppNetworkUtils.isNetworkAvailable()) {
                            AppNetworkUtils.showToastOnce(activity.getString(R.string.toast_no_network))
                            return true
                        }
                        getView()?.findViewById<FrameLayout>(R.id.progressbarView)?.visibility =
                            View.VISIBLE
                        // The first lambda is the success path: it starts ReceiveResultActivity
                        // for request 100 with the reward amount, reloads the list and logs a
                        // viewed event. The second is the failure path: it hides the progress view
                        // and shows a toast. onResume also hides the progress view when the user
                        // comes back.
                        adapterItem.strategy.showRewardAd(activity, {
                            val intent = Intent(
                                activity,
                                ReceiveResultActivity::class.java
                            )
                            // The extras carry the action id, the coin count taken from
                            // achievement.iconRes, a single-reward flag and the entrance name.
                            // onActivityResult handles the reply.
                            intent.putExtra("EXTRA_KEY_ACTION_ID", 63)
                            intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", adapterItem.achievement.iconRes)
                            intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", false)
                            intent.putExtra("EXTRA_KEY_ENTRANCE", "Achieve")
                            startActivityForResult(intent, 100)
                            loadAchievements()
                            // Viewed events use the same Origin labels as the received and clicked
                            // events, keyed by milestone id. Ids outside 32 to 69 log nothing.
                            when(adapterItem.strategy.milestoneId) {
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

                        }, {
                            getView()?.findViewById<FrameLayout>(R.id.progressbarView)
                                ?.visibility = View.GONE
                            Toast.makeText(activity, R.string.reward_fail, Toast.LENGTH_SHORT).show()
                        })
                        
                        // Click events are logged as soon as showRewardAd returns, whatever the
                        // outcome of the ad.
                        when(adapterItem.strategy.milestoneId) {
                            32 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Clicked", "Origin", "1000")
                            33 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Clicked", "Origin", "3000")
                            34 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Clicked", "Origin", "5000")
                            35 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Clicked", "Origin", "8000")
                            36 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Clicked", "Origin", "10000")
                            37 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Clicked", "Origin", "15000")
                            38 -> AnalyticsEvents.logEvent("Achieve_FirstTime_Clicked", "Origin", "20000")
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
                    } else {
                        // The milestone id goes to the received check in showResult.
                        // pendingAchievement was set above from the same card.
                        showResult(adapterItem.strategy.milestoneId, pendingAchievement)
                    }
                } else if (adapterItem is AchievementItem) {
                    // position - 1 turns the adapter row into an index in pendingIds. This assumes
                    // the bonus header is at position 0 and the bonus rows follow it in the set's
                    // order, so the first bonus row at position 1 reads index 0. A null pendingIds
                    // skips the dialog but still logs the click.
                    val achievementBonusDialogFragment = AchievementBonusDialogFragment()
                    val bundle = Bundle()
                    val pendingIds = MyViewModel.pendingIds
                    pendingIds?.valueAt(position - 1)?.let {
                        bundle.putInt("KEY_ACHIEVEMENT_ID", it)
                        // KEY_WITH_AD is true once the stored rewarded-time count reaches the
                        // configured NoVideoTimes value, which defaults to 1. For example, a count
                        // of 0 gives false, and a count of 1 with the default gives true.
                        if (BonusPreferences.Settings2.getRewardedTime() >= DefaultConfig.getIntWithDefault(1, "Application", "Modules", "CashWithdraw", "NoVideoTimes")) {
                            bundle.putBoolean("KEY_WITH_AD", true)
                        } else {
                            bundle.putBoolean("KEY_WITH_AD", false)
                        }
                        achievementBonusDialogFragment.arguments = bundle
                        // The dialog is shown with the fragment manager obtained from
                        // WalkFragment, not this fragment's own.
                        achievementBonusDialogFragment.show(WalkFragment.getFragmentManager(), "achievementBonusDialogFragment")
                    }
                    AnalyticsEvents.logEvent("Achievement_CashPackage_Clicked", "origin", "achievementpage")
                }

                return true
            }
        }
        // The decoration, adapter and grid manager are attached to the list last, after the click
        // listener is set.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = true
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
    }

    override fun onResume() {
        super.onResume()

        // Hides the loading overlay that was shown while a reward ad started, for example when the
        // user returns from the ad or the result activity.
        view?.findViewById<FrameLayout>(R.id.progressbarView)?.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The home button finishes the host activity; other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            activity.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each time the page becomes visible, it logs the bonus views, refreshes userLevel from
     * today's steps and reloads, so the list reflects the latest step count. Becoming hidden does
     * nothing beyond the superclass call.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The same event is logged once per pending id; for example, three bonus ids send
            // three identical events.
            MyViewModel.instance?.achievementBonus?.value?.forEach {
                AnalyticsEvents.logEvent("Achievement_CashPackage_Viewed", "Origin", "achievementpage")
            }
            userLevel = StepStats.getTodayStepCount()
            loadAchievements()
        }
    }
}
