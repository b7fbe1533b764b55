/*
 * Downloads one resource URL, held in the config's placementId, into Glide's disk cache through a
 * ResourceTask, and turns the task's end into calls of the overridable hooks onLoaded and onEvent.
 * The constructor installs its own listener. Replacing that listener, or calling release, which
 * sets it to null, means neither hook is called. A cancelled task reaches onFinish, which also
 * calls neither hook.
 */
package com.weldeza.sports.ads;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Loads one ad resource (an icon or image URL) into Glide's disk cache, and reports through
 * onLoaded or onEvent.
 */
public abstract class AdWrapperBase extends AdTask {
    protected final Object config;

    protected AdWrapperBase(AdWrapperConfig config) {
        super(new ResourceTask(config));
        this.config = config;
        super.listener = new AdLoadListener() {
            @Override
            public void onSuccess(AdTask task) {
                onLoaded();
            }

            @Override
            public void onFailure(AdTask task, ErrorResult error) {
                onEvent(error);
            }

            @Override
            public void onFinish(AdTask task) {
            }
        };
    }

    public void onLoaded() {
    }

    public void onEvent(ErrorResult errorResult) {
    }

    static final class ResourceTask extends BaseAdTask {
        private final AdWrapperConfig config;

        ResourceTask(AdWrapperConfig config) {
            this.config = config;
        }

        @Override
        protected void onStart() {
            try {
                // downloadOnly fetches the file without decoding it; Glide's callback then ends
                // the task with finish on success or fail with code 21.
                Glide.with(config.context).load(config.placementId).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        finish();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        fail(AdErrorFactory.createErrorByCode(21));
                    }
                });
            } catch (Exception e) {
                // Covers errors thrown while the request is being set up. String.valueOf turns a
                // null message into the text "null".
                fail(AdErrorFactory.createError(21, String.valueOf(e.getMessage())));
            }
        }
    }
}
