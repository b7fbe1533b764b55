/*
 * Request for the gamemoneysdk_sdk_search record. The constructor fills every field with a
 * default, setters overwrite fields and return the request for chaining, and putParam sets the id
 * and action and then sends.
 */
package com.weldeza.sports.ads;

/**
 * search 事件
 */
public final class SearchRequest extends GameMoneyRequest {

    public static final Byte ACTION_TYPE_1 = 1;
    public static final Byte ACTION_TYPE_2 = 2;
    public static final Byte ACTION_TYPE_3 = 3;
    public static final Byte ACTION_TYPE_4 = 4;
    public static final Byte ACTION_TYPE_5 = 5;
    public static final Byte ACTION_TYPE_6 = 6;
    public static final Byte ACTION_TYPE_7 = 7;

    public SearchRequest() {
        super("gamemoneysdk_sdk_search");
        // The defaults keep every key present even when a caller sets only some of them; action
        // starts at 0.
        setSearchId("")
                .setAction((byte) 0)
                .setSearch("")
                .setGameName("")
                .setSearchList("");
    }

    public SearchRequest setAction(Byte action) {
        putByte("action", action);
        return this;
    }

    public SearchRequest setSearchId(String searchId) {
        putString("search_id", searchId);
        return this;
    }

    /**
     * Sends whatever search, gamename and search_list values were set before, or their defaults,
     * together with the given id and action.
     */
    public void putParam(String searchId, Byte action) {
        setSearchId(searchId).setAction(action).report();
    }

    public SearchRequest setSearch(String search) {
        putString("search", search);
        return this;
    }

    public SearchRequest setGameName(String gameName) {
        putString("gamename", gameName);
        return this;
    }

    public SearchRequest setSearchList(String searchList) {
        putString("search_list", searchList);
        return this;
    }

}
