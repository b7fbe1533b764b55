/*
 * Binds one task row whose buttons change with the task's phase, using state inherited from
 * TaskItemBase such as task, tag, statusText and isRepeatable. bindTaskViewHolder runs the base
 * binding and fills the title, description and optional icon. Per phase, it then picks between the
 * action button with a countdown and a second button that pulses, and sets their text, tint and
 * click handlers. By tag, it chooses between an invite label and a points label. Click handlers
 * reset the task's duty and notify an ActionListener. When the action button's countdown ends, the
 * item puts the task back to IDLE on the handler's thread and asks the adapter to redraw its own
 * position.
 */
package com.weldeza.sports.ads;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.main.widget.CountdownButton;

import java.util.List;

public final class TaskActionItem extends TaskItemBase {
    /**
     * Callbacks the host sets through onActionClickListener. onActionClick comes from the pulsing
     * button in the ACTIVE phase and onCountdownFinish from the action button in the default
     * phase, each after the task's duty has been reset.
     */
    public interface ActionListener {
        void onCountdownFinish();

        void onActionClick();
    }

    private final String title;
    private final String description;
    private final String actionText;
    /**
     * Null hides the icon view. Otherwise it is a drawable resource id loaded through
     * ContextCompat on each bind.
     */
    private final Integer iconResId;
    final Activity activity;
    public ActionListener onActionClickListener;
    private int viewType;
    /**
     * The no-argument Handler constructor ties this to the looper of the thread that builds the
     * item, so that thread must have a Looper. The countdown finish path uses it to get back to
     * that thread.
     */
    private final Handler handler;

    public TaskActionItem(Activity activity, int viewType, String taskTitle, String taskDesc, String taskActionText, Integer iconResId) {
        super(activity, (byte) 0);
        this.activity = activity;
        this.viewType = viewType;
        this.title = taskTitle;
        this.description = taskDesc;
        this.actionText = taskActionText;
        this.iconResId = iconResId;
        this.handler = new Handler();
    }

    /**
     * Shorthand that starts viewType at 0.
     */
    public TaskActionItem(Activity activity, String title, String description, String actionText, Integer iconResId) {
        this(activity, 0, title, description, actionText, iconResId);
    }

    /**
     * Static accessor that the finish listener's nested runnable uses to reach the handler.
     */
    public static final Handler getHandler(TaskActionItem item) {
        return item.handler;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity equality only, so each bound row is its own adapter item.
        if (this == other) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // All instances share the class hash, which stays consistent with identity equals.
        return getClass().hashCode();
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.x1;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // Delegates to createTaskViewHolder so both creation paths build the same TaskViewHolder.
        return createTaskViewHolder(adapter, inflater, parent);
    }

    @Override
    public final void setState(int state) {
        // Stores the value getState returns. bindTaskViewHolder never reads it.
        this.viewType = state;
    }

