package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraPreviewTest {

    private static byte[] nv21(int w, int h, int y, int u, int v) {
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, 0, w * h, (byte) y);
        for (int i = w * h; i < frame.length; i += 2) {
            frame[i] = (byte) v;
            frame[i + 1] = (byte) u;
        }
        return frame;
    }

    /** A finger on the lit lens gives a red frame (level above the test's 200), a covered lens a dark one. */
    @Test
    public void reportsTheMeanRedLevelOfEachFrame() {
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        CameraPreview preview = new CameraPreview(RuntimeEnvironment.getApplication(), camera);
        int[] level = new int[1];
        preview.setCamTestCallback(l -> level[0] = l);

        preview.onPreviewFrame(nv21(size.width, size.height, 82, 90, 240), camera);
        assertTrue("red level " + level[0], level[0] > 200);

        preview.onPreviewFrame(nv21(size.width, size.height, 16, 128, 128), camera);
        assertEquals(0, level[0]);

        preview.onPreviewFrame(null, camera);
        assertEquals(0, level[0]);
    }
}
