/*
 * Shows a camera preview on a SurfaceView and reduces each preview frame to one number, the mean
 * red value of its pixels, which it passes to a FrameCallback. The constructor registers the view
 * with its own SurfaceHolder, so the surface lifecycle drives the camera. surfaceCreated and
 * surfaceChanged attach the holder as preview display, register this view for frames and start the
 * preview. surfaceDestroyed detaches the view, stops the preview and releases the camera, so the
 * camera cannot be used again afterwards. In between, onPreviewFrame decodes each NV21 pixel to
 * fixed-point RGB and averages the red channel.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public final class CameraPreview extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Read once per frame; while null, onPreviewFrame returns before copying or decoding.
     * setCallback accepts null, while setCamTestCallback rejects it.
     */
    public FrameCallback callback;
    private final Camera camera;

    private final SurfaceHolder surfaceHolder;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(camera, "cam");
        this.camera = camera;
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        Intrinsics.checkExpressionValueIsNotNull(holder, "holder.apply {\n        a…this@CameraPreview)\n    }");
        this.surfaceHolder = holder;
    }

    public final FrameCallback getCallback() {
        return this.callback;
    }

    public final void onPreviewFrame(byte[] data, Camera camera) {
        FrameCallback frameCallback = this.callback;
        if (frameCallback == null) {
            return;
        }
        // The loop reads a copy of the buffer; a null buffer skips decoding and reports 0.
        byte[] frame = data != null ? data.clone() : null;
        // The frame must be NV21 at this preview size: width*height luma bytes, then
        // width*height/2 bytes of interleaved V,U pairs.
        Camera.Parameters parameters = this.camera.getParameters();
        Intrinsics.checkExpressionValueIsNotNull(parameters, "cam.parameters");
        int width = parameters.getPreviewSize().width;
        Camera.Parameters parameters2 = this.camera.getParameters();
        Intrinsics.checkExpressionValueIsNotNull(parameters2, "cam.parameters");
        int height = parameters2.getPreviewSize().height;
        int averageRed = 0;
        if (frame != null) {
            // Converts the NV21 frame to RGB and averages its red channel.
            int frameSize = width * height;
            int redSum = 0;
            int yIndex = 0;
            for (int row = 0; row < height; row++) {
                // Two rows share one chroma row; with width 640, row 3 starts at frameSize +
                // (3>>1)*640 = frameSize + 640.
                int uvIndex = (row >> 1) * width + frameSize;
                int u = 0;
                int v = 0;
                for (int col = 0; col < width; col++) {
                    int y = (frame[yIndex] & 0xff) - 16;
                    if (y < 0) {
                        y = 0;
                    }
                    // One V,U pair serves two columns, so each odd column reuses the pair read for
                    // the even column before it.
                    if ((col & 1) == 0) {
                        v = (frame[uvIndex] & 0xff) - 128;
                        u = (frame[uvIndex + 1] & 0xff) - 128;
                        uvIndex += 2;
                    }
                    // Coefficients are fixed-point values scaled by 1024, so each channel carries
                    // 10 fraction bits.
                    int scaledY = y * 1192;
                    int red = scaledY + v * 1634;
                    int green = scaledY - v * 833 - u * 400;
                    int blue = scaledY + u * 2066;
                    // Clamping to 262143 (2^18−1) keeps each channel within 0..255 once the 10
                    // fraction bits are dropped.
                    if (red < 0) {
                        red = 0;
                    } else if (red > 262143) {
                        red = 262143;
                    }
                    if (green < 0) {
                        green = 0;
                    } else if (green > 262143) {
                        green = 262143;
                    }
                    if (blue < 0) {
                        blue = 0;
                    } else if (blue > 262143) {
                        blue = 262143;
                    }
                    // The packed red byte equals red >> 10; a Y byte of 235 with U = V = 128 gives
                    // y = 219, red = 261048, and adds 254.
                    redSum += (0xff000000 | (red << 6) & 0xff0000 | (green >> 2) & 0xff00 | (blue >> 10) & 0xff) >> 16 & 0xff;
                    yIndex++;
                }
            }
            // Integer division truncates, giving a mean between 0 and 255.
            averageRed = redSum / frameSize;
        }
        frameCallback.onLuminance(averageRed);
    }

    public final void setCamTestCallback(FrameCallback frameCallback) {
        Intrinsics.checkParameterIsNotNull(frameCallback, "callback");
        this.callback = frameCallback;
    }

    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        Intrinsics.checkParameterIsNotNull(surfaceHolder, "holder");
        if (this.surfaceHolder.getSurface() == null) {
            return;
        }
        // Stop failures are ignored so the display and callback are still reattached and the
        // preview restarted; a failure there leaves the preview stopped.
        try {
            this.camera.stopPreview();
        } catch (Exception ignored) {
        }
        try {
            Camera camera = this.camera;
            camera.setPreviewDisplay(this.surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception ignored) {
        }
    }

    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        Intrinsics.checkParameterIsNotNull(surfaceHolder, "holder");
        // Only IOException is caught; runtime exceptions from the camera propagate.
        try {
            Camera camera = this.camera;
            camera.setPreviewDisplay(this.surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException ignored) {
        }
    }

    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Intrinsics.checkParameterIsNotNull(surfaceHolder, "holder");
        surfaceHolder.removeCallback(this);
        this.camera.lock();
        try {
            // Clearing the callback first keeps frames from reaching onPreviewFrame once the
            // camera is released.
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
        } catch (Exception e) {
            try {
                this.camera.setPreviewCallback(null);
                this.camera.stopPreview();
            } catch (Exception ignored) {
            }
            this.camera.release();
        }
    }

    public final void setCallback(FrameCallback frameCallback) {
        this.callback = frameCallback;
    }

    /**
     * Receives the mean red value, 0..255, or 0 when the frame buffer was null.
     */
    public interface FrameCallback {
        void onLuminance(int i);
    }
}
