/*
 * Recycler holder for one full-screen video item: bindData fills the views from a FeedItem, wires
 * shared and per-item listeners, loads the cover and avatar images and hands the video source to
 * the player. Playback is driven from outside through stop, stopAndReport, pause, resume and
 * showCover, while small listener classes call back into package-visible fields and methods such
 * as toggleLike and openAuthor. Likes are tracked both in the FeedItem's selected flag and in
 * LikeStore, keyed by getCreateTime, so the icon, the counter, the network call and the metrics
 * stay in step. bindData registers a bus listener that release and destroy unregister.
 */
package com.bytedance.sdk.dp.draw;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPAuthorActivity;
import com.bytedance.sdk.dp.core.view.DPCircleImage;
import com.bytedance.sdk.dp.core.view.DPDrawCoverView;
import com.bytedance.sdk.dp.core.view.DPDrawSeekLayout;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.view.adapter.BaseHolder;
import com.bytedance.sdk.dp.core.view.digg.MultiDiggView;
import com.bytedance.sdk.dp.core.view.digg.OnDiggTouchListener;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.bytedance.sdk.dp.core.vod.VideoListener;
import com.bytedance.sdk.dp.a.bus.BusSubscriber;
import com.bytedance.sdk.dp.a.bus.EventBus;
import com.bytedance.sdk.dp.a.bus.event.MetricsEvent;
import com.bytedance.sdk.dp.comment.CommentApi;
import com.bytedance.sdk.dp.model.Comment;
import com.bytedance.sdk.dp.model.FeedItem;
import com.bytedance.sdk.dp.lib.image.ImageLoader;
import com.bytedance.sdk.dp.utils.NumberFormatUtil;

import java.util.HashMap;
import java.util.Map;

class DrawVideoHolder extends BaseHolder<FeedItem> {

    /**
     * A value of 2 makes openAuthor finish the hosting activity instead of opening the author
     * page; the value is also passed with every stats event.
     */
    int sourceType = 0;// 视频来源
    /**
     * Read by PlayToggleListener, which ignores taps while this is false; initView and bindData
     * reset it to false.
     */
    volatile boolean visible = false;
    /**
     * Set only when pause actually pauses a playing video, so resume restarts playback only after
     * such a pause.
     */
    private volatile boolean pausedByUser = false;
    /**
     * Cleared by stop, stopAndReport, pause, initView and bindData, and set only by showCover.
     */
    boolean stopped = false;
    /**
     * Adapter position, passed with the play, over and like stats events.
     */
    private int position;

    DrawLogReporter statsTracker = new DrawLogReporter();
    private DPWidgetDrawParams params;

    DPErrorView errorView;
    DPPlayerView playerView;
    private RelativeLayout controlLayout;
    ProgressBar progressBar;
    ImageView playIcon;// 播放按钮
    DPDrawCoverView coverView;// 视频封面
    private DPCircleImage avatarView;// 头像
    private TextView nameView;// 名称
    private ImageView commentIcon;// 评论图标
    private TextView commentView;// 评论按钮
    ImageView likeIcon;// 点赞按钮
    TextView likeCountView;// 点赞数
    private TextView descView;// 内容
    private View copyLinkView;// 点击复制链接
    DPDrawSeekLayout seekLayout;// 进度拖动
    /**
     * Shared like animation view supplied through the constructor; it may be null, which
     * DiggTouchListener checks.
     */
    MultiDiggView likeView;// 点赞动画
    FeedItem itemData;// 视频数据
    private Animation pressAnimation;
    private Animation fadeOutAnimation;
    private Animation likeAnimation;

    // 监听
    DrawAdapter.DrawItemListener listener;
    /**
     * The comment, like and digg listeners are created once per holder and read itemData when they
     * fire, unlike the author, avatar, copy, play and retry listeners that bindData creates for
     * each item.
     */
    private View.OnClickListener commentClickListener = new CommentClickListener(this);
    private View.OnClickListener likeClickListener = new LikeClickListener(this);
    private OnDiggTouchListener diggTouchListener = new DiggTouchListener(this);
    private BusSubscriber likeStateListener = new LikeStateListener(this);
    private VideoListener videoPlayerListener = new VideoPlayerListener(this);

    DrawVideoHolder(int source, DrawAdapter.DrawItemListener listener, DPWidgetDrawParams params, MultiDiggView likeView) {
        this.sourceType = source;
        this.listener = listener;
        this.params = params;
        this.likeView = likeView;
    }

