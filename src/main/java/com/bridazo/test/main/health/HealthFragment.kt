/*
 * Shows a health page whose RecyclerView holds a header card, pages of news parsed from the feed
 * manager's JSON, and a footer, and logs analytics for page views, clicks, exposures, slides and
 * ad chances. onViewCreated builds the adapter with the header at position 0 and starts the first
 * load. loadNews then fills the list, and isLoading keeps a second request from starting before
 * the first one's callback. ScrollLoadListener loads later pages when the list reaches the bottom,
 * and reselectListener refreshes the list by scrolling to the top. A login shield covers the page
 * until the shared view model reports the account as ready.
 */
package com.bridazo.test.main.health

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.requireView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.bridazo.test.R
import com.bridazo.test.main.MainActivity
import com.bridazo.test.model.MyViewModel
import com.bridazo.test.module.account.LoginByWeChatActivity
import com.weldeza.sports.ads.SingleImageNewsItem
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.BaiduFeedManager
import com.weldeza.sports.ads.ExpressAdItem
import com.weldeza.sports.ads.FooterItem
import com.weldeza.sports.ads.HealthCardAdapter
import com.weldeza.sports.ads.ItemEventListener
import com.weldeza.sports.ads.NetworkUtils
import com.weldeza.sports.ads.CardAdapter
import com.weldeza.sports.ads.NewsFeedParser
import com.weldeza.sports.ads.NewsItem
import com.weldeza.sports.ads.Observer
import com.weldeza.sports.ads.RecyclerItem
import com.weldeza.sports.ads.StatusBarUtils
import com.weldeza.sports.ads.LargeImageNewsItem
import org.json.JSONObject

class HealthFragment : Fragment(), ItemEventListener {
    private lateinit var activity: MainActivity
    /**
     * Holds only the batch parsed from the latest response, not the whole list; the adapter owns
     * what is actually shown.
     */
    private var items = ArrayList<RecyclerItem<out RecyclerView.ViewHolder>>()
    private var adapter: CardAdapter? = null
    private var newsFeed: NewsFeedParser? = null
    /**
     * Stays true until a successful response reaches an existing adapter; while it is true,
     * requests skip the cache and the header-and-footer rebuild runs.
     */
    private var isFirstLoad = true
    private var isLoading = false
    /**
     * Belongs to the fragment instance, so the slide event is logged at most once, even when the
     * view is recreated.
     */
    private var hasTrackedSlide = false

    // 统计已展示的条目数量，按广告间隔上报广告机会
    private fun reportAdChance() {
        var totalAdCount = 0
        for (item in items) {
            if (item.isExposed()
                    && (item is SingleImageNewsItem
                            || item is ExpressAdItem
                            || item is LargeImageNewsItem
                            || item is NewsItem)) {
                totalAdCount++
            }
        }
        // Integer division of the exposed news and ad items in the latest batch: 7 exposed with an
        // interval of 3 gives 7 / 3 = 2 chance events, and any count below the interval gives
        // none.
        val insertCount = totalAdCount / NewsFeedParser.adInterval
        for (i in 0 until insertCount) {
            AnalyticsEvents.logEvent("HealthPage_NewsAd_Chance")
        }
    }

    private fun parseNewsResponse(response: JSONObject): List<RecyclerItem<out RecyclerView.ViewHolder>> {
        // With no parser, an empty list is returned, so the callback only adds the header and
        // footer or nothing.
        val feed = newsFeed ?: return ArrayList()
        return feed.parseFeed(response, "1014")
    }

