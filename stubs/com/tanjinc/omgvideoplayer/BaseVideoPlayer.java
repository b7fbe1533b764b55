// Stand-in for the OMG video player library's BaseVideoPlayer (com.tanjinc.omgvideoplayer, not
// served): a frame that plays one URL in the system VideoView, with a preview image until it plays,
// the controller layout of its config over it, and mute and replay. Its config types keep the
// library's short names (b the config, a the window mode, d and e its other modes).
package com.tanjinc.omgvideoplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

public class BaseVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final ImageView preview;
    private boolean mute;
    private boolean replay;

    public BaseVideoPlayer(Context context, b config) {
        super(context);
        videoView = new VideoView(context);
        // a card's player takes no focus, which would scroll its list to it
        videoView.setFocusable(false);
        videoView.setFocusableInTouchMode(false);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (config.ooo != 0) {
            LayoutInflater.from(context).inflate(config.ooo, this);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.setLooping(replay);
                if (mute) {
                    player.setVolume(0f, 0f);
                }
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    preview.setVisibility(GONE);
                }
                return false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                preview.setVisibility(VISIBLE);
                return true;
            }
        });
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }

    /** Several players may play at once; each has its own VideoView here. */
    public void enableMultiPlay(boolean enable) {
    }

    /** The system player caches nothing itself. */
    public void useVideoCache(boolean use) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        setKeepScreenOn(screenOn);
    }

    public void setVideoUrl(String url) {
        videoView.setVideoURI(Uri.parse(url));
    }

    public void setPreviewImage(Drawable drawable) {
        preview.setImageDrawable(drawable);
    }

    /** Puts the player into the given frame, filling it. */
    public void setRootView(ViewGroup root) {
        root.removeAllViews();
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** The player's config: its controller layout and modes. */
    public static class b {
        public int ooo;
        public d o0;
        public a oo;
        public e o;
    }

    /** Where the player may go: inline only, or full screen too. */
    public enum a {
        NORMAL, FULL_SCREEN
    }

    public enum d {
        o, o0
    }

    public enum e {
        o, o0
    }
}