    /**
     * Does nothing without a view. For source type 2 inside an Activity it finishes that activity
     * and returns; otherwise it opens the author page, using the detail's format value as the
     * author id and the ad code id from params, or null when there are no params.
     */
    final void openAuthor(View v, FeedItem item) {
        if (v == null) return;
        if (sourceType == 2 && v.getContext() instanceof Activity) {
            ((Activity) v.getContext()).finish();
            return;
        }
        String authorId = item.getDetail().getFormat();
        String adCodeId = params != null ? params.mAdCodeId : null;
        DPAuthorActivity.start(item, authorId, adCodeId);
    }

    // 设置控制层显示和隐藏
    final void setControlsHidden(boolean hidden) {
        // Hiding removes both the controls and the play icon, but showing restores only the
        // control layout and leaves the play icon as it was.
        if (hidden) {
            controlLayout.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
        } else {
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

    final Animation getFadeOutAnimation() {
        // Created once and reused; fillAfter keeps the view transparent after the 300 ms fade
        // ends.
        if (fadeOutAnimation == null) {
            fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnimation.setFillAfter(true);
            fadeOutAnimation.setDuration(300);
        }
        return fadeOutAnimation;
    }

    private Animation getLikeAnimation() {
        if (likeAnimation == null) {
            // Grows from half size to full size about the view's centre in 450 ms, with an
            // overshoot that briefly passes full size; it is built once and reused by toggleLike.
            likeAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f,
                    1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            likeAnimation.setInterpolator(new OvershootInterpolator());
            likeAnimation.setFillAfter(true);
            likeAnimation.setDuration(450);
        }
        return likeAnimation;
    }

    final Animation getPressAnimation() {
        if (pressAnimation == null) {
            // Scales from 1.0 to 1.0 about the centre over 100 ms; it is built once and reused by
            // PlayToggleListener.
            pressAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f,
                    1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pressAnimation.setFillAfter(true);
            pressAnimation.setDuration(100);
        }
        return pressAnimation;
    }

    // 数据：获取视频数据
    final void fetchVideoUrl() {
        // Without an item or its title there is nothing to request, so the error view shows at
        // once; otherwise the title goes to CommentApi.fetchItem and DataLoadCallback receives the
        // result.
        if (itemData == null || itemData.getTitle() == null) {
            errorView.show(true);
            return;
        }
        CommentApi.getInstance().fetchItem(itemData.getTitle(), new DataLoadCallback(this));
    }

    // 上报：视频播放结束
    final void reportVideoOver() {
        // Both times fall back to 0 when there is no player view.
        long duration = playerView != null ? playerView.getDuration() : 0;
        long watchedTime = playerView != null ? playerView.getWatchedDuration() : 0;
        boolean sent = statsTracker != null
                && statsTracker.sendOverEvent(itemData, sourceType, position, duration, watchedTime);
        // The host listener hears of the end only when the tracker reports that it sent the event;
        // the map holds group_id set to the item's createTime.
        if (sent && params != null && params.mListener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("group_id", itemData.getCreateTime());
            params.mListener.onDPVideoOver(data);
        }
    }

    // 上报：视频开始播放
    final void reportVideoPlay() {
        boolean sent = statsTracker != null
                && statsTracker.sendPlayEvent(itemData, sourceType, position);
        // Same gating as reportVideoOver: the host callback fires only when sendPlayEvent returns
        // true.
        if (sent && params != null && params.mListener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("group_id", itemData.getCreateTime());
            params.mListener.onDPVideoPlay(data);
        }
    }

    // 切换点赞状态并上报
    final void toggleLike() {
        // Any running like animation is cleared before the state flips.
        likeIcon.clearAnimation();
        // An item counts as liked when it is selected or pending in LikeStore, and either case
        // unlikes it. Example: a liked item with count 10 drops to 9 and shows the plain icon,
        // while an unliked item with 10 rises to 11, switches to the filled icon and plays the
        // scale animation.
        if (itemData.isSelected() || LikeStore.isPending(itemData.getCreateTime())) {
            LikeStore.removePending(itemData.getCreateTime());
            itemData.setSelected(false);
            itemData.setViewCount(itemData.getViewCount() - 1);
            likeIcon.setImageResource(R.drawable.ttdp_like);
            likeCountView.setText(NumberFormatUtil.format(itemData.getViewCount(), 1));
            // undigg is sent only when LikeStore does not yet mark this createTime as unliked, and
            // the mark is set before the call.
            if (!LikeStore.isUnliked(itemData.getCreateTime())) {
                LikeStore.setUnliked(itemData.getCreateTime());
                CommentApi.getInstance().undigg(itemData.getCreateTime(), null);
            }
        } else {
            LikeStore.addPending(itemData.getCreateTime());
            itemData.setSelected(true);
            itemData.setViewCount(itemData.getViewCount() + 1);
            likeIcon.setImageResource(R.drawable.ttdp_like_yes);
            likeCountView.setText(NumberFormatUtil.format(itemData.getViewCount(), 1));
            likeIcon.startAnimation(getLikeAnimation());
            // Likewise, digg is sent only when LikeStore does not yet mark the createTime as
            // liked, and the mark is set first.
            if (!LikeStore.isLiked(itemData.getCreateTime())) {
                LikeStore.setLiked(itemData.getCreateTime());
                CommentApi.getInstance().digg(itemData.getCreateTime(), null);
            }
        }
        // The liked state is read back after the change, so the metrics event and the stats event
        // carry the new state and count.
        boolean liked = itemData.isSelected() || LikeStore.isPending(itemData.getCreateTime());
        new MetricsEvent()
                .setGroupId(itemData.getCreateTime())
                .setLiked(liked)
                .setLikeCount(itemData.getViewCount())
                .enqueue();
        statsTracker.sendLikeEvent(liked, itemData, sourceType, position);
    }

    /**
     * Looks up once all the views the holder uses from the inflated root and resets position, item
     * and flags; the seek bar style comes from params when they are present.
     */
    @Override
    protected void initView(FeedItem item, int position, View rootView) {
        this.position = position;
        this.itemData = item;
        this.visible = false;
        this.stopped = false;
        this.errorView = rootView.findViewById(R.id.ttdp_draw_item_error);
        this.playerView = rootView.findViewById(R.id.ttdp_draw_item_player);
        this.controlLayout = rootView.findViewById(R.id.ttdp_draw_item_control_layout);
        this.progressBar = rootView.findViewById(R.id.ttdp_draw_item_progress);
        this.playIcon = rootView.findViewById(R.id.ttdp_draw_item_play);
        this.coverView = rootView.findViewById(R.id.ttdp_draw_item_cover);
        this.avatarView = rootView.findViewById(R.id.ttdp_draw_item_avatar);
        this.nameView = rootView.findViewById(R.id.ttdp_draw_item_name);
        this.commentIcon = rootView.findViewById(R.id.ttdp_draw_item_comment_icon);
        this.commentView = rootView.findViewById(R.id.ttdp_draw_item_comment);
        this.likeIcon = rootView.findViewById(R.id.ttdp_draw_item_like_icon);
        this.likeCountView = rootView.findViewById(R.id.ttdp_draw_item_like);
        this.descView = rootView.findViewById(R.id.ttdp_draw_item_desc);
        this.copyLinkView = rootView.findViewById(R.id.ttdp_draw_copy_link);
        this.seekLayout = rootView.findViewById(R.id.ttdp_draw_item_seek_layout);
        if (params != null) {
            seekLayout.setSeekBarStyle(params.mProgressBarStyle);
        }
        // A new SeekListener is attached once per view creation, not on each bind.
        seekLayout.setSeekBarChangeListener(new SeekListener(this));
    }

    @Override
    protected void bindData(boolean first, FeedItem item, int position, View rootView) {
        // Registered on every bind; release and destroy are where it is unregistered.
        EventBus.getInstance().register(likeStateListener);
        // The player is reset only when first is true.
        if (first) {
            playerView.reset();
        }
        this.position = position;
        statsTracker.resetReports();
        this.itemData = item;
        this.visible = false;
        this.stopped = false;
        errorView.show(false);
        playIcon.clearAnimation();
        coverView.clearAnimation();
        controlLayout.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The seek bar is shown and enabled only when score exceeds 30, and its range is score
        // times 1000. Example: a score of 45 gives a visible bar with max 45000, while a score of
        // 30 hides and disables it.
        seekLayout.setVisibility(item.getScore() > 30 ? View.VISIBLE : View.GONE);
        seekLayout.setSeekEnabled(item.getScore() > 30);
        seekLayout.setDragging(false);
        seekLayout.setMax(item.getScore() * 1000);
        // The player's long position is narrowed to int, so the bar matches playback that is
        // already in progress.
        seekLayout.setProgress(Long.valueOf(playerView.getCurrentPosition()).intValue());
        nameView.setText(String.valueOf(item.getDetail().getName()));
        commentView.setText(NumberFormatUtil.format(item.getPlayCount(), 1));
        likeCountView.setText(NumberFormatUtil.format(item.getViewCount(), 1));
        descView.setText(String.valueOf(item.getAuthor()));
        // The author, copy, avatar, play and retry listeners are built fresh on each bind so they
        // capture this item; the copy listener's click history therefore restarts on every bind.
        nameView.setOnClickListener(new AuthorClickListener(this, item));
        copyLinkView.setOnClickListener(new MultiClickListener(this));
        avatarView.setOnClickListener(new AvatarClickListener(this, item));
        commentView.setOnClickListener(commentClickListener);
        commentIcon.setOnClickListener(commentClickListener);
        likeCountView.setOnClickListener(likeClickListener);
        likeIcon.setOnTouchListener(diggTouchListener);
        likeIcon.clearAnimation();
        // The filled icon also shows for a pending like, which matches the test in toggleLike.
        if (item.isSelected() || LikeStore.isPending(item.getCreateTime())) {
            likeIcon.setImageResource(R.drawable.ttdp_like_yes);
        } else {
            likeIcon.setImageResource(R.drawable.ttdp_like);
        }
        // The cover URL falls back from the video info's cover URL to the first comment's
        // getAuthor value when the comment list is non-empty; otherwise null is loaded.
        String url = item.getVideoInfo() != null ? item.getVideoInfo().getCoverUrl() : null;
        if (url == null && item.getComments() != null && !item.getComments().isEmpty()) {
            url = ((Comment) item.getComments().get(0)).getAuthor();
        }
        // Both images use the draw_video tag and RGB_565 bitmaps; the cover is cropped to fill its
        // view, and the avatar is centred inside it with a placeholder.
        ImageLoader.with(rootView.getContext()).load(url).tag("draw_video").config(Bitmap.Config.RGB_565).fit().centerCrop().into(coverView);
        ImageLoader.with(rootView.getContext()).load(item.getDetail().getAvatarUrl()).tag("draw_video").config(Bitmap.Config.RGB_565).placeholder(R.drawable.ttdp_head).centerInside().into(avatarView);
        rootView.setOnClickListener(new PlayToggleListener(this));
        errorView.setRetryListener(new RetryClickListener(this, item));
        playerView.setVideoListener(videoPlayerListener);
        // The player source is the video info when present, else the ad extra, which is the same
        // choice RetryClickListener makes.
        if (item.getVideoInfo() != null) {
            playerView.setUrl(item.getVideoInfo());
        } else {
            playerView.setUrl(item.getAdExtra());
        }
    }

    @Override
    public Object getLayout() {
        return R.layout.ttdp_item_draw_video;
    }

    protected FeedItem getItem() {
        return itemData;
    }

    /**
     * 停止播放
     */
    public void stop() {
        stopped = false;
        playerView.stop();
    }

    /**
     * 停止播放并上报播放结束
     */
    public void stopAndReport() {
        // The report runs after the stop, so reportVideoOver reads the player's duration and
        // watched time as they stand after stopping.
        stopped = false;
        playerView.stop();
        playIcon.clearAnimation();
        coverView.clearAnimation();
        reportVideoOver();
    }

    /**
     * 暂停视频
     */
    public void pause() {
        stopped = false;
        // Only a playing video is paused; otherwise nothing changes except the stopped flag.
        if (playerView != null && playerView.isPlaying()) {
            pausedByUser = true;
            playerView.pause();
            playIcon.clearAnimation();
            coverView.clearAnimation();
        }
    }

    /**
     * 回收视频
     */
    protected void release() {
        // Unlike destroy, release reports the end of playback before freeing the player, and it
        // unregisters the bus listener first.
        EventBus.getInstance().unregister(likeStateListener);
        reportVideoOver();
        if (playerView != null) {
            playerView.release();
        }
    }

    /**
     * 恢复被暂停的视频
     */
    public void resume() {
        // The restart goes through showCover, which starts the player, and happens only after
        // pause had actually paused it.
        if (pausedByUser && playerView != null) {
            pausedByUser = false;
            showCover();
        }
    }

    public void showCover() {
        // Marks the item as started, hides the play icon and error view, starts the player and
        // posts DelayedShowTask on the progress bar to run 300 ms later.
        stopped = true;
        playIcon.clearAnimation();
        playIcon.setVisibility(View.GONE);
        errorView.show(false);
        playerView.start();
        progressBar.postDelayed(new DelayedShowTask(this), 300L);
    }

    public void resetAndShowCover() {
        // The tracker's reports are cleared before playback starts again.
        statsTracker.resetReports();
        showCover();
    }

    @Override
    public void destroy() {
        EventBus.getInstance().unregister(likeStateListener);
        if (playerView != null) {
            // Destroy tears down without reporting the end of playback, unlike release; each view
            // is null-checked before use.
            playerView.setVideoListener(null);
            playerView.release();
        }
        if (likeIcon != null) {
            likeIcon.clearAnimation();
        }
        if (playIcon != null) {
            playIcon.clearAnimation();
            playIcon.setVisibility(View.GONE);
        }
        if (coverView != null) {
            coverView.clearAnimation();
            coverView.setVisibility(View.GONE);
            // Dropping the drawable releases the holder's reference to the cover bitmap.
            coverView.setImageDrawable(null);
        }
    }

}
