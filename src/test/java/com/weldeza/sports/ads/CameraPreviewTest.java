package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Each preview frame is reported as its mean red level (0..255), which the health test compares with 200. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraPreviewTest {
    @Test
    public void aFrameIsReportedAsItsMeanRedLevel() {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(4, 2);
        camera.setParameters(parameters);
        CameraPreview preview = new CameraPreview(RuntimeEnvironment.getApplication(), camera);
        final int[] level = new int[1];
        preview.setCamTestCallback(new CameraPreview.FrameCallback() {
            @Override
            public void onLuminance(int i) {
                level[0] = i;
            }
        });

        // NV21: 8 luma bytes, then 4 chroma bytes (V, U pairs); 128 is no colour. A mid-grey frame
        // tinted red by the flash through a finger reads high.
        byte[] red = new byte[12];
        Arrays.fill(red, (byte) 128);
        Arrays.fill(red, 0, 8, (byte) 100);
        red[8] = (byte) 200;
        red[10] = (byte) 200;
        preview.onPreviewFrame(red, camera);
        assertEquals(212, level[0]);

        // A cyan frame would compute a negative red, which is clamped to 0.
        red[8] = 0;
        red[10] = 0;
        preview.onPreviewFrame(red, camera);
        assertEquals(0, level[0]);
    }
}
