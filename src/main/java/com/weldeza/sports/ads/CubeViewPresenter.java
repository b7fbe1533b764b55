/*
 * Loads a cube layout by id through CubeLayoutModel and passes the result to a CubeView on the
 * main thread. Before the hand-over, it removes "flow_ad" entries when the user is a VIP, when
 * game_list_ad_switch is off, or when neither a flow ad id nor a list ad id is set. It then
 * reports the layout to CubeReporter. An empty result or an onEmpty callback ends in showEmpty
 * instead.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;

import java.util.Iterator;
import java.util.List;

public final class CubeViewPresenter {

    /**
     * May be null. Each callback checks it before posting.
     */
    CubeView view;
    /**
     * Tied to the main looper, so view calls run on the UI thread whichever thread the model calls
     * back on.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public CubeViewPresenter(CubeView view) {
        this.view = view;
    }

    final void notifyEmpty() {
        if (view != null) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    view.showEmpty();
                }
            });
        }
    }

    public final void loadLayout(final String layoutId) {
        CubeLayoutModel.loadLayout(layoutId, new CubeLayoutModel.LayoutCallback() {
            @Override
            public final void onLoaded(final List<CubeLayoutInfo> result) {
                // An empty result shows the empty state and skips both the report and setupLayout.
                if (CollectionUtils.isEmpty(result)) {
                    notifyEmpty();
                    return;
                }

                if (result != null && result.size() != 0) {
                    // 会员、广告开关关闭或没有广告位id时，删除信息流卡片
                    MemberInfoRes bean = MembershipManager.getMemberInfo();
                    boolean isVip = bean != null && bean.isVip();
                    // For example, a non-VIP with the switch on, an empty flow ad id and a
                    // non-empty list ad id can show ads, so flow_ad entries stay. A VIP loses them
                    // whatever the other checks say.
                    boolean isCanShow = !isVip
                            && AdConfigUtils.getValue("", "game_list_ad_switch", true, boolean.class)
                            && (!TextUtils.isEmpty(GameSdkAdConfig.getFlowAdId()) || !TextUtils.isEmpty(GameSdkAdConfig.getListAdId()));

                    if (!isCanShow) {
                        Iterator<CubeLayoutInfo> iterator = result.iterator();
                        while (iterator.hasNext()) {
                            CubeLayoutInfo info = iterator.next();
                            // Every entry needs a non-null view name here, because equals is
                            // called on it.
                            if (info.getView().equals("flow_ad")) {
                                iterator.remove();
                            }
                        }
                    }
                }

                // The report runs after filtering, so removed ad entries are not included in it.
                CubeReporter.report(0, 0, layoutId, result, null);
                if (view != null) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // The posted runnable holds the same filtered list that was reported.
                            view.setupLayout(result);
                        }
                    });
                }
            }

            @Override
            public final void onEmpty() {
                // Shows the empty state first and then logs the failure.
                notifyEmpty();
                LogUtils.error("CubeViewPresenter", "requestLayoutInfo onFailed");
            }
        });
    }
}
