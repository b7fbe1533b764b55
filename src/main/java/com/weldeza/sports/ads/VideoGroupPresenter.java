/*
 * Presenter that loads a video block's VideoCardDescInfo from DataCache by the bound context id
 * and layout id and pushes ratio, items and title into its VideoGroupView host.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

final class VideoGroupPresenter extends CubeBinder<VideoGroupView> {
    VideoGroupPresenter(VideoGroupView view) {
        super(view);
    }

    @Override
    public final void bind(final CubeLayoutInfo data, int position) {
        String cubeId = binding.id;
        VideoCardDescInfo descInfo = (VideoCardDescInfo) DataCache.Holder.getInstance().get(cubeId, data.getId());
        if (descInfo == null) {
            return;
        }

        if (descInfo != null) {
            try {
                // Scale is given as "width:height"
                String[] split = descInfo.scale.split(":");
                String widthScale = split[0];
                // A lone width gives height 0, which the holder ignores; "4:3" calls setRatio(4,
                // 3).
                String heightScale = split.length >= 2 ? split[1] : "0";
                int width = Integer.parseInt(widthScale);
                int height = Integer.parseInt(heightScale);
                host.setRatio(width, height);

            } catch (Exception e) {
                // A null or non-numeric scale skips the ratio but still sets items and title.
                LogUtils.infoWithThrowable("VideoGroupPresenter", "BannerCardItemPresenter#refreshScale", e);
            }
        }

        host.setItems(descInfo.data);
        host.setTitle(descInfo.name);
    }
}
