/*
 * Hosts a short-video feed fragment built by ShortVideoHolder. Over it sit a CircleProgressWidget
 * ring that tracks playback and a shield view that sends users without a ready account to the
 * WeChat login screen. The inner feed fragment is created in onViewCreated, but it is only added
 * into R.id.shortVideo the first time the page becomes visible, and lifecycle calls are forwarded
 * to it by hand. Feed callbacks write currentPosition and playStates, and the ring's pending-task
 * callback reads them to decide whether to resume. Two MyViewModel observers switch the shield and
 * ring on account readiness and on the duty phase.
 */
package com.bridazo.test.main.shortvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bridazo.test.HSAppCompatActivity
import com.bridazo.test.R
import com.bridazo.test.model.MyViewModel
import com.bridazo.test.module.account.LoginByWeChatActivity
import com.bridazo.test.view.CircleProgressWidget
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.DutyPhase
import com.weldeza.sports.ads.Logger
import com.weldeza.sports.ads.Observer
import com.weldeza.sports.ads.ShortVideoDrawListener
import com.weldeza.sports.ads.ShortVideoDuty
import com.weldeza.sports.ads.ShortVideoHolder

class ShortVideoFragment : Fragment() {
    /**
     * Set in onAttach and used as the Intent context when opening the login screen.
     */
    private lateinit var activity:HSAppCompatActivity
    /**
     * Stays null until onViewCreated, so the lifecycle forwards below do nothing before then.
     */
    private var innerFragment: Fragment? = null
    /**
     * Changed only by onDPPageChange while the account is ready, and used as the key into
     * playStates.
     */
    var currentPosition = 0
    // Per page position: the playing video's group id and whether the progress had been paused mid-way
    val playStates = hashMapOf<Int, Pair<Long, Boolean>>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not an HSAppCompatActivity.
        activity = context as HSAppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_short_video, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forwarded by hand to the feed fragment; does nothing while innerFragment is still null.
        innerFragment?.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        innerFragment?.onPause()
    }

    override fun onResume() {
        super.onResume()
        innerFragment?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getView()?.findViewById<View>(R.id.short_video_shield_view))?.setOnClickListener {
            Logger.log("ShortVideoFragment", "sheld click")
            val intent = Intent(activity,LoginByWeChatActivity::class.java)
            startActivity(intent)
            AnalyticsEvents.logEvent("Shield_View_Clicked", "Page", "ShortVideoPage")
        }
        // When the ring finishes, it shows the latest duty progress as rewarded coins and replays
        // its entry animation. The current duty is then told its task stopped, and that call
        // happens even when no duty info is present.
        val ringCallback = object : CircleProgressWidget.AnimatorCallback {
            override fun onFinished() {
                MyViewModel.getInstance()?.shortVideoDutyInfo?.value?.let { dutyState ->
                    (getView()?.findViewById<CircleProgressWidget>(R.id.progress))?.setRewardedCoin(dutyState.progress)
                    (getView()?.findViewById<CircleProgressWidget>(R.id.progress))?.playEntryAnimation()
                }
                ShortVideoDuty.getCurrentDuty()?.onTaskStopped()
            }
        }
        (getView()?.findViewById<CircleProgressWidget>(R.id.progress))?.animatorCallback = ringCallback
        (getView()?.findViewById<CircleProgressWidget>(R.id.progress))?.processPendingTaskCallback =  object : CircleProgressWidget.ProcessPendingTaskCallback {
            // Resumes the ring only if the current page's entry has a true flag, meaning the
            // ring's pausedFraction was nonzero when that video first played. A missing entry or a
            // false flag leaves the ring alone.
            override fun execute() {
                playStates[currentPosition]?.let { state ->
                    if (state.second) {
                        (getView()?.findViewById<CircleProgressWidget>(R.id.progress))?.startAnimation()
                    }
                }
            }
        }
        // Null values are ignored. True hides the shield and shows the ring; false shows the
        // shield but leaves the ring's visibility as it was.
        MyViewModel.getInstance()?.isUserAccountReady()?.observe(
            this@ShortVideoFragment,
            Observer { b ->
                if (b == null) {
                    return@Observer
                }
                if (b) {
                    (getView()?.findViewById<View>(R.id.short_video_shield_view))?.visibility = View.GONE
                    (getView()?.findViewById<CircleProgressWidget>(R.id.progress))?.visibility = View.VISIBLE
                } else {
                    (getView()?.findViewById<View>(R.id.short_video_shield_view))?.visibility = View.VISIBLE
                }
            })
        MyViewModel.getInstance()?.shortVideoDutyInfo?.observe(
            this@ShortVideoFragment,
            Observer { dutyState ->
                if (dutyState != null) {
                    // SLEEP hides the ring and removes its finish callback, so onFinished stops
                    // firing. Every other phase attaches the same ringCallback instance again.
                    when (dutyState.phase) {
                        DutyPhase.SLEEP -> run {
                            (getView()?.findViewById<CircleProgressWidget>(R.id.progress))?.visibility = View.GONE
                            (getView()?.findViewById<CircleProgressWidget>(R.id.progress))?.animatorCallback = null
                        }
                        else -> {
                            (getView()?.findViewById<CircleProgressWidget>(R.id.progress))?.animatorCallback = ringCallback
                        }
                    }
                }
            })
        // Only the fragment is kept here; it is added to the layout later, in setUserVisibleHint.
        innerFragment = ShortVideoHolder(object : ShortVideoDrawListener() {
            override fun onDPRefreshFinish() {
            }

            override fun onDPVideoPlay(map: Map<String, Any>?) {
                // Comparing with != true also rejects a null LiveData value.
                if (MyViewModel.getInstance()?.isUserAccountReady()?.value != true) {
                    return
                }
                // A null map returns early. A group_id that is missing or not a Long makes the
                // cast throw.
                val groupId = if (map == null) {
                    return
                } else {
                  (map["group_id"] as Long)
                }
                // Read before playStates is updated, so it reflects the ring as it was when this
                // video started.
                val shouldPlay = (getView()?.findViewById<CircleProgressWidget>(R.id.progress))?.pausedFraction != 0f
                val pause = playStates[currentPosition]
                // If the same video plays again on the same page, for example page 3 with group 42
                // already stored, the ring pauses and the stored flag is kept. A different video
                // replaces the entry, for example page 3 becomes (57, true) when the ring had
                // paused progress.
                if (pause != null && pause.first == groupId) {
                    (getView()?.findViewById<CircleProgressWidget>(R.id.progress))?.pauseAnimation()
                } else {
                    playStates[currentPosition] = groupId to shouldPlay
                }
            }

            override fun onDPVideoOver(map: Map<String, Any>?) {
                if (MyViewModel.getInstance()?.isUserAccountReady()?.value != true) {
                    return
                }
                (getView()?.findViewById<CircleProgressWidget>(R.id.progress))?.pauseAnimation()
            }

            override fun onDPClose() {
            }

            override fun onDPReportResult(success: Boolean) {

            }

            override fun onDPPageChange(position: Int) {
                if (MyViewModel.getInstance()?.isUserAccountReady()?.value != true) {
                    return
                }
                // Every page change records the page for playStates lookups and restarts the ring.
                currentPosition = position
                (getView()?.findViewById<CircleProgressWidget>(R.id.progress))?.startAnimation()

            }
        }).fragment
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Logged on every visibility change, including when the page becomes hidden.
        AnalyticsEvents.logEvent("Video_Page_Viewed")
        innerFragment?.setUserVisibleHint(isVisibleToUser)
        // When hidden, the ring is paused and the method returns after forwarding the hint.
        if (!isVisibleToUser) {
             (getView()?.findViewById<CircleProgressWidget>(R.id.progress))
                ?.pauseAnimation()
            return
        }
        // If the feed fragment is already added, becoming visible resets pausedFraction to 0
        // before restarting the ring.
        if (innerFragment != null && innerFragment!!.isAdded) {
             (getView()?.findViewById<CircleProgressWidget>(R.id.progress))
                ?.pausedFraction = 0f
             (getView()?.findViewById<CircleProgressWidget>(R.id.progress))?.startAnimation()
            return
        }
        // On the first visible call the feed fragment is added through the parent's
        // fragmentManager. The transaction is committed even if innerFragment is still null, and a
        // later visible call tries again.
        val fragmentTransaction = fragmentManager?.beginTransaction()
        val pending = innerFragment to fragmentTransaction
        if (pending.first != null && pending.second != null) {
            // The add works by changing the transaction itself, so the returned value is not
            // needed.
            AddFragmentAction(pending.first!!, pending.second!!)
        }
        fragmentTransaction?.commit()
    }
    /**
     * Adds the fragment into R.id.shortVideo and returns the same transaction; committing it is
     * left to the caller.
     */
    internal object AddFragmentAction : Function2<Fragment,FragmentTransaction,FragmentTransaction> {
        override fun invoke(fragment: Fragment, fragmentTransaction: FragmentTransaction): FragmentTransaction {
            return fragmentTransaction.add(R.id.shortVideo, fragment)
        }
    }

    companion object

}