    // 加载百度聚合新闻
    private fun loadNews(isRefresh: Boolean) {
        // Ignores calls while a request is in flight; the callback clears the flag on both the
        // null path and the success path.
        if (isLoading) return
        isLoading = true
        // Only the first load bypasses cached data; refreshes and later pages may be served from
        // the cache.
        val useCache = !isFirstLoad
        BaiduFeedManager.getInstance().requestFeed(BaiduFeedManager.getInstance().placementId,
                "1014", useCache, object : BaiduFeedManager.FeedCallback {
            override fun onResult(response: JSONObject?) {
                // A null response leaves the list as it was and shows an SDK error when the
                // network is up, or a no-network message otherwise.
                if (response == null) {
                    isLoading = false
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        Toast.makeText(activity, activity.getString(R.string.sdk_response_err), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.no_network_now), Toast.LENGTH_SHORT).show()
                    }
                    return
                }

                // The new batch replaces items. On a first load or refresh, the header taken from
                // adapter position 0 goes in front and a FooterItem goes behind, then the adapter
                // is reset. A later page is inserted at itemCount - 1, which is just ahead of the
                // footer already at the end.
                items = parseNewsResponse(response) as ArrayList<RecyclerItem<out RecyclerView.ViewHolder>>

                // 第一次加载和刷新时，清空旧数据并在列表底部添加 FooterItem
                adapter?.let { newsAdapter ->
                    if (isFirstLoad || isRefresh) {
                        // 将 HeaderItem 先保存下来
                        items.add(0, newsAdapter.items[0])
                        // 清空
                        newsAdapter.reset()
                        // 底部加 FooterItem
                        items.add(FooterItem())
                    }

                    // 总是需要在 FooterItem 之前加入数据
                    newsAdapter.addItems(newsAdapter.itemCount - 1, items)
                    // Cleared only when an adapter exists, so a response that arrives without an
                    // adapter leaves the next request uncached.
                    isFirstLoad = false
                }
                isLoading = false
            }
        })
        // Runs as soon as the request is issued, so it counts whatever items holds at that moment,
        // which may still be the previous batch.
        reportAdChance()
    }

    override fun onItemClick(position: Int, item: String?) {
        // Like onItemExposed, this reacts only to position 1 and ignores the item string.
        if (position == 1) {
            AnalyticsEvents.logEvent("HealthPage_NewsAd_Click")
        }
    }

    override fun onItemExposed(position: Int, item: String?) {
        if (position == 1) {
            AnalyticsEvents.logEvent("HealthPage_NewsAd_View")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host other than MainActivity makes this cast throw; reselectListener and the toasts
        // depend on this reference.
        activity = context as MainActivity
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_health, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The zero change duration set in onViewCreated keeps the header rebind below from
     * cross-fading.
     */
    override fun onResume() {
        super.onResume()
        // 刷新 HeaderItem
        adapter?.notifyItemChanged(0)
    }

    // 滚动到底部时加载更多数据
    inner class ScrollLoadListener : RecyclerView.OnScrollListener() {
        /**
         * Runs on every scroll movement, so the isLoading check keeps repeated bottom hits from
         * stacking requests; a scroll that check skips also skips the slide event.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // 正在加载中，不处理
            if (isLoading) return

            // 到底部了
            if (!recyclerView.canScrollVertically(1)) {
                // A non-refresh load adds the next page ahead of the footer.
                loadNews(false)
            }

            // 只记录一次滑动事件
            if (!hasTrackedSlide) {
                hasTrackedSlide = true
                AnalyticsEvents.logEvent("HealthPage_Slide")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置状态栏
        StatusBarUtils.setTransparentStatusBar(activity)
        StatusBarUtils.setTranslucentStatusBarView(activity)
        // 状态栏高度
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
        // Sizes the spacer view to the status bar height, because the status bar is made
        // transparent above it.
        requireView().findViewById<View>(R.id.statusBarView).layoutParams.height = statusBarHeight

        // 新闻列表滚动到顶部后刷新
        val scrollListener = object : RecyclerView.OnScrollListener() {
            // Added only by refresh(). Each scroll state change while position 0 is the first
            // visible item triggers a refresh load, which isLoading de-duplicates. Reaching idle
            // removes the listener, so it acts only for that one scroll to the top.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if ((requireView().findViewById<RecyclerView>(R.id.healthRecyclerView).layoutManager
                                as LinearLayoutManager)
                        .findFirstVisibleItemPosition() == 0) {
                    loadNews(true)
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    requireView().findViewById<RecyclerView>(R.id.healthRecyclerView).removeOnScrollListener(this)
                }
            }
        }

        // When MainActivity calls refresh(), the list scrolls to the top and the temporary
        // listener above turns arriving at position 0 into a refresh.
        activity.reselectListener = object : MainActivity.Refreshable {
            override fun refresh() {
                requireView().findViewById<RecyclerView>(R.id.healthRecyclerView).addOnScrollListener(scrollListener)
                requireView().findViewById<RecyclerView>(R.id.healthRecyclerView).smoothScrollToPosition(0)
            }
        }

        // The shield shows for false and for null, and hides only when the value is true.
        MyViewModel.getInstance()?.isUserAccountReady()?.observe(viewLifecycleOwner, Observer {
            // The observer follows the view's lifecycle, so it is removed when the view is
            // destroyed.
            this@HealthFragment.view?.findViewById<View>(R.id.shield_view_health)?.visibility = if (it == true) View.GONE else View.VISIBLE
        })

        // Tapping the shield opens the WeChat login activity and logs which page the tap came
        // from.
        requireView().findViewById<View>(R.id.shield_view_health).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity, LoginByWeChatActivity::class.java))
                AnalyticsEvents.logEvent("Shield_View_Clicked", "Page", "HealthPage")
            }
        })

        // 加载聚合新闻
        newsFeed = NewsFeedParser("DailyNewsFeed")
        // The parser reports item clicks and exposures back through onItemClick and onItemExposed.
        newsFeed?.setListener(this)
        // The header has to be at position 0 before the first load, because loadNews reads adapter
        // item 0 to keep it across a reset.
        adapter = CardAdapter(activity, ArrayList())
        // 添加 HeaderItem
        adapter?.addItem(0, HealthCardAdapter(activity))
        requireView().findViewById<RecyclerView>(R.id.healthRecyclerView).itemAnimator?.changeDuration = 0
        requireView().findViewById<RecyclerView>(R.id.healthRecyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.healthRecyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.healthRecyclerView).addOnScrollListener(ScrollLoadListener())
        // This is the first load: isFirstLoad is still true, so the request is uncached and the
        // header and footer are rebuilt.
        loadNews(false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Logs a page view each time the fragment is marked visible to the user.
        if (isVisibleToUser) {
            AnalyticsEvents.logEvent("HealthPage_View")
        }
    }

    companion object {
    }
}
