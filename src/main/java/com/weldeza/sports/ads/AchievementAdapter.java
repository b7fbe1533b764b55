/*
 * Renders one achievement as a FlexibleAdapter list item in one of three looks chosen from the
 * RewardStrategy it holds: a received state with a date, a claimable state with reward text, and
 * an in-progress state with a bar scaled to the progress ratio. createViewHolder inflates the row,
 * and AchievementViewHolder looks up its child views once. bindViewHolder then asks the strategy
 * for its state on every bind and writes text, drawables, visibility and bar width into those
 * cached views. In the in-progress state, the badge and bonus drawables depend on the shared
 * MyViewModel instance.
 */
package com.weldeza.sports.ads;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.model.MyViewModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class AchievementAdapter extends AbstractFlexibleItem {

    /**
     * Full width of the progress bar in pixels, converted from 77dp once per item; the drawn width
     * is this times the progress ratio, so a ratio of 0.5 gives half of it.
     */
    private final int barWidth;
    private final Activity activity;
    /**
     * Supplies the title string, the two icon drawables and the argument of the reward text.
     */
    public final Achievement achievement;
    /**
     * Public and not final, so the strategy can be replaced after construction; the next bind
     * reads the new one.
     */
    public RewardStrategy strategy;

    public AchievementAdapter(Activity activity, Achievement achievement, RewardStrategy strategy) {
        this.activity = activity;
        this.achievement = achievement;
        this.strategy = strategy;
        barWidth = ViewUtils.dpToPx(77);
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.wn;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // With a null inflater the holder is built around a null view, so every view field in it
        // is null, which is why bindViewHolder checks each one before writing.
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.wn, parent, false);
        }
        return new AchievementViewHolder(view, adapter);
    }

    @Override
    public final void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int pos, List payloads) {
        // The cast expects a holder made by createViewHolder; with a null holder every view write
        // is skipped, but the strategy is still queried.
        AchievementViewHolder viewHolder = (AchievementViewHolder) holder;
        ObservableData<Boolean> booleanData;
        if (viewHolder != null) {
            TextView titleView = viewHolder.titleView;
            if (titleView != null) {
                titleView.setText(activity.getString(achievement.titleRes));
            }
        }
        // Ready-to-reward and received items share the icon from achievement.id and both hide the
        // background, bar and badge below; only the received case shows a date, while the other
        // shows the reward text.
        if (strategy.isReadyToReward() || strategy.isCompleted()) {
            if (viewHolder != null) {
                ImageView icon = viewHolder.iconView;
                if (icon != null) {
                    icon.setImageDrawable(ContextCompat.getDrawable(activity, achievement.id));
                }
            }
            // Received is tested first inside this branch, so an item that is both ready and
            // received is drawn as received.
            if (strategy.isCompleted()) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
                if (viewHolder != null) {
                    TextView progressView = viewHolder.progressTextView;
                    if (progressView != null) {
                        progressView.setVisibility(View.GONE);
                    }
                }
                if (viewHolder != null) {
                    TextView dateView = viewHolder.dateView;
                    if (dateView != null) {
                        dateView.setVisibility(View.VISIBLE);
                    }
                }
                if (viewHolder != null) {
                    TextView dateTextView = viewHolder.dateView;
                    if (dateTextView != null) {
                        // The time is boxed to a Long because SimpleDateFormat.format(Object)
                        // accepts a Number as milliseconds since the epoch, printed as
                        // year-month-day.
                        dateTextView.setText(format.format(Long.valueOf(strategy.getCompletedTime())));
                    }
                }
                if (viewHolder != null) {
                    TextView rewardView = viewHolder.rewardTextView;
                    if (rewardView != null) {
                        rewardView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (viewHolder != null) {
                    TextView progressTextView = viewHolder.progressTextView;
                    if (progressTextView != null) {
                        // The text is cleared here and the view hidden a few steps later, so a
                        // reused holder carries no stale progress text.
                        progressTextView.setText("");
                    }
                }
                if (viewHolder != null) {
                    TextView rewardText = viewHolder.rewardTextView;
                    if (rewardText != null) {
                        rewardText.setVisibility(View.VISIBLE);
                    }
                }
                if (viewHolder != null) {
                    TextView textView = viewHolder.rewardTextView;
                    if (textView != null) {
                        // The reward string resource is formatted with achievement.iconRes as its
                        // only argument.
                        textView.setText(activity.getString(R.string.arv, achievement.iconRes));
                    }
                }
                if (viewHolder != null) {
                    TextView textView = viewHolder.progressTextView;
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                }
                if (viewHolder != null) {
                    TextView textView = viewHolder.dateView;
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
            // Both finished states hide the background, bar and badge, and the in-progress branch
            // below turns them back on, so every bind leaves these six views in a known state
            // whatever the holder showed before.
            if (viewHolder != null) {
                View itemBackground = viewHolder.itemBackground;
                if (itemBackground != null) {
                    itemBackground.setVisibility(View.GONE);
                }
            }
            if (viewHolder != null) {
                View progressBar = viewHolder.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            if (viewHolder != null) {
                ImageView badgeView = viewHolder.badgeView;
                if (badgeView != null) {
                    badgeView.setVisibility(View.GONE);
                }
            }
        } else {
            MyViewModel myViewModel = MyViewModel.getInstance();
            // The badge and bonus drawables are used unless the bonus flag is exactly FALSE: a
            // missing view model, a missing observable or a null value all count as enabled,
            // because only Boolean.FALSE.equals can fail the test.
            if (!Boolean.FALSE.equals((myViewModel == null || (booleanData = myViewModel.isBonusEnable()) == null) ? null : booleanData.getValue())) {
                if (viewHolder != null) {
                    ImageView imageView = viewHolder.badgeView;
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
                if (viewHolder != null) {
                    View view = viewHolder.itemBackground;
                    if (view != null) {
                        view.setBackground(ContextCompat.getDrawable(activity, R.drawable.afl));
                    }
                }
                if (viewHolder != null) {
                    View view = viewHolder.progressBar;
                    if (view != null) {
                        view.setBackground(ContextCompat.getDrawable(activity, R.drawable.amy));
                    }
                }
            } else {
                if (viewHolder != null) {
                    ImageView imageView = viewHolder.badgeView;
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                }
                if (viewHolder != null) {
                    View view = viewHolder.itemBackground;
                    if (view != null) {
                        view.setBackground(ContextCompat.getDrawable(activity, R.drawable.afm));
                    }
                }
                if (viewHolder != null) {
                    View view = viewHolder.progressBar;
                    if (view != null) {
                        // Restores the drawable captured when the holder was created, undoing any
                        // bonus or near-full drawable a previous bind put on this reused view.
                        view.setBackground(viewHolder.progressBarBackground);
                    }
                }
            }
            // For DistanceAchievement this is the truncated distance over the target, e.g. 2.4 of
            // 5 gives 0.48.
            float progress = strategy.getProgressRatio();

            if (viewHolder != null) {
                View progressBar = viewHolder.progressBar;
                if (progressBar != null) {
                    // Made visible first and hidden again below when there is no progress, so the
                    // final visibility depends only on the ratio.
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            // A zero or negative ratio hides the bar instead of drawing it at zero width.
            if (progress <= 0F) {
                if (viewHolder != null) {
                    View progressBar = viewHolder.progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            } else {
                // Small progress still gets a visible bar
                if (Float.compare(progress, 0F) > 0 && progress < 0.10F) {
                    // E.g. a ratio of 0.03 becomes 0.10, so the bar is drawn at a tenth of
                    // barWidth.
                    progress = 0.10F;
                }
                // From 0.95 upward the bar gets another drawable; both bonus branches above set
                // the background on every bind, so this swap lasts only until the next bind.
                if (progress >= 0.95F) {
                    if (viewHolder != null) {
                        View progressBar = viewHolder.progressBar;
                        if (progressBar != null) {
                            progressBar.setBackground(ContextCompat.getDrawable(activity, R.drawable.amz));
                        }
                    }
                }
                ViewGroup.LayoutParams layoutParams = null;
                if (viewHolder != null) {
                    View view = viewHolder.progressBar;
                    if (view != null) {
                        layoutParams = view.getLayoutParams();
                    }
                }
                if (layoutParams != null) {
                    // The product is truncated to whole pixels, e.g. a ratio of 0.48 on a
                    // 231-pixel bar gives 110.
                    layoutParams.width = (int) (barWidth * progress);
                }
                if (viewHolder != null) {
                    View view = viewHolder.progressBar;
                    if (view != null) {
                        // Handing the params back makes the view request a new layout, which
                        // changing the width field alone would not.
                        view.setLayoutParams(layoutParams);
                    }
                }
                if (viewHolder != null) {
                    View progressBar = viewHolder.progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (viewHolder != null) {
                TextView textView = viewHolder.progressTextView;
                if (textView != null) {
                    // For a distance achievement this reads like 2.4/5 followed by the unit
                    // string.
                    textView.setText(strategy.getProgressText());
                }
            }
            if (viewHolder != null) {
                ImageView imageView = viewHolder.iconView;
                if (imageView != null) {
                    // The in-progress icon comes from achievement.current, where both finished
                    // states use achievement.id.
                    imageView.setImageDrawable(ContextCompat.getDrawable(activity, achievement.current));
                }
            }
            if (viewHolder != null) {
                TextView rewardText = viewHolder.rewardTextView;
                if (rewardText != null) {
                    rewardText.setVisibility(View.GONE);
                }
            }
            if (viewHolder != null) {
                View view = viewHolder.itemBackground;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            if (viewHolder != null) {
                TextView progressTextView = viewHolder.progressTextView;
                if (progressTextView != null) {
                    progressTextView.setVisibility(View.VISIBLE);
                }
            }
            if (viewHolder != null) {
                TextView dateView = viewHolder.dateView;
                if (dateView != null) {
                    dateView.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public final int hashCode() {
        // Every item returns the same hash code; with identity equals this still keeps the
        // hashCode contract, and items are told apart only by reference.
        return getClass().hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj;
    }

    /**
     * Caches the row's child views so each bind writes to fields instead of searching the view
     * tree again.
     */
    public static final class AchievementViewHolder extends FlexibleViewHolder {
        final ImageView iconView;
        final TextView titleView;
        final TextView progressTextView;
        final TextView dateView;
        final TextView rewardTextView;
        final ImageView badgeView;
        final View itemBackground;
        final View progressBar;
        /**
         * The bar's background from the layout, kept so a bind can put it back after setting other
         * drawables.
         */
        final Drawable progressBarBackground;

        public AchievementViewHolder(View itemView, FlexibleAdapter<? extends IFlexible<?>> adapter) {
            super(itemView, adapter);
            // A null itemView leaves every field null instead of failing here.
            iconView = itemView != null ? (ImageView) itemView.findViewById(R.id.a81) : null;
            titleView = itemView != null ? (TextView) itemView.findViewById(R.id.title) : null;
            progressTextView = itemView != null ? (TextView) itemView.findViewById(R.id.c13) : null;
            dateView = itemView != null ? (TextView) itemView.findViewById(R.id.c35) : null;
            rewardTextView = itemView != null ? (TextView) itemView.findViewById(R.id.bsl) : null;
            badgeView = itemView != null ? (ImageView) itemView.findViewById(R.id.bv1) : null;
            itemBackground = itemView != null ? itemView.findViewById(R.id.anj) : null;
            progressBar = itemView != null ? itemView.findViewById(R.id.c1b) : null;
            progressBarBackground = progressBar != null ? progressBar.getBackground() : null;
        }
    }
}
