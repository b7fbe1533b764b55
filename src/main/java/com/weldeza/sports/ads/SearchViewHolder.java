/*
 * A search box card that shows the description's name as its text and opens CmSearchActivity with
 * source 1 when tapped. createPresenter pairs it with a SearchBinder, which supplies the data.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.search.CmSearchActivity;

/**
 * 搜索框的ViewHolder。
 *
 */
public final class SearchViewHolder extends BaseCubeViewHolder implements SearchView {

    private Context context;
    private TextView searchText;

    /**
     * Instantiates a new Search view holder.
     *
     * @param itemView the item view
     */
    protected SearchViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        // When GameView has an activity, the search screen starts from it with the transition
        // animation turned off. Otherwise it starts from the item view's context, which needs
        // FLAG_ACTIVITY_NEW_TASK when that context is not an activity.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(GameView.getActivity()!=null){
                    Intent intent = new Intent(GameView.getActivity(), CmSearchActivity.class);
                    intent.putExtra("source", 1);
                    GameView.getActivity().startActivity(intent);
                    GameView.getActivity().overridePendingTransition(0,0);
                }else{
                    Intent intent = new Intent(context, CmSearchActivity.class);
                    intent.putExtra("source", 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        searchText = (TextView) itemView.findViewById(com.cmcm.cmgame.R.id.search_layout);
    }

    @Override
    public final void setData(SearchDescInfo data) {
        // Null data leaves the previous text in place.
        if (data != null) {
            searchText.setText(data.name);
        }
    }

    @Override
    public final CubeBinder createPresenter() {
        return new SearchBinder(this);
    }
}
