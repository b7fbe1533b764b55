/*
 * Shows the ad SDK's "not interested" dialog with a flat list of filter words and passes the
 * tapped word to a listener. The constructor flattens nested words once. The adapter renders that
 * list as centred text rows. onCreate attaches the adapter and a click handler to the list view
 * named in getTTDislikeListViewIds. A tap dismisses the dialog before the listener, if set, is
 * told which word was picked.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.cmcm.cmgame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的不感兴趣弹窗，展示展开后的过滤词列表
 */
public final class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Receives the chosen word, which is null when looking up the tapped row in the adapter fails.
     */
    public interface OnWordSelectedListener {

        void onWordSelected(FilterWord filterWord);
    }

    final class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (filterWords == null) {
                return 0;
            }
            return filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            if (filterWords == null) {
                return null;
            }
            return filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new padded TextView for every row and ignores convertView; a missing item falls
         * back to the fixed label.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            FilterWord item = (FilterWord) getItem(position);
            String text = item != null ? item.getName() : "不喜欢";
            textView.setText(text);
            return textView;
        }
    }

    /**
     * Public and unset by default; while it is null a tap only dismisses the dialog.
     */
    public OnWordSelectedListener listener;

    /**
     * Holds only leaf words; the constructor always stores a non-null list, which is empty when it
     * was given null.
     */
    final List<FilterWord> filterWords;

    public DislikeDialog(Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = flattenWords(filterWords);
    }

    /**
     * Replaces each word that has second-level options with those options, recursively, and keeps
     * every other word as it is. For [A, B{B1, B2}, C] the result is [A, B1, B2, C].
     */
    private List<FilterWord> flattenWords(List<FilterWord> filterWords) {
        List<FilterWord> result = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                if (filterWord.hasSecondOptions()) {
                    result.addAll(flattenWords(filterWord.getOptions()));
                } else {
                    result.add(filterWord);
                }
            }
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_dialog_dislike_custom;
    }

    /**
     * Must match the list view id that onCreate looks up.
     */
    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.cmgame_sdk_lv_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView ttDislikeListView = findViewById(R.id.cmgame_sdk_lv_dislike_custom);
        ttDislikeListView.setAdapter(new FilterWordAdapter());
        ttDislikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Called before the listener runs, so the dialog closes whether or not a listener
                // is set.
                dismiss();
                if (listener != null) {
                    FilterWord item = null;
                    try {
                        item = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignored) {

                    }
                    listener.onWordSelected(item);
                }
            }
        });
    }
}
