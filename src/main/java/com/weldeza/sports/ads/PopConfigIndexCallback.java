/*
 * Receives a PopConfig and indexes it for MagicDialogManager. The new maps are built outside the
 * lock and assigned together under manager.lock, so getPopsForScene never pairs a new item map
 * with an old scene map. The wrapped callback, if any, receives the same config afterwards.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.magicdialog.bean.PopConfig;
import com.cmcm.cmgame.magicdialog.bean.PopItemBean;
import com.cmcm.cmgame.magicdialog.bean.PopSceneBean;

import java.util.HashMap;
import java.util.List;

public final class PopConfigIndexCallback implements Callback {
    final MagicDialogManager manager;
    final Callback resultCallback;

    public PopConfigIndexCallback(MagicDialogManager magicDialogManager, Callback callback) {
        manager = magicDialogManager;
        resultCallback = callback;
    }

    // Indexes popups by id and scenes by their popup ids, then swaps both maps in.
    @Override
    public final void onResult(Object result) {
        // The result must be a PopConfig, or this cast throws.
        PopConfig popConfig2 = (PopConfig) result;
        HashMap hashMap = new HashMap();
        List<PopItemBean> list = popConfig2.getList();
        if (list != null) {
            for (PopItemBean popItemBean : list) {
                // If a popup id repeats, the last item in the list wins.
                hashMap.put(popItemBean.getPopups_id(), popItemBean);
            }
        }
        HashMap hashMap2 = new HashMap();
        List<PopSceneBean> scenes = popConfig2.getScenes();
        if (scenes != null) {
            for (PopSceneBean popSceneBean : scenes) {
                // If a scene id repeats, the last scene's id list wins.
                hashMap2.put(popSceneBean.getScene_id(), popSceneBean.getPopups_ids());
            }
        }
        synchronized (manager.lock) {
            manager.popItems = hashMap;
            manager.sceneToPopups = hashMap2;
        }
        Callback callback = resultCallback;
        if (callback != null) {
            callback.onResult(popConfig2);
        }
    }
}
