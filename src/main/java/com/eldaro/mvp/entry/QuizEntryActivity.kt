/*
 * Runs the quiz entry screen and acts as the presenter's QuizContractView. Each time the screen
 * resumes, it shows a loading dialog and requests the quiz status through QuizApi, passing a
 * StatusCallback built around the presenter; the show and hide methods below then update the
 * rewards, counts and start button. The start tap launches the quiz while normal attempts remain,
 * and otherwise plays a reward ad when ad attempts remain. The share tap sends the status's share
 * message to WeChat as text. The presenter is attached in onCreate and loses its view in
 * onDestroy.
 */
package com.eldaro.mvp.entry

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v7.widget.AppCompatImageView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.tormerio.app.framework.HSApplication
import com.eldaro.R
import com.eldaro.http.api.bean.QuizStatusBean
import com.eldaro.mvp.QuizBaseActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.weldeza.sports.ads.AdRewardCallback
import com.weldeza.sports.ads.QuizApi
import com.weldeza.sports.ads.QuizApiClient
import com.weldeza.sports.ads.QuizContract
import com.weldeza.sports.ads.QuizEntryPresenter
import com.weldeza.sports.ads.QuizTexts
import com.weldeza.sports.ads.RewardAdHolder
import com.weldeza.sports.ads.StatusCallback
import com.weldeza.sports.ads.NumberFormatter
import com.weldeza.sports.ads.ToastUtils
import com.weldeza.sports.ads.LoadingDialog
import com.weldeza.sports.ads.WeChatApi

class QuizEntryActivity:QuizBaseActivity(), QuizContract.QuizContractView {



    /**
     * Stays null until onCreate runs, so every click handler first checks it and returns if it is
     * missing.
     */
    private var presenter: QuizEntryPresenter?=null
     fun clickBack(v: View) {
        finish()
    }
     fun clickShare(v: View) {
        // A tap before the status request has finished, or a status with no share_msg, ends here
        // without showing any message.
        val shareMsg = presenter
                ?.quizStatus
                ?.data
                ?.share_msg
                ?:return
        WeChatApi
                .companion.instance
                .api
                .run {
                    // WeChat counts as missing only when the SDK check fails and no installed
                    // package is named com.tencent.mm. If either check passes, the share goes
                    // ahead.
                    if(!isWXAppInstalled&&!HSApplication.getContext().packageManager.getInstalledPackages(0).any{ it.packageName=="com.tencent.mm" })
                    {
                        ToastUtils.showText("您还没有安装微信")
                        // Because run is inline, this return leaves clickShare itself and not just
                        // the lambda.
                        return
                    }
                    sendReq(SendMessageToWX.Req().apply {
                        val wxMediaMessage=WXMediaMessage(WXTextObject(shareMsg)).apply { description=shareMsg }
                        // The current time in milliseconds, as a string, gives each share request
                        // its own transaction id.
                        transaction= System.currentTimeMillis().toString()
                        message=wxMediaMessage
                        scene= SendMessageToWX.Req.WXSceneSession
                    })
                }
    }
     fun clickStart(v: View) {
        val presenter = this.presenter ?: return
        val status = presenter.quizStatus ?: return
        val data = status.data ?: return
        // Normal attempts come before ad attempts. For example, with left_normal_times 1 and
        // left_ad_times 3, the quiz launches with no ad. When both counts are 0 the tap does
        // nothing.
        if(!data.isEnabled)
            return
        if(data.left_normal_times>0){
            QuizEntryPresenter.launchQuiz(false)
        }
        else if(data.left_ad_times>0){
            // The ad needs an attached view and the quiz's reward placement (rewardText). If either
            // is missing, the click is ignored before the loading dialog appears.
            if(presenter.view==null)
                return
            if(TextUtils.isEmpty(QuizTexts.rewardText))
                return
            presenter.view?.showLoading()
            // The loading dialog opens before the ad is requested. The cast works because
            // presenter.view is this activity, which is attached in onCreate.
            RewardAdHolder.showRewardAd(presenter.view as Activity,QuizTexts.rewardText,AdRewardCallback(presenter))
        }
    }
    /**
     * Stays null until the first findCachedView call creates it.
     */
    private var viewCache2: HashMap<Int, View>?= null

    /**
     * Looks up a view by id, caching the result.
     */
    override fun findCachedView(id: Int): View {
        // The map is created on first use. After that, each id triggers findViewById only once and
        // later calls get the stored view. This works because setContentView is called once, in
        // onCreate.
        var viewCache = viewCache2
        if (viewCache == null) {
            viewCache = HashMap()
            viewCache2 = viewCache
        }

        var ret = viewCache[id]
        if (ret == null) {
            ret = findViewById(id)
            viewCache[id] = ret
        }

        return ret
    }

    private var loadingDialog:LoadingDialog?=null
    override fun showLoading() {
        // The dialog is built once with the loading text, and the same instance is shown again on
        // each later resume.
        if(loadingDialog==null) {
            loadingDialog=LoadingDialog.Builder(this)
                    .apply { message = getString(R.string.loading) }.build()
        }
        loadingDialog?.show()
    }

