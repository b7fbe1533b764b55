/*
 * Empty abstract layer over the engine's VideoEngineListener, used as the type of the player's
 * listener field.
 */
package com.bytedance.sdk.dp.core.vod.player;

import com.ss.ttvideoengine.VideoEngineListener;

abstract class EngineListenerBase implements VideoEngineListener {
}
