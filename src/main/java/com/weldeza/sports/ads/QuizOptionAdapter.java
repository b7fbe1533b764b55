/*
 * Lists a question's answer options in a RecyclerView and draws each row's state. While
 * correctPosition is below zero, binding is in answering mode: the selected row gets the selected
 * background and result icons stay hidden. Once correctPosition is set, binding is in reveal mode:
 * the right row shows the correct mark, a wrongly chosen row shows the wrong mark, and the rest
 * look normal. Each bind attaches an OptionClickListener that moves the selection and notifies
 * listener. The fields are plain public fields, so setting options, selectionEnabled or
 * correctPosition redraws nothing until the caller notifies the adapter.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldaro.R;

import java.util.ArrayList;
import java.util.List;

public final class QuizOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the text of the option just picked, not its index.
     */
    public interface OnOptionSelectedListener {

        void onOptionSelected(String s);
    }

    /**
     * Holds the option text view and the result icon view found in each inflated quiz_item_option
     * row.
     */
    public final static class OptionViewHolder extends RecyclerView.ViewHolder {
        final TextView optionText;
        final View resultImage;

        public OptionViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            optionText = (TextView)itemView.findViewById(R.id.tv_option);
            resultImage = itemView.findViewById(R.id.img_result);
        }
    }

    /**
     * Optional; OptionClickListener skips the call when this is null.
     */
    public QuizOptionAdapter.OnOptionSelectedListener listener;
    /**
     * False by default, so taps change nothing until a caller turns selection on.
     */
    public boolean selectionEnabled;
    
    public List<String> options = (List<String>)new ArrayList();
    /**
     * A value of -1 means no row is selected; OptionClickListener reads and moves it through the
     * static accessors below.
     */
    public int selectedPosition = -1;
    /**
     * A value of -1 keeps binding in answering mode; any value of zero or more switches it to
     * reveal mode.
     */
    public int correctPosition = -1;

    public static final int getSelectedPosition(QuizOptionAdapter adapter) {
        return adapter.selectedPosition;
    }

    public static final void setSelectedPosition(QuizOptionAdapter adapter, int selectedPosition) {
        adapter.selectedPosition = selectedPosition;
    }

    @Override
    public final int getItemCount() {
        return this.options.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder holder_ = (OptionViewHolder)holder;
        Intrinsics.checkParameterIsNotNull(holder_, "holder");
        String string = (String)this.options.get(position);
        TextView textView = holder_.optionText;
        Intrinsics.checkExpressionValueIsNotNull(textView, "holder.button");
        textView.setText((CharSequence)string);
        // Reveal mode. For example, correctPosition 2 with selectedPosition 0 marks row 2 correct,
        // row 0 wrong and the other rows normal. If the user chose row 2, only row 2 is marked.
        if (this.correctPosition >= 0) {
            if (position == this.correctPosition) {
                holder_.optionText.setBackgroundResource(R.drawable.bg_quiz_option_item_selected);
                View view = holder_.resultImage;
                Intrinsics.checkExpressionValueIsNotNull(view, "holder.imgResult");
                view.setVisibility(View.VISIBLE);
                holder_.resultImage.setBackgroundResource(R.drawable.ic_quiz_correct);
            } else if (position == this.selectedPosition && this.selectedPosition != this.correctPosition) {
                holder_.optionText.setBackgroundResource(R.drawable.bg_quiz_option_item_wrong);
                View view = holder_.resultImage;
                Intrinsics.checkExpressionValueIsNotNull(view, "holder.imgResult");
                view.setVisibility(View.VISIBLE);
                holder_.resultImage.setBackgroundResource(R.drawable.ic_quiz_wrong);
            } else {
                holder_.optionText.setBackgroundResource(R.drawable.bg_quiz_option_item_normal);
                holder_.resultImage.setVisibility(View.GONE);
            }
        } else {
            // Answering mode hides the result icon and highlights only the selected row, e.g.
            // selectedPosition 1 highlights row 1.
            View view = holder_.resultImage;
            Intrinsics.checkExpressionValueIsNotNull(view, "holder.imgResult");
            view.setVisibility(View.GONE);
            holder_.optionText.setBackgroundResource(position == this.selectedPosition ? R.drawable.bg_quiz_option_item_selected : R.drawable.bg_quiz_option_item_normal);
        }
        // A new listener is attached on every bind, so it always carries this row's current
        // position and text.
        holder_.optionText.setOnClickListener((View.OnClickListener)(new OptionClickListener(this, position, string)));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p0, int viewType) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        // Passing attachToRoot false leaves adding the row to the RecyclerView itself.
        View view = LayoutInflater.from(p0.getContext()).inflate(R.layout.quiz_item_option, p0, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(p0.c…z_item_option, p0, false)");
        return (RecyclerView.ViewHolder)(new OptionViewHolder(view));
    }
}
