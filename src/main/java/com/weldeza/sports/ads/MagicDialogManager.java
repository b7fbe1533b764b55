/*
 * Holds the popup configuration as two maps: popup id to item, and scene id to popup ids.
 * PopConfigIndexCallback replaces both maps under the shared lock. showMagicDialog walks a scene's
 * popups in order, checks each against DialogInterceptChain using a pooled PopupRequest, and shows
 * the first one that is not blocked. Showing posts a MagicDialogView to the main thread and
 * records the show count and time in preferences, which the interceptors read on later calls.
 */
package com.weldeza.sports.ads;

import android.app.Activity;

import com.cmcm.cmgame.magicdialog.bean.PopItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MagicDialogManager {
    /**
     * Built once when the class initializes, so a base URL that AppContext changes afterwards is
     * not reflected here.
     */
    public static final String popupsUrl = AppContext.getBaseUrl() + "/operate/yunying/popups/list";
    /**
     * Creates the single instance lazily, on the first getInstance call.
     */
    private static final LazyValue<MagicDialogManager> managerFactory = new LazyValue<MagicDialogManager>() {
        @Override
        public final MagicDialogManager createValue() {
            return new MagicDialogManager((byte) 0);
        }
    };
    volatile Map<String, PopItemBean> popItems = new HashMap();
    volatile Map<String, List<String>> sceneToPopups = new HashMap();
    /**
     * Lock shared with PopConfigIndexCallback. The map swap there and the reads in getPopsForScene
     * both hold it, so a reader always sees a matching pair of maps.
     */
    final Byte[] lock = new Byte[0];

    MagicDialogManager(byte b) {
        this();
    }

    private MagicDialogManager() {
    }

    public static MagicDialogManager getInstance() {
        return managerFactory.getValue();
    }

    // Shows the first popup of the scene that no interceptor blocks.
    public final void showMagicDialog(Activity activity, String str) {
        LogUtils.info("MagicDialogManager", "showMagicDialog popId: " + str);
        List<PopItemBean> popsForScene = getPopsForScene(str);
        for (PopItemBean popItemBean : popsForScene) {
            // The request is recycled right after the check and before tryShow, so no interceptor
            // may keep a reference to it.
            PopupRequest obtain = PopupRequest.obtain();
            obtain.popItem = popItemBean;
            boolean shouldIntercept = DialogInterceptChain.shouldIntercept(obtain);
            obtain.recycle();
            if (!shouldIntercept) {
                tryShow(activity, popItemBean);
                return;
            }
        }
    }

    private void tryShow(Activity activity, final PopItemBean popItemBean) {
        if (!isActivityAlive(activity)) {
            return;
        }
        ThreadHub.runOnMain(new Runnable() {
            @Override
            public final void run() {
                new MagicDialogView(activity).setItemAndShow(popItemBean);
            }
        });
        // The show is recorded on the calling thread right after posting, not when the dialog
        // actually appears on screen.
        recordShown(popItemBean.getPopups_id());
    }

    public static void markClicked(String popId) {
        SpUtils.putBoolean(DialogKeys.clickedKey(popId), true);
    }

    private static boolean isActivityAlive(Activity activity) {
        return (activity == null || activity.isDestroyed() || activity.isFinishing()) ? false : true;
    }

    private List<PopItemBean> getPopsForScene(String sceneId) {
        ArrayList arrayList = new ArrayList();
        synchronized (this.lock) {
            if (this.popItems == null || this.sceneToPopups == null) {
                return arrayList;
            }
            List<String> list = this.sceneToPopups.get(sceneId);
            if (list != null) {
                for (String popId : list) {
                    // An id with no matching item adds null to the list; PictureUrlInterceptor
                    // then blocks that entry.
                    arrayList.add(this.popItems.get(popId));
                }
            }
            return arrayList;
        }
    }

    private static void recordShown(String popId) {
        String showCountKey = DialogKeys.showCountKey(popId);
        // Example: a stored count of 2 becomes 3. ShowCountInterceptor starts blocking once the
        // count reaches the item's frequency.
        SpUtils.putInt(showCountKey, SpUtils.getInt(showCountKey, 0) + 1);
        SpUtils.putLong(DialogKeys.lastShowKey(popId), System.currentTimeMillis());
    }
}
