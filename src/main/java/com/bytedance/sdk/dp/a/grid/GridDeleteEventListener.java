/*
 * Lets the presenter stop waiting for an ad. When a StringEvent whose text equals the presenter's
 * ad slot arrives, it runs the ad check at once instead of after the delay. It also unregisters
 * itself, so it acts at most once per registration.
 */
package com.bytedance.sdk.dp.a.grid;

import com.bytedance.sdk.dp.a.bus.BusEvent;
import com.bytedance.sdk.dp.a.bus.BusSubscriber;
import com.bytedance.sdk.dp.a.bus.EventBus;
import com.bytedance.sdk.dp.a.bus.event.StringEvent;

class GridDeleteEventListener implements BusSubscriber {
    final GridPresenter presenter;

    GridDeleteEventListener(GridPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(BusEvent event) {
        if (event instanceof StringEvent) {
            StringEvent stringEvent = (StringEvent)event;
            if (this.presenter.adSlot != null && this.presenter.adSlot.equals(stringEvent.getText())) {
                // Dropping the queued delayed check first keeps the check from running twice, once
                // now and once after the delay.
                this.presenter.handler.removeMessages(GridPresenter.MSG_AD_CHECK);
                EventBus.getInstance().unregister(this);
                this.presenter.handler.sendEmptyMessage(GridPresenter.MSG_AD_CHECK);
            }
        }
    }
}