    override fun showQuizStatus(dataBean: QuizStatusBean.DataBean) {
        // With exactly one reward, only reward_type 1 changes the layout: the coin and wealth pair
        // is hidden, and the value goes in the coin-only label. Any other count takes the else
        // branch, which hides the coin-only views and fills the pair.
        if(dataBean.reward_list.size==1){
            val reward =dataBean.reward_list[0]
            if(reward.reward_type==1) {
                findCachedView(R.id.iv_coin).visibility = View.GONE
                (findCachedView(R.id.tv_coin) as TextView).visibility = View.GONE
                (findCachedView(R.id.tv_coin_value) as TextView).visibility = View.GONE
                findCachedView(R.id.iv_wealth).visibility = View.GONE
                (findCachedView(R.id.tv_wealth) as TextView).visibility = View.GONE
                (findCachedView(R.id.tv_wealth_value) as TextView).visibility = View.GONE
                (findCachedView(R.id.tv_coin_only_value) as TextView).text = "x" + NumberFormatter.formatCompact(dataBean.reward_list[0].reward_value)
                val rootView = findViewById<ConstraintLayout>(R.id.quiz_entry_wrapper)
                val constraintSet = ConstraintSet()
                // Cloning copies the layout's current constraints, so this edit changes only
                // iv_coin's start edge, which moves to the end of coin_space_walk. applyTo then
                // writes the result back to the layout.
                constraintSet.clone(rootView)
                constraintSet.connect(R.id.iv_coin,ConstraintSet.START,R.id.coin_space_walk,ConstraintSet.END)
                constraintSet.applyTo(rootView)
            }

        }else{
            findCachedView(R.id.bg_reward_only_coin).visibility = View.GONE
            (findCachedView(R.id.iv_only_coin) as AppCompatImageView).visibility = View.GONE
            (findCachedView(R.id.tv_only_coin) as TextView).visibility = View.GONE
            (findCachedView(R.id.tv_coin_only_value) as TextView).visibility = View.GONE
            // A type missing from the list stays 0.0 and shows as that amount. If a type appears
            // twice, the later entry wins. For example, [{1, 1500}, {2, 20}] gives coin 1500 and
            // wealth 20.
            var coin=.0
            var wealth=.0

            dataBean.reward_list.forEach {
                when (it.reward_type) {
                    1 -> {
                        coin = it.reward_value
                    }
                    2 -> {
                        wealth = it.reward_value
                    }
                }
            }
            (findCachedView(R.id.tv_coin_value) as TextView).text="x"+NumberFormatter.formatCompact(coin)
            (findCachedView(R.id.tv_wealth_value) as TextView).text="x"+NumberFormatter.formatCompact(wealth)
        }
        (findCachedView(R.id.tv_total_person) as TextView).text=getString(R.string.total_person,dataBean.amount)
        (findCachedView(R.id.tv_time) as TextView).text=dataBean.period_msg

        val text=getString(R.string.left_count_today,dataBean.left_normal_times)
        val spannableString=SpannableString(text)
        // Colours the text from just after the first "有" up to the first "次". In text shaped like
        // "还有3次", that is only the count "3".
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFDD20")), text.indexOf("有")+1, text.indexOf("次"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        (findCachedView(R.id.tv_left_times) as TextView).text=spannableString
    }

    /**
     * isNextTime chooses between two pairs of texts, "not started yet" and "attempts used up", for
     * both the button and the notice below it. The button is also disabled and its play icon
     * hidden.
     */
    override fun showStartDisabled(isNextTime: Boolean) {
        (findCachedView(R.id.btn_start) as TextView).isEnabled=false
        (findCachedView(R.id.btn_start) as TextView).setText(if(isNextTime)R.string.quiz_not_started else R.string.quiz_count_use_up)
        (findCachedView(R.id.btn_start) as TextView).setBackgroundResource(R.drawable.bg_start_button_disable)
        (findCachedView(R.id.iv_play) as AppCompatImageView).visibility= View.GONE
        (findCachedView(R.id.tv_left_times_notice) as TextView).visibility=View.VISIBLE
        (findCachedView(R.id.tv_left_times_notice) as TextView).setText(if(isNextTime)R.string.time_not_available_notice else R.string.no_left_times_notice)
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * The notice shows moreTimes through the watch_ad_notice string. The play icon appears only in
     * this ad-start state.
     */
    override fun showAdStart(moreTimes: Int) {
        (findCachedView(R.id.btn_start) as TextView).isEnabled=true
        (findCachedView(R.id.btn_start) as TextView).setText(R.string.start_quiz_with_watching_ad)
        (findCachedView(R.id.iv_play) as AppCompatImageView).visibility= View.VISIBLE
        (findCachedView(R.id.btn_start) as TextView).setBackgroundResource(R.drawable.bg_start_button_enable)
        (findCachedView(R.id.tv_left_times_notice) as TextView).visibility=View.VISIBLE
        (findCachedView(R.id.tv_left_times_notice) as TextView).text=getString(R.string.watch_ad_notice,moreTimes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_entry)
        presenter=QuizEntryPresenter()
        presenter?.attachView(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // After this the presenter no longer holds the destroyed activity, and clickStart's null
        // check on presenter.view reads this field.
        presenter?.view=null
    }

    /**
     * The status is requested again on every resume, for example when the user returns from a
     * quiz, so the counts and button state are refreshed.
     */
    override fun onResume() {
        super.onResume()
        val presenter = this.presenter
        if (presenter != null) {
            presenter.view?.showLoading()
            QuizApiClient.getInstance().retrofit.create(QuizApi::class.java).getQuizStatus().enqueue(StatusCallback(presenter))
        }

    }

    override fun closeScreen() {
        finish()
    }

    /**
     * A plain start: the play icon and the notice are both hidden, unlike the ad-start state.
     */
    override fun showStartEnabled() {
        (findCachedView(R.id.btn_start) as TextView).isEnabled=true
        (findCachedView(R.id.btn_start) as TextView).setText(R.string.start_quiz)
        (findCachedView(R.id.btn_start) as TextView).setBackgroundResource(R.drawable.bg_start_button_enable)
        (findCachedView(R.id.iv_play) as AppCompatImageView).visibility= View.GONE
        (findCachedView(R.id.tv_left_times_notice) as TextView).visibility=View.GONE
    }

}
