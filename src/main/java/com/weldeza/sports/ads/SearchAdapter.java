/*
 * RecyclerView adapter that shows a flat list of GameInfo rows, where each row's show type picks
 * its view: 100 is a section title, and 0 or any other value is a game card. Binding a game card
 * joins its tags, finds the nearest title above it and a position for reporting, and reports the
 * card as shown. It also wires a click that notifies the listener, reports the click and launches
 * the game. The caller fills items and reportPage directly, and the adapter only reads them.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.do_;

import java.util.ArrayList;

/**
 * 搜索结果页面的适配器
 */
public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Also sets the report page name during binding: any non-null value gives search_page, and
     * null gives favorite_page.
     */
    public String reportPage = "";
    public ArrayList<GameInfo> items = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Only ever assigned false, in the constructor, so title rows use the title_layout2 layout.
     */
    private boolean useNewTitle;

    public SearchAdapter(OnItemClickListener listener) {
        this.listener = listener;
        this.useNewTitle = false;
    }

    /**
     * Walks backwards from position, including it, and returns the name of the first title row
     * (show type 100) it finds, or an empty string if there is none. A position of -1 skips the
     * loop and also yields an empty string.
     */
    private String findHotTitle(int position) {
        for (int i = position; i >= 0; i--) {
            if (items.get(i).getShowType() == 100) {
                return items.get(i).getName();
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The show type doubles as the view type, so onCreateViewHolder receives 0, 100 or any
        // other stored value.
        return items.get(position).getShowType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GameInfo item = this.items.get(position);
        // Title rows only need their name; every other holder is a game card.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleView.setText(item.getName());
        } else if (holder instanceof ItemViewHolder) {
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;
            ImageLoadUtils.load(
                    viewHolder.iconView.getContext(),
                    item.getIconUrlSquare(),
                    viewHolder.iconView, 0);

            viewHolder.titleView.setText(item.getName());
            StringBuilder tagString = new StringBuilder();
            // Joins tags with " | ": ["Puzzle", "Casual"] gives "Puzzle | Casual", and an empty
            // list gives "".
            for (int i = 0; i < item.getTypeTagList().size(); i++) {
                tagString.append((String) item.getTypeTagList().get(i));
                if (i < item.getTypeTagList().size() - 1) {
                    tagString.append(" | ");
                }
            }

            // Uses the holder's current adapter position rather than the position argument, both
            // for the title search and for the report.
            int adapterPosition = holder.getAdapterPosition();
            String hotTitle = findHotTitle(adapterPosition);
            int searchResultPosition = adapterPosition;
            // When no title row lies above, the reported position is one less; e.g. a card at
            // adapter position 2 with no title above reports 1, while one below a title keeps 2.
            if (TextUtils.isEmpty(hotTitle)) {
                // 没有标题时位置减一
                searchResultPosition = searchResultPosition - 1;
            }

            final String reportPage = this.reportPage != null ? "search_page" : "favorite_page";
            final do_.do__2 reportInfo =
                    new do_.do__2(reportPage, hotTitle, "v2", 0, searchResultPosition);

            viewHolder.tagsView.setText(tagString);
            viewHolder.descView.setText(item.getSlogan());

            viewHolder.rootView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(item);
                            }
                            // Reads the field at click time, so a later change to reportPage
                            // affects rows that are already bound.
                            if (SearchAdapter.this.reportPage != null) {
                                do_.ShowClickReporter.getInstance()
                                        .reportClick(
                                                item.getGameId(),
                                                SearchAdapter.this.reportPage,
                                                item.getTypeTagList(),
                                                reportInfo.page,
                                                reportInfo.title,
                                                reportInfo.version,
                                                reportInfo.column,
                                                reportInfo.row);
                            }
                            GameLauncher.launch(item, reportInfo);
                        }
                    });

            // Runs on every bind, so a card scrolled back into view is reported as shown again.
            do_.ShowClickReporter.getInstance()
                    .reportShow(
                            item.getGameId(),
                            SearchAdapter.this.reportPage,
                            item.getTypeTagList(),
                            reportInfo.page,
                            reportInfo.title,
                            reportInfo.version,
                            reportInfo.column,
                            reportInfo.row);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is handled before the switch; the default branch builds the same card, so
        // only 100 gets a different holder.
        if (viewType == 0) {
            // Inflated without a parent, so the parent does not apply the item layout's root
            // layout parameters.
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cmgame_sdk_search_item_layout, null);
            return new ItemViewHolder(view);
        }

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 100: {
                View view = inflater.inflate(
                        useNewTitle ? R.layout.cmgame_sdk_search_title_layout
                                : R.layout.cmgame_sdk_search_title_layout2,
                        null);
                return new TitleViewHolder(view);
            }

            default: {
                View view = inflater.inflate(R.layout.cmgame_sdk_search_item_layout, null);
                return new ItemViewHolder(view);
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(GameInfo item);
    }

    /**
     * Holds the title text view, looked up by id in whichever title layout was inflated.
     */
    static final class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.cmgame_sdk_tvTitle);
        }
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView iconView;
        private TextView titleView;
        private TextView tagsView;
        private TextView descView;
        private TextView playButton;

        ItemViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            this.iconView = (ImageView) itemView.findViewById(R.id.game_icon_img);
            this.titleView = (TextView) itemView.findViewById(R.id.game_title_tv);
            this.tagsView = (TextView) itemView.findViewById(R.id.game_tag_tv);
            this.descView = (TextView) itemView.findViewById(R.id.game_desc_tv);
            this.playButton = (TextView) itemView.findViewById(R.id.play_btn);
        }
    }
}
