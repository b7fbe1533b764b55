package com.weldeza.sports.ads;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.promotebanner.PromoteBannerView;
import com.cmcm.cmgame.common.promotebanner.PromoteBannerClickListener;
import com.cmcm.cmgame.common.promotebanner.PromoteBannerSingleItemTask;
import com.cmcm.cmgame.common.promotebanner.ViewPagerIndicator;
import com.cmcm.cmgame.common.promotebanner.ViewPagerIndicatorPageListener;
import com.cmcm.cmgame.gamedata.bean.BannerDescInfo;

import java.util.List;

/**
 * Cube card showing a paging banner. The whole banner is hidden when there are no entries.
 */
final class BannerHolder extends BaseCubeViewHolder implements BannerCardView {
    private PromoteBannerView banner;

    BannerHolder(View itemView) {
        super(itemView);

        banner = itemView.findViewById(R.id.banner_view);
    }

    @Override
    public final void setRatio(int x, int y) {
        // The 1.f factor avoids integer division: 3 and 2 give 1.5, not 1.
        banner.setRatio(x * 1.f / y );
    }

    @Override
    public final void setBanners(List<BannerDescInfo.Data> floatingBallDescInfoList) {
        // A null or empty list hides the banner and returns before any pager state is touched.
        if (CollectionUtils.isNotEmpty(floatingBallDescInfoList)) {
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
            return;
        }

        // The cast holds because createPresenter below always builds a CubeContextHolder.
        banner.setCubeContext(((CubeContextHolder) presenter).binding);

        banner.oo0 = true;
        // Both banner.imageViews and banner.entries are cleared here, so the loop below walks only the new
        // entries.
        banner.imageViews.clear();
        banner.entries.clear();
        banner.entries.addAll(floatingBallDescInfoList);
        // Two banners are doubled so the pager can keep cycling
        if (floatingBallDescInfoList.size() == 2) {
            banner.entries.addAll(floatingBallDescInfoList);
        }
        // One gray placeholder image per entry, until the entry's picture loads, each with a click
        // listener for its own entry. With two input entries this builds four views.
        for (BannerDescInfo.Data data : banner.entries) {
            ImageView view = (ImageView) LayoutInflater.from(banner.getContext())
                    .inflate(R.layout.cmgame_sdk_promote_banner_item, banner, false);
            view.setImageResource(R.drawable.cmgame_sdk_bg_rectangle_gray);
            ImageLoadUtils.load(view.getContext(), data.getPictureUrl(), view, R.drawable.cmgame_sdk_bg_rectangle_gray);
            banner.imageViews.add(view);
            view.setOnClickListener(new PromoteBannerClickListener(banner, data));
        }
        // The adapter's view list is replaced wholesale and then notified, so the pager holds
        // exactly the views built above.
        ViewPagerAdapter pagerAdapter = banner.adapter;
        List<ImageView> imageViews = banner.imageViews;
        pagerAdapter.views.clear();
        pagerAdapter.views.addAll(imageViews);
        pagerAdapter.notifyDataSetChanged();
        if (floatingBallDescInfoList.size() > 1) {
            banner.indicator.setVisibility(View.VISIBLE);
            ViewPagerIndicator indicator = banner.indicator;
            ViewPager pager = banner.viewPager;
            // This takes the input size, not the doubled list's size, so two banners give 2 here
            // even though four views exist.
            indicator.count = floatingBallDescInfoList.size();
            indicator.o0 = false;
            pager.addOnPageChangeListener(new ViewPagerIndicatorPageListener(indicator));
            banner.indicator.invalidate();
        } else {
            // With one banner the indicator is hidden and PromoteBannerSingleItemTask is posted to the main
            // handler instead.
            banner.indicator.setVisibility(View.GONE);
            banner.singleItemTask = new PromoteBannerSingleItemTask(banner);
            ThreadHub.SingletonHolder.getInstance().mainHandler.post(banner.singleItemTask);
        }
        banner.showBanner(0);
    }

    /**
     * Must stay a CubeContextHolder because setBanners casts presenter to it.
     */
    @Override
    public final CubeBinder createPresenter() {
        return new CubeContextHolder(this);
    }
}
