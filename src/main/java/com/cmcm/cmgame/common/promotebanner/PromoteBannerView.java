package com.cmcm.cmgame.common.promotebanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cmcm.cmgame.gamedata.bean.BannerDescInfo;
import com.weldeza.sports.ads.CubeContext;
import com.weldeza.sports.ads.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The game centre's banner: a pager of banner images (one per entry) with a dot
 * indicator; its height follows its width by the card's ratio.
 */
public class PromoteBannerView extends FrameLayout {
    public final ViewPager viewPager;
    public final ViewPagerIndicator indicator;
    public final ViewPagerAdapter adapter = new ViewPagerAdapter();
    public final List<ImageView> imageViews = new ArrayList<>();
    public final List<BannerDescInfo.Data> entries = new ArrayList<>();
    public boolean oo0;
    public Runnable singleItemTask;
    CubeContext cubeContext;
    private float ratio;

    public PromoteBannerView(Context context) {
        this(context, null);
    }

    public PromoteBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new ViewPagerIndicator(context);
        int height = (int) (12 * getResources().getDisplayMetrics().density);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /** Starts a bind: the entries of an earlier bind go, so the holder's entries are not added twice. */
    public void setCubeContext(CubeContext cubeContext) {
        this.cubeContext = cubeContext;
        entries.clear();
    }

    /** Shows the banner at the position, in the middle of the pager's endless run when it cycles. */
    public void showBanner(int position) {
        int count = imageViews.size();
        if (count > 1) {
            int middle = Integer.MAX_VALUE / 2;
            viewPager.setCurrentItem(middle - middle % count + position, false);
        } else {
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
