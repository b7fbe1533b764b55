/*
 * Fills the video card grid: each row shows a title, description and icon and gets a new muted
 * VideoPlayerView placed in the row's ratio container, which starts playing when a video URL is
 * present. VideoGroupHolder writes items, cubeContext, templateId and ratio straight into the
 * package-private fields, and rows read cubeContext and templateId while binding, so those must be
 * set first. A click opens the item's target and reports behavior 17 with the game id taken from
 * the target.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.view.RatioFrameLayout;

import java.util.ArrayList;

public final class  VideoCardAdapter extends RecyclerView.Adapter {
    ArrayList<VideoCardDescInfo.VideoItem> items = new ArrayList<>();
    CubeContext cubeContext;
    String templateId;
    /**
     * Width-to-height ratio for the player container; 0 keeps the layout's own ratio.
     */
    float ratio = 0;

    final static class VideoViewHolder extends RecyclerView.ViewHolder {
        RatioFrameLayout container;
        TextView title;
        TextView subtitle;
        ImageView icon;

        public VideoViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.video_player_container);
            title = view.findViewById(R.id.title_tv);
            subtitle = view.findViewById(R.id.subtitle_tv);
            icon = view.findViewById(R.id.icon_img);
            // Rounded clipping needs API 21, so older devices show square corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final int radius = (int) view.getContext().getResources().getDimension(R.dimen.cmgame_sdk_video_card_radius);
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public final void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                });
                view.setClipToOutline(true);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        Context context = holder.itemView.getContext();

        if (ratio != 0) {
            holder.container.setRatio(ratio);
        }

        final VideoCardDescInfo.VideoItem item = items.get(position);
        holder.title.setText(item.title);
        holder.subtitle.setText(item.desc);
        ImageLoadUtils.load(context, item.icon, holder.icon, 0);

        // A new player is built on every bind and handed the row's container through setRootView.
        VideoPlayerView player = new VideoPlayerView(context);
        final String gameId;
        // The game id is the text after the first '=': "play?id=42" gives "42"; with no '='
        // indexOf returns -1, so the whole target is kept; a null target gives an empty id.
        if (item.target == null) {
            gameId = "";
        } else {
            gameId = item.target.substring(item.target.indexOf('=') + 1, item.target.length());
        }
        player.setGameId(gameId);
        player.setTabId(cubeContext.tabId);
        player.setTemplateId(templateId);
        player.setRootView(holder.container);
        // Context.getDrawable exists only from API 21, so older devices get no preview image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            player.setPreviewImage(context.getDrawable(R.drawable.cmgame_sdk_bg_rectangle_gray));
        }
        // Without a URL the player is configured but never started.
        if (!TextUtils.isEmpty(item.videoUrl)) {
            player.setVideoUrl(item.videoUrl);
            player.start();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The router gets the full target while the report uses the extracted game id.
                TargetRouter.open(view.getContext(), item.target);
                new ClickReporter()
                        .setBehavior(17)
                        .setGameId(gameId)
                        .setTabId(cubeContext.tabId)
                        .setTemplateId(templateId)
                        .report();
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cmgame_sdk_item_video, parent, false);
        return new VideoViewHolder(view);
    }
}
