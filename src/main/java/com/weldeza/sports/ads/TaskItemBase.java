/*
 * Base for task rows in a FlexibleAdapter list. It builds a TaskViewHolder from one layout and, on
 * bind, picks the row background and the status view's visibility from the integer state. getState
 * and setState are overridable, so a subclass can supply its own state and still drive this
 * switch. The class also carries per-task data: the DutyState, reward coins, tag, repeat flag and
 * statusText. Subclasses read these after calling super.bindTaskViewHolder.
 */
package com.weldeza.sports.ads;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.main.widget.CountdownButton;

import java.util.List;

public abstract class TaskItemBase extends AbstractFlexibleItem {
    static class Companion{}

    /**
     * Used as the context for resolving the background drawables on bind.
     */
    private final Activity activity;

    /**
     * Null until a caller assigns it, so binding code checks for null before using it.
     */
    public DutyState task;
    /**
     * Starts at 0 and is read only through getState. A subclass that overrides getState and
     * setState bypasses this field entirely.
     */
    private int state;
    public int rewardCoins;
   public String tag;

    public boolean isRepeatable;
    /**
     * Package-private so subclasses in this package read it directly. It starts as "", and
     * setStatusText rejects null.
     */
    String statusText;

    /**
     * Private, so subclasses must go through the public constructor below.
     */
    private TaskItemBase(Activity activity)
    {
        super();
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
        this.state = 0;
        this.tag = "";
        this.statusText = "";
    }

    public TaskItemBase(Activity activity, byte unused)
    {
        // The byte argument is ignored. Only the activity is passed on.
        this(activity);
    }

    @Override
    public boolean equals(Object other)
    {
        return this == other;
    }

    @Override
    public int hashCode()
    {
        return getClass().hashCode();
    }

    public Activity getActivity()
    {
        return this.activity;
    }

    public final void addTag(String rewardText)
    {
        Intrinsics.checkParameterIsNotNull(rewardText, "<set-?>");
        // Replaces any previous tag rather than adding to it. A null argument throws first.
        this.tag = rewardText;
    }

    public final void setStatusText(String statusText)
    {
        Intrinsics.checkParameterIsNotNull(statusText, "<set-?>");
       this.statusText = statusText;
    }

    public void setState(int paramInt)
    {
     this.state = paramInt;
    }

    public int getState()
    {
        return this.state;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.x1;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter paramAdapter, RecyclerView.ViewHolder paramViewHolder, int paramInt, List paramList)
    {
        // The cast requires the holder built by createTaskViewHolder. A holder of any other type
        // would throw ClassCastException here.
        bindTaskViewHolder(paramAdapter, (TaskViewHolder) paramViewHolder, paramInt, paramList);
    }

    public void bindTaskViewHolder(FlexibleAdapter<? extends IFlexible<?>> paramAdapter, TaskViewHolder paramTaskViewHolder, int paramInt, List<Object> paramList)
    {
        // States 0 to 3 each select a background, and only state 2 hides the status view. Any
        // other value, for example 5, returns without touching the views, so a recycled holder
        // keeps what it last showed.
        switch (getState())
        {
            case 0:
                if (paramTaskViewHolder != null)
                {
                    View itemView = paramTaskViewHolder.itemView;
                    if (itemView != null) {
                        itemView.setBackground(ContextCompat.getDrawable((Context)getActivity(), R.drawable.ahi));
                    }
                }
                if (paramTaskViewHolder != null)
                {
                    View statusView = paramTaskViewHolder.statusView;
                    if (statusView != null) {
                        statusView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            case 1:
                if (paramTaskViewHolder != null)
                {
                    View itemView = paramTaskViewHolder.itemView;
                    if (itemView != null) {
                        itemView.setBackground(ContextCompat.getDrawable((Context)getActivity(), R.drawable.ahn));
                    }
                }
                if (paramTaskViewHolder != null)
                {
                    View statusView = paramTaskViewHolder.statusView;
                    if (statusView != null) {
                        statusView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            case 2:
                if (paramTaskViewHolder != null)
                {
                    View itemView = paramTaskViewHolder.itemView;
                    if (itemView != null) {
                        itemView.setBackground(ContextCompat.getDrawable((Context)getActivity(), R.drawable.ahm));
                    }
                }
                if (paramTaskViewHolder != null)
                {
                    View statusView = paramTaskViewHolder.statusView;
                    if (statusView != null) {
                        statusView.setVisibility(View.GONE);
                    }
                }
                return;
            case 3:
                if (paramTaskViewHolder != null)
                {
                    View itemView = paramTaskViewHolder.itemView;
                    if (itemView != null) {
                        itemView.setBackground(ContextCompat.getDrawable((Context)getActivity(), R.drawable.ahl));
                    }
                }
                if (paramTaskViewHolder != null)
                {
                    View statusView = paramTaskViewHolder.statusView;
                    if (statusView != null) {
                        statusView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter paramAdapter, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
    {
        return (RecyclerView.ViewHolder)createTaskViewHolder(paramAdapter, paramLayoutInflater, paramViewGroup);
    }

    public TaskViewHolder createTaskViewHolder(FlexibleAdapter<? extends IFlexible<?>> paramAdapter, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
    {
        // Inflates getLayoutRes(), so a subclass that overrides the layout gets it here. The
        // parent only supplies layout params; the view is not attached to it.
        return new TaskViewHolder(paramLayoutInflater != null ? paramLayoutInflater.inflate(getLayoutRes(), paramViewGroup, false) : null, paramAdapter);
    }

    /**
     * Caches each view lookup once per created view, so binds do not repeat findViewById.
     */
    public static final class TaskViewHolder
            extends FlexibleViewHolder
    {
        final TextView titleView;
        final TextView hintView;
        final TextView descriptionView;
        final TextView pointsView;
        final CountdownButton actionButton;
        final CountdownButton countdownButton;
        final ImageView iconView;
        final ImageView badgeView;
        final TextView tagView;
        final View statusView;

        public TaskViewHolder(View paramView, FlexibleAdapter<? extends IFlexible<?>> paramAdapter)
        {
            super(paramView, paramAdapter);
            // findViewById returns null when the inflated layout lacks the id, so any of these
            // fields may be null. That is why every bind step null-checks its view.
            this.titleView = paramView != null ? (TextView)paramView.findViewById(R.id.c68) : null;
            this.hintView = paramView != null ? (TextView)paramView.findViewById(R.id.c67) : null;
            this.descriptionView = paramView != null ? (TextView)paramView.findViewById(R.id.c65) : null;
            this.pointsView = paramView != null ? (TextView)paramView.findViewById(R.id.c2w) : null;
            this.actionButton = paramView != null ? (CountdownButton)paramView.findViewById(R.id.c63) : null;
            this.countdownButton = paramView != null ? (CountdownButton)paramView.findViewById(R.id.c64) : null;
            this.iconView = paramView != null ? (ImageView)paramView.findViewById(R.id.a81) : null;
            this.badgeView = paramView != null ? (ImageView)paramView.findViewById(R.id.bsm) : null;
            this.tagView = paramView != null ? (TextView)paramView.findViewById(R.id.c2x) : null;
            this.statusView = paramView != null ? paramView.findViewById(R.id.adg) : null;
        }
    }
}
