/*
 * Shows an endlessly scrolling vertical list of withdrawal notices built from a fixed set of
 * masked user labels. The adapter reports a thousand times as many items as it holds strings and
 * maps each position back with a modulo, so scrolling can go on long after the strings run out.
 * Each bind formats a string resource with a label and a randomly chosen amount, then colors both
 * with spans. ScrollRunnable reposts itself on the public scrollHandler to advance the list.
 */
package com.bridazo.test.module.prizewheel.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnnouncementView extends RecyclerView {
    /**
     * Bound to the looper of the thread that constructs the view. This class never posts to it;
     * ScrollRunnable reposts onto it every two seconds.
     */
    public Handler scrollHandler = new Handler();

    final class AnnouncementAdapter extends Adapter {
        private List<String> announcements = new ArrayList<>();

        /**
         * Fills the only text source, which is never changed afterwards, so getItemCount stays at
         * 18 times 1000, that is 18000.
         */
        AnnouncementAdapter() {
            announcements.add("用户杨先生 176XXXX6178 ");
            announcements.add("用户张先生 182XXXX6233 ");
            announcements.add("用户李女士 188XXXX2499 ");
            announcements.add("用户赵先生 139XXXX8177 ");
            announcements.add("用户孙先生 133XXXX9558 ");
            announcements.add("用户杨先生 155XXXX0640 ");
            announcements.add("用户牛先生 163XXXX6345 ");
            announcements.add("用户杨先生 181XXXX9174 ");
            announcements.add("用户马女士 187XXXX5455 ");
            announcements.add("用户杨先生 135XXXX6348 ");
            announcements.add("用户贾先生 139XXXX5543 ");
            announcements.add("用户李女士 153XXXX0342 ");
            announcements.add("用户崔先生 170XXXX7303 ");
            announcements.add("用户李女士 157XXXX3176 ");
            announcements.add("用户孟先生 156XXXX0564 ");
            announcements.add("用户荀女士 137XXXX9576 ");
            announcements.add("用户曹先生 152XXXX0165 ");
            announcements.add("用户朱女士 160XXXX1274 ");
        }

        @NonNull
        @Override
        public final ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.layout_announcement_item, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // Guards the modulo below against division by zero. With an empty list getItemCount is
            // also zero, so this should not normally be reached.
            if (announcements.size() == 0) {
                return;
            }
            // Folds the virtual position back into the real list; for example, position 40 with 18
            // strings picks index 4.
            String content = announcements.get(position % announcements.size());
            // Replaces five lowercase letters, digits or dots directly before an @ with ***@. A
            // label without an @ passes through unchanged.
            Pattern pattern = Pattern.compile("[a-z0-9.]{5}@");
            Matcher matcher = pattern.matcher(content);
            String cardNumberText = matcher.replaceAll("***@");
            // nextInt(10) yields 0 to 9, so 7 of 10 outcomes show 5 and 3 show 10. The amount is
            // drawn again on every bind, so a row that scrolls back into view can show a different
            // amount.
            int i = new Random().nextInt(10);
            String moneyText = String.valueOf(i <= 6 ? 5 : 10);
            String result = getResources().getString(R.string.cash_center_just_withdraw, cardNumberText, moneyText);
            if (!TextUtils.isEmpty(result)) {
                SpannableString spanString = new SpannableString(result);
                ForegroundColorSpan span = new ForegroundColorSpan(0x80FFFFFF);
                // Dims the label to half-opaque white; indexOf finds the label's first occurrence
                // in the formatted text.
                spanString.setSpan(span, result.indexOf(cardNumberText), result.indexOf(cardNumberText) + cardNumberText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Colors the amount only when the text contains it right after a dollar sign. The
                // span covers the sign plus the digits, so $10 covers three characters.
                if (result.indexOf("$" + moneyText) >= 0) {
                    ForegroundColorSpan moneySpan = new ForegroundColorSpan(0xFFF5C939);
                    spanString.setSpan(moneySpan, result.indexOf("$" + moneyText), result.indexOf("$" + moneyText) + 1 + moneyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                itemHolder.contentView.setText(spanString);
            } else {
                itemHolder.contentView.setText(result);
            }
        }

        @Override
        public final int getItemCount() {
            // Reports 1000 copies of the list so the list appears endless; onBindViewHolder maps
            // each position back with a modulo.
            return announcements.size() * 1000;
        }
    }

    final class ItemViewHolder extends ViewHolder {
        TextView contentView;

        public ItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.announcement_content);
        }
    }

    public AnnouncementView(@NonNull final Context context) {
        this(context, null);
    }

    public AnnouncementView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnouncementView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sets the vertical layout manager and the adapter at construction, so an instance
        // inflated from XML starts populated.
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new AnnouncementAdapter());
    }
}
