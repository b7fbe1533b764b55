/* Stand-in for the video engine's seek callback (outside code, not served). */
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
