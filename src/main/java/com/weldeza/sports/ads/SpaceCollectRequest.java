/*
 * Request named gamemoneysdk_space_collect; SpaceReporter fills its four storage values.
 */
package com.weldeza.sports.ads;

/**
 * 空间收集
 */
public final class SpaceCollectRequest extends GameMoneyRequest {

    SpaceCollectRequest() {
        super("gamemoneysdk_space_collect");
    }

}