    @Override
    public final void bindTaskViewHolder(final FlexibleAdapter<? extends IFlexible<?>> adapter, TaskViewHolder holder, int position, List<Object> list) {
        // The base binding runs first, so any value set below on the same views is the one that
        // remains.
        super.bindTaskViewHolder(adapter, holder, position, list);
        TextView textView = holder != null ? holder.titleView : null;
        if (textView != null) {
            textView.setText((CharSequence) this.title);
        }
        textView = holder != null ? holder.descriptionView : null;
        if (textView != null) {
            textView.setText(this.description);
        }
        ImageView imageView;
        // Both icon states are set explicitly so a reused holder does not keep the previous item's
        // icon visibility.
        if (iconResId == null) {
            if (!(holder == null || (imageView = holder.iconView) == null)) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            if (!(holder == null || (imageView = holder.iconView) == null)) {
                imageView.setVisibility(View.VISIBLE);
            }
            imageView = holder != null ? holder.iconView : null;
            if (!(imageView == null)) {
                imageView.setImageDrawable(ContextCompat.getDrawable(this.activity, this.iconResId));
            }
        }
        CountdownButton button;
        DutyPhase phase = this.task != null ? this.task.getPhase() : null;
        // a task without a phase is shown like an idle one
        switch (phase != null ? phase : DutyPhase.IDLE) {
            case SLEEP:
                // SLEEP shows the action button instead of the countdown button and has three
                // cases. A task with a positive start time gets a running countdown, the TAG_WHEEL
                // task gets a fixed state, and every other task gets a grey, unclickable state.
                if (!(holder == null || (button = holder.countdownButton) == null)) {
                    button.setVisibility(View.INVISIBLE);
                }
                if (!(holder == null || (button = holder.actionButton) == null)) {
                    button.setVisibility(View.VISIBLE);
                }
                if ((this.task != null ? this.task.getStartTime() : 0) > 0) {
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        // The task is non-null here, because a null task yields 0 in the check
                        // above and fails the test for greater than zero.
                        CountdownButton.start(button, this.task.getStartTime());
                    }
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6FDB9F")));
                    }
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        button.running = true;
                        button.setTimerRunning(true);
                    }
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        // While the countdown runs, a tap only shows a toast and leaves the duty
                        // untouched.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                Toast.makeText(TaskActionItem.this.activity, R.string.be6, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else if (TextUtils.equals(this.tag, "TAG_WHEEL")) {
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        // The countdown is stopped before the button's text is replaced.
                        button.stop();
                    }
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6FDB9F")));
                    }
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        button.setText(this.activity.getString(R.string.bal));
                    }
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                Toast.makeText(TaskActionItem.this.activity, R.string.ban, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        button.setText(this.activity.getString(R.string.bba));
                    }
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#a6a6a6")));
                    }
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        button.stop();
                    }
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        // Set last with no listener following, so the button stays unclickable,
                        // unlike the TAG_OVER_3K_STEP case further down where a listener is added
                        // afterwards.
                        button.setClickable(false);
                    }
                }
                break;
            case ACTIVE:
                // ACTIVE swaps the buttons. The countdown button is shown red, with its own text,
                // and pulses, while the action button is hidden.
                if (!(holder == null || (button = holder.countdownButton) == null)) {
                    button.setVisibility(View.VISIBLE);
                }
                if (!(holder == null || (button = holder.actionButton) == null)) {
                    button.setVisibility(View.INVISIBLE);
                }
                if (!(holder == null || (button = holder.countdownButton) == null)) {
                    button.setText(this.activity.getString(R.string.bcu));
                }
                if (!(holder == null || (button = holder.countdownButton) == null)) {
                    button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ff3215")));
                }
                if (!(holder == null || (button = holder.countdownButton) == null)) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // The duty is reset before the listener is told, so the host already
                            // sees the reset task.
                            if (TaskActionItem.this.task != null) {
                                TaskActionItem.this.task.resetDuty();
                            }
                            if (TaskActionItem.this.onActionClickListener != null) {
                                TaskActionItem.this.onActionClickListener.onActionClick();
                            }
                        }
                    });
                }
                if (!(holder == null || (button = holder.countdownButton) == null)) {
                    // Stops any countdown on this button, since in this phase it only takes taps.
                    button.stop();
                }
                button = holder != null ? holder.countdownButton : null;
                // Both axes scale from 1.0 to 1.1 and back over 1000 ms, linearly and without end,
                // so the button pulses once per second.
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(button, "scaleX", new float[]{1.0f, 1.1f, 1.0f});
                button = holder != null ? holder.countdownButton : null;
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(button, "scaleY", new float[]{1.0f, 1.1f, 1.0f});
                scaleXAnim.setDuration(1000);
                scaleYAnim.setDuration(1000);
                scaleXAnim.setInterpolator(new LinearInterpolator());
                scaleYAnim.setInterpolator(new LinearInterpolator());
                scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
                scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
                AnimatorSet animatorSet = new AnimatorSet();
                // play with with runs the Y animation in step with the X one.
                AnimatorSet.Builder builder = animatorSet.play(scaleXAnim);
                if (builder != null) {
                    builder.with(scaleYAnim);
                }
                if (!animatorSet.isRunning()) {
                    animatorSet.start();
                }
                break;
            default:
                // Default covers IDLE, a null phase and any other phase not named above. The
                // action button is shown either in a fixed TAG_OVER_3K_STEP state or as an active
                // tap that resets the duty.
                if (!(holder == null || (button = holder.countdownButton) == null)) {
                    button.setVisibility(View.INVISIBLE);
                }
                if (!(holder == null || (button = holder.actionButton) == null)) {
                    button.setVisibility(View.VISIBLE);
                }
                if (TextUtils.equals(this.tag, "TAG_OVER_3K_STEP")) {
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6FDB9F")));
                    }
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        // setOnClickListener, called right after, makes the view clickable again,
                        // so a tap still shows the toast.
                        button.setClickable(false);
                    }
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                Toast.makeText(TaskActionItem.this.activity, R.string.bd0, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00c060")));
                    }
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        button.setOnClickListener(new View.OnClickListener() {
                            // Resets the duty, then reports onCountdownFinish to the host.
                            @Override
                            public final void onClick(View v) {
                                if (TaskActionItem.this.task != null) {
                                    TaskActionItem.this.task.resetDuty();
                                }
                                if (TaskActionItem.this.onActionClickListener != null) {
                                    TaskActionItem.this.onActionClickListener.onCountdownFinish();
                                }
                            }
                        });
                    }
                }
                if (!(holder == null || (button = holder.actionButton) == null)) {
                    // Stopped in both tag cases before the text is set.
                    button.stop();
                }
                // A non-empty statusText takes priority over the fixed actionText, and both null
                // and empty fall back to actionText.
                if (TextUtils.isEmpty(this.statusText)) {
                    if (!(holder == null || (button = holder.actionButton) == null)) {
                        button.setText(this.actionText);
                    }
                } else if (!(holder == null || (button = holder.actionButton) == null)) {
                    button.setText(this.statusText);
                }
                break;
        }
        // The invite task replaces the badge and points with a tag label whose amount part is
        // colored.
        if (TextUtils.equals("TAG_INVITE_FRIEND", this.tag)) {
            if (!(holder == null || (imageView = holder.badgeView) == null)) {
                imageView.setVisibility(View.GONE);
            }
            if (!(holder == null || (textView = holder.pointsView) == null)) {
                textView.setVisibility(View.GONE);
            }
            if (!(holder == null || (textView = holder.tagView) == null)) {
                textView.setVisibility(View.VISIBLE);
            }
            if (!(holder == null || (textView = holder.tagView) == null)) {
                textView.setTextColor(ContextCompat.getColor(this.activity, R.color.t3));
            }
            // Reads the amount from the config path Application/Modules/Invite/CashAmount, passing
            // 10 as the first argument.
            int amount = DefaultConfig.getInt(10, new String[]{"Application", "Modules", "Invite", "CashAmount"});
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.activity.getString(R.string.b5o, Integer.valueOf(amount)));
            // The span end is exclusive. An amount of 5 colors indices 1 to 2, and an amount of 25
            // colors indices 1 to 3.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this.activity, R.color.uw));
            // the colored amount is one character longer from 10 on
            spannableStringBuilder.setSpan(foregroundColorSpan, 1, amount >= 10 ? 4 : 3, 33);
            if (!(holder == null || (textView = holder.tagView) == null)) {
                textView.setText(spannableStringBuilder);
            }
        } else {
            if (!(holder == null || (imageView = holder.badgeView) == null)) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (!(holder == null || (textView = holder.pointsView) == null)) {
                textView.setVisibility(View.VISIBLE);
            }
            if (!(holder == null || (textView = holder.tagView) == null)) {
                textView.setVisibility(View.GONE);
            }
            if (!(holder == null || (textView = holder.pointsView) == null)) {
                // Shows the task's progress after a plus and a space. For example, a progress of
                // 20 gives + 20, and no task gives + 0.
                StringBuilder stringBuilder = new StringBuilder("+ ");
                int points;
                if (this.task != null) {
                    points = this.task.getProgress();
                } else {
                    points = 0;
                }
                textView.setText(stringBuilder.append(points).toString());
            }
            if (!(holder == null || (textView = holder.pointsView) == null)) {
                textView.setTextColor(ContextCompat.getColor(this.activity, R.color.ux));
            }
        }
        if (!(holder == null || (button = holder.actionButton) == null)) {
            // Set on every bind whatever the phase, so a countdown started in the SLEEP branch
            // reports here when it ends.
            button.setListener(new CountdownButton.FinishListener() {
                @Override
                public final void onFinish() {
                    // The extra thread only posts back to the handler, so the task change and the
                    // adapter update run on the handler's looper thread.
                    new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            TaskActionItem.getHandler(TaskActionItem.this).post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (TaskActionItem.this.task != null) {
                                        // Returns the task to IDLE with IdleVideoDuty as its
                                        // target, so the next bind takes the default branch.
                                        TaskActionItem.this.task.setPhase(DutyPhase.IDLE);
                                    }
                                    if (TaskActionItem.this.task != null) {
                                        TaskActionItem.this.task.setCurrentDutyTarget(IdleVideoDuty.INSTANCE);
                                    }
                                    FlexibleAdapter itemAdapter = adapter;
                                    // The position is looked up when the runnable runs, because
                                    // the item may have moved since binding. A result of -1 means
                                    // the adapter no longer holds it, and no refresh is sent.
                                    Integer num = itemAdapter != null ? Integer.valueOf(itemAdapter.getPositionOf(TaskActionItem.this)) : null;
                                    if (!(num == null || num.intValue() == -1)) {
                                        if (itemAdapter != null) {
                                            itemAdapter.notifyItemChanged(num != null ? num.intValue() : -1);
                                        }
                                    }
                                }
                            });
                        }
                    }).start();
                    // Runs on the callback's thread right after the helper thread starts, so it
                    // does not wait for the posted phase change.
                    CommonTaskListManager.Companion.getInstance().registerListener();
                }
            });
        }
        // Repeatable tasks show a hint filled from the task's count and goal, or 0 and 0 with no
        // task. Other tasks hide the hint.
        if (this.isRepeatable) {
            if (!(holder == null || (textView = holder.hintView) == null)) {
                textView.setVisibility(View.VISIBLE);
            }
            if (!(holder == null || (textView = holder.hintView) == null)) {
                Activity activity = this.activity;
                Object[] objArr = new Object[2];
                objArr[0] = this.task != null ? Integer.valueOf(this.task.getCount()) : Integer.valueOf(0);
                objArr[1] = this.task != null ? this.task.getGoal() : 0;
                textView.setText(activity.getString(R.string.b_x, objArr));
            }
        } else if (!(holder == null || (textView = holder.hintView) == null)) {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public final Activity getActivity() {
        return this.activity;
    }

    @Override
    public final TaskViewHolder createTaskViewHolder(FlexibleAdapter<? extends IFlexible<?>> adapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflates the layout from getLayoutRes. A null inflater gives the holder a null view.
        View inflate = layoutInflater != null ? layoutInflater.inflate(getLayoutRes(), viewGroup, false) : null;
        return new TaskViewHolder(inflate, adapter);
    }

    @Override
    public final int getState() {
        // Returns the viewType given at construction or last passed to setState.
        return this.viewType;
    }
}
