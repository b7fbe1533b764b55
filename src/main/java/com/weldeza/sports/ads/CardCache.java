package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One desk's card descriptions, by card id. */
public final class CardCache {
    public final Map<String, BaseCardDescInfo> cards = new ConcurrentHashMap<>();
}
