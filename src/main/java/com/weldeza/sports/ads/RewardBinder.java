/*
 * Binds the reward card. It fetches the cached reward description by layout id and entry id, and
 * hides the host when nothing is cached or the description has no items. Otherwise it removes
 * items that lack a name, an icon or a valid target, and passes the rest to the host.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.RewardCardDescInfo;

import java.util.Iterator;
import java.util.List;

public final class RewardBinder extends CubeBinder<RewardView> {

    RewardBinder(RewardView host) {
        super(host);
    }

    @Override
    public final void bind(CubeLayoutInfo info, int pos) {
        String layoutId = binding.id;
        String infoId = info.getId();
        RewardCardDescInfo rewardCardDescInfo = (RewardCardDescInfo) DataCache.Holder
                .getInstance().get(layoutId, infoId);
        if (rewardCardDescInfo == null || CollectionUtils
                .isEmpty(rewardCardDescInfo.getData())) {
            host.hide();
        } else {
            List<RewardCardDescInfo.Data> data = rewardCardDescInfo.getData();
            Iterator<RewardCardDescInfo.Data> it = data.iterator();
            while (it.hasNext()) {
                RewardCardDescInfo.Data d = it.next();
                if (TextUtils.isEmpty(d.getName()) || TextUtils.isEmpty(d.getIcon())
                        || !TargetRouter.isValidTarget(d.getTarget())) {
                    // Filtering can leave the list empty. RewardCardViewHolder.setRewards then
                    // hides the card itself.
                    it.remove();
                }
            }
            host.setRewards(data);
        }
    }

}
