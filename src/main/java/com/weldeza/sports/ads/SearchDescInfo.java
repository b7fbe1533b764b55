/*
 * Gson-mapped search card data. "name" becomes the text shown in the search box, and "hot_key"
 * becomes the search keyword.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.google.gson.annotations.SerializedName;

public class SearchDescInfo extends BaseCardDescInfo {

    @SerializedName("name")
    String name;

    @SerializedName("hot_key")
    String hotKey;
}
