/*
 * Pager adapter for the vertical video feed. It builds an ad holder for DrawPlaceholder entries
 * and a video holder for every other entry, and tracks which video holder is on screen.
 * setPrimaryItem is where the current holder changes: on a new position the previous holder is
 * stopped and reported, and the new page view's tag supplies the next one. pauseCurrent and
 * resumeCurrent act only on that holder. The page type, ad code, params and listener setters must
 * be called before holders are built, because createViewHolder passes in their values at that
 * moment.
 */
package com.bytedance.sdk.dp.draw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.view.BasePagerAdapter;
import com.bytedance.sdk.dp.core.view.digg.MultiDiggView;
import com.bytedance.sdk.dp.model.AdExtra;
import com.bytedance.sdk.dp.model.FeedItem;

import java.util.List;

public class DrawAdapter extends BasePagerAdapter<BasePagerAdapter.ItemHolder> {

    private DrawItemListener itemListener;
    /**
     * Set only when the primary page's tag is a video holder, so it stays null on ad pages and
     * after a list reset.
     */
    private DrawVideoHolder currentHolder;
    private DPWidgetDrawParams drawParams;
    private int pageType = 0;
    /**
     * -1 means no page is primary yet, so the first setPrimaryItem call for any position counts as
     * a change.
     */
    private int currentPosition = -1;
    private String adCodeId;
    private MultiDiggView diggView;

    public DrawAdapter(Context context, MultiDiggView diggView) {
        super(context);
        this.diggView = diggView;
    }

    /**
     * Type 1 is returned by getItemViewType only for DrawPlaceholder entries; every other type
     * gets a video holder.
     */
    @Override
    public BasePagerAdapter.ItemHolder createViewHolder(int viewType, int position) {
        if (viewType == 1) {
            return new DrawAdHolder(adCodeId);
        } else {
            return new DrawVideoHolder(pageType, itemListener, drawParams, diggView);
        }
    }


    public void pauseCurrent() {
        if (currentHolder != null) {
            currentHolder.pause();
        }
    }

    public void setDrawParams(DPWidgetDrawParams drawParams) {
        this.drawParams = drawParams;
    }

    public void setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
    }

    public void setItemListener(DrawItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void resumeCurrent() {
        if (currentHolder != null) {
            currentHolder.resume();
        }
    }

    @Override
    public void setItems(List<Object> items) {
        super.setItems(items);
        // Resetting the position makes the next setPrimaryItem take a holder even if the index
        // repeats, for example position 0 after a refresh.
        currentPosition = -1;
        if (currentHolder != null) {
            currentHolder.stopAndReport();
            currentHolder = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        final Object item = getItem(position);
        if (item instanceof DrawPlaceholder) {
            viewType = 1;
        }
        return viewType;
    }

    public Object getItemAt(int position) {
        return getItem(position);
    }

    /**
     * Stops the current holder unless position is already the primary one. With currentPosition 3,
     * a call with 4 stops and reports it, and a call with 3 does nothing. currentPosition itself
     * is not changed.
     */
    public void releaseIfChanged(int position) {
        if (position != currentPosition) {
            if (currentHolder != null) {
                currentHolder.stopAndReport();
                currentHolder = null;
            }
        }
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Calls for the position already primary leave the playing holder alone. Only a real page
        // change stops the old holder.
        if (currentPosition != position) {
            currentPosition = position;
            if (currentHolder != null) {
                currentHolder.stopAndReport();
                currentHolder = null;
            }
            if (object instanceof View) {
                View view = (View) object;
                // The holder is found through the page view's tag. A view tagged with anything
                // else leaves currentHolder null.
                if (view.getTag() != null && view.getTag() instanceof DrawVideoHolder) {
                    currentHolder = (DrawVideoHolder) view.getTag();
                }
            }
        }
    }

    /**
     * Callbacks from video holders to the host: onItemAction for an action on an item's view, and
     * onItemUpdate when fresh ad data has been applied (DataLoadCallback calls it).
     */
    public interface DrawItemListener {

        void onItemAction(View view, FeedItem data);

        void onItemUpdate(AdExtra data);

    }
}
