/* Short-video SDK class the first commit names but does not hold: what DrawPresenter tells its page. */
package com.bytedance.sdk.dp.draw;

import com.bytedance.sdk.dp.mvp.BaseViewModel;

import java.util.List;

public interface DrawView extends BaseViewModel {
    void onDataLoaded(boolean refresh, List data);
}
