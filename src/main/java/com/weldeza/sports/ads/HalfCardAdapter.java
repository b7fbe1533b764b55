/*
 * Fills a grid of half cards from HalfCardItem entries that HalfCardGroupHolder writes straight
 * into the package-private fields before calling notifyDataSetChanged. Each row shows title,
 * subtitle, button text, icon and background, and clips to rounded corners on Lollipop and later.
 * Every bind sends a report with behavior 14, and a click opens the item's target and reports
 * behavior 15. Both reports read cubeContext and templateId, so those must be set before rows
 * bind.
 */
package com.weldeza.sports.ads;

import android.graphics.Outline;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.view.RatioFrameLayout;

import java.util.ArrayList;

public final class HalfCardAdapter extends RecyclerView.Adapter {
    ArrayList<HalfCardDescInfo.HalfCardItem> items = new ArrayList<>();
    CubeContext cubeContext;
    String templateId;
    /**
     * Width-to-height ratio applied to each card root; 0 leaves the layout's own ratio unchanged.
     */
    float ratio = 0;

    final static class HalfCardViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        TextView target;
        ImageView icon;
        ImageView background;
        View contentLayout;
        RatioFrameLayout cardRoot;

        public HalfCardViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title_tv);
            subtitle = view.findViewById(R.id.subtitle_tv);
            target = view.findViewById(R.id.target_btn);
            icon = view.findViewById(R.id.icon_img);
            background = view.findViewById(R.id.background_img);
            contentLayout = view.findViewById(R.id.content_layout);
            cardRoot = view.findViewById(R.id.game_card_root);

            // Outline clipping needs API 21, so older devices get square corners. The outline
            // reads the view's current size each time it is asked, so it follows resizes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final int radius = (int) view.getContext().getResources().getDimension(R.dimen.cmgame_sdk_video_card_radius);
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public final void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                });
                view.setClipToOutline(true);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HalfCardViewHolder holder = (HalfCardViewHolder) viewHolder;
        final HalfCardDescInfo.HalfCardItem item = items.get(position);
        // A null entry returns before any view is touched.
        if (item == null) {
            return;
        }

        if (ratio != 0) {
            holder.cardRoot.setRatio(ratio);
        }

        // An empty title hides the text block and clears the click listener.
        if (TextUtils.isEmpty(item.title)) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.title.setText(item.title);
            holder.subtitle.setText(item.subtitle);
            holder.target.setText(item.buttonText);
            // Hidden when the button text is empty so no blank button shows, and set back to
            // visible otherwise because holders are reused.
            if (TextUtils.isEmpty(item.buttonText)) {
                holder.target.setVisibility(View.GONE);
            } else {
                holder.target.setVisibility(View.VISIBLE);
            }

            // The listener captures this item, so a rebound holder gets a fresh listener pointing
            // at its new item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TargetRouter.open(view.getContext(), item.target);
                    // The raw target is passed as the game id, and the tab id is read at click
                    // time.
                    new ClickReporter()
                            .setBehavior(15)
                            .setGameId(item.target)
                            .setTabId(cubeContext.tabId)
                            .setTemplateId(templateId)
                            .report();
                }
            });
        }

        ImageLoadUtils.load(holder.itemView.getContext(), item.background, holder.background, 0);
        if (!TextUtils.isEmpty(item.icon)) {
            ImageLoadUtils.load(holder.itemView.getContext(), item.icon, holder.icon, 0);
        } else {
            // Clearing the drawable stops a recycled holder from showing the previous item's icon.
            holder.icon.setImageDrawable(null);
        }

        // Sent on every bind, so a card scrolled out and back in is reported again.
        new ClickReporter()
                .setBehavior(14)
                .setGameId(item.target)
                .setTabId(cubeContext.tabId)
                .setTemplateId(templateId)
                .report();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cmgame_sdk_item_half_card, parent, false);
        return new HalfCardViewHolder(view);
    }
}
