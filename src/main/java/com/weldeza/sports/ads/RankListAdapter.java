/*
 * Adapter for a ranked game list; each row shows its rank, icon, name, joined type tags and
 * slogan, and fills a RankCardReportLayout with the tab and template ids. The icon starts as a
 * loading drawable. The row's exposure listener, registered on bind and unregistered on recycle,
 * replaces it with the square icon once the row is at least 80% visible. iconPending limits that
 * to one load per bind. A click on a row reports the game name with the tab and template ids, then
 * launches the game.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.cube.rankcard.reportview.RankCardReportLayout;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.Locale;

public final class RankListAdapter extends RecyclerView.Adapter {
    /**
     * Rows follow this list's order, and the position in it sets the displayed rank.
     */
    public ArrayList<GameInfo> games = new ArrayList<>();
    public String tabId;
    public String templateId;

    @Override
    public final int getItemCount() {
        return this.games.size();
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        RankItemViewHolder rankItemViewHolder = (RankItemViewHolder) viewHolder;
        super.onViewRecycled(rankItemViewHolder);
        ExposureMonitor.Holder.getInstance().unregister(rankItemViewHolder.exposureListener);
        // Clearing the bitmap and setting the flag again lets the next bound game load its own
        // icon instead of showing the previous one.
        rankItemViewHolder.iconView.setImageBitmap(null);
        rankItemViewHolder.iconPending = true;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RankItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cmgame_sdk_ranking_adapter_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RankItemViewHolder rankItemViewHolder = (RankItemViewHolder) viewHolder;
        final GameInfo gameInfo = this.games.get(i);
        final String tab = this.tabId;
        final String template = this.templateId;
        rankItemViewHolder.gameInfo = gameInfo;
        rankItemViewHolder.iconPending = true;
        rankItemViewHolder.reportLayout.setGameInfo(gameInfo);
        rankItemViewHolder.reportLayout.setTabId(tab);
        rankItemViewHolder.reportLayout.setTemplateId(template);
        // The placeholder is set on every bind, since a reused holder may still show another
        // game's icon until the listener loads the new one.
        rankItemViewHolder.iconView.setImageResource(R.drawable.cmgame_sdk_default_loading_game);
        rankItemViewHolder.titleView.setText(gameInfo.getName());
        StringBuilder sb = new StringBuilder();
        // Tags are joined with " | " and no trailing separator, so ["Puzzle", "Casual"] gives
        // "Puzzle | Casual", one tag gives just that tag, and no tags give empty text.
        for (int tagIndex = 0; tagIndex < gameInfo.getTypeTagList().size(); tagIndex++) {
            sb.append((String) gameInfo.getTypeTagList().get(tagIndex));
            if (tagIndex < gameInfo.getTypeTagList().size() - 1) {
                sb.append(" | ");
            }
        }
        // The first three ranks are shown elsewhere, so the list starts at 4
        String format = String.format(Locale.getDefault(), "%d", new Object[]{Integer.valueOf(i + 4)});
        rankItemViewHolder.rankView.setText(format);
        rankItemViewHolder.tagView.setText(sb);
        rankItemViewHolder.descView.setText(gameInfo.getSlogan());
        rankItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The click is reported before the launch starts.
                new ClickReporter().report(gameInfo.getName(), tab, template);
                GameLauncher.launch(gameInfo, null);
            }
        });
        ExposureMonitor.Holder.getInstance().register(rankItemViewHolder.exposureListener);
    }

    public static final class RankItemViewHolder extends RecyclerView.ViewHolder {
        // Loads the icon once the item is mostly on screen
        ExposureMonitor.Listener exposureListener = new ExposureMonitor.Listener() {
            @Override
            public final void onCheck() {
                if (RankItemViewHolder.this.iconView != null && RankItemViewHolder.this.gameInfo != null && RankItemViewHolder.this.iconPending && ViewUtils.isVisible((View) RankItemViewHolder.this.itemView, 0.8f)) {
                    // The flag is cleared before the load so later checks in the same bind skip
                    // it; onBindViewHolder and onViewRecycled set it true again.
                    RankItemViewHolder.this.iconPending = false;
                    ImageLoadUtils.load(RankItemViewHolder.this.iconView.getContext(), RankItemViewHolder.this.gameInfo.getIconUrlSquare(), RankItemViewHolder.this.iconView, 0);
                }
            }
        };
        GameInfo gameInfo;
        ImageView iconView;
        boolean iconPending = true;
        RankCardReportLayout reportLayout;
        TextView titleView;
        TextView rankView;
        TextView descView;
        TextView tagView;

        RankItemViewHolder(View view) {
            super(view);
            // The item layout's root_view must be a RankCardReportLayout for this cast to succeed.
            this.reportLayout = (RankCardReportLayout) view.findViewById(R.id.root_view);
            this.rankView = (TextView) view.findViewById(R.id.cmgame_sdk_rank_adapter_item_ranking_num);
            this.iconView = (ImageView) view.findViewById(R.id.cmgame_sdk_rank_adapter_item_game_icon_img);
            this.titleView = (TextView) view.findViewById(R.id.cmgame_sdk_rank_adapter_item_game_title_tv);
            this.tagView = (TextView) view.findViewById(R.id.cmgame_sdk_rank_adapter_item_game_tag_tv);
            this.descView = (TextView) view.findViewById(R.id.cmgame_sdk_rank_adapter_item_game_desc_tv);
        }
    }
}
