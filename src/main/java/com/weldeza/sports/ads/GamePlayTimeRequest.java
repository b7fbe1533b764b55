/*
 * Request preset with the gamemoneysdk_gameplaytime name, adding no fields of its own.
 */
package com.weldeza.sports.ads;

/**
 * 游戏停留时间
 */
public final class GamePlayTimeRequest extends GameMoneyRequest {

    public GamePlayTimeRequest() {
        super("gamemoneysdk_gameplaytime");
    }

}
