/*
 * Binds a banner card. It fetches the cached banner description by layout id and entry id, and
 * removes the slides whose target TargetRouter rejects. It then sets the host's aspect ratio from
 * the "a:b" scale string and gives the remaining slides to the host. When nothing is cached for
 * the pair, the host is left untouched.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BannerDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.Iterator;
import java.util.List;

final class CubeContextHolder extends CubeBinder<BannerCardView> {

    /**
     * Holds the last description found in the cache. Each bind that finds a cache entry replaces
     * it.
     */
    private BannerDescInfo bannerInfo;

    CubeContextHolder(BannerCardView host) {
        super(host);
    }

    @Override
    public final void bind(CubeLayoutInfo info, int pos) {
        BannerDescInfo descInfo;
        String infoId = info.getId();
        String layoutId = binding.id;
        descInfo = (BannerDescInfo) DataCache.Holder
                .getInstance().get(layoutId, infoId);
        if (descInfo != null) {
            descInfo = filterDescInfo(descInfo);

            bannerInfo = descInfo;
            // refresh scale
            if (bannerInfo != null) {
                try {
                    String scale = bannerInfo.getScale();
                    // For example, a scale of "16:9" gives setRatio(16, 9), and "16" alone gives a
                    // denominator of 0. A null scale or a non-numeric part throws, is logged, and
                    // leaves the ratio as it was.
                    String[] split = scale.split(":");
                    String num = split[0];
                    String den = split.length >= 2 ? split[1] : "0";
                    int numerator = Integer.parseInt(num);
                    int denominator = Integer.parseInt(den);
                    host.setRatio(numerator, denominator);
                } catch (Exception e) {
                    LogUtils.infoWithThrowable("BannerCardItemPresenter",
                            "BannerCardItemPresenter#refreshScale", e);
                }
            }

            // then set data
            if (bannerInfo != null) {
                List<BannerDescInfo.Data> data = bannerInfo.getData();
                // If filtering left no slides, setBanners is not called, so the host keeps
                // whatever banners it showed before.
                if (CollectionUtils.isNotEmpty(data)) {
                    host.setBanners(data);
                }
            }
        }
    }

    /**
     * Filter desc info.
     *
     * @param desc the desc
     * @return the desc info
     */
    private BannerDescInfo filterDescInfo(BannerDescInfo desc) {
        // A null description passes through as null.
        if (desc == null) {
            return null;
        }

        List<BannerDescInfo.Data> data = desc.getData();
        if (CollectionUtils.isNotEmpty(data)) {
            Iterator<BannerDescInfo.Data> it = data.iterator();
            while (it.hasNext()) {
                BannerDescInfo.Data d = it.next();
                // Removes a slide through the iterator of the list that getData returned when its
                // target is not valid.
                if (!TargetRouter.isValidTarget(d.getTarget())) {
                    it.remove();
                }
            }
        }
        return desc;
    }
}
