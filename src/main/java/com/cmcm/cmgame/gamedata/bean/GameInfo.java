/*
 * Holds one game's fields as Gson fills them from the game server's JSON; the string fields
 * default to empty, so a missing key leaves "" rather than null. Besides the served fields, it
 * carries view state that the client sets: a show type, a screen point and whether a visibility
 * report is still due. The last two are transient, so Gson neither reads nor writes them.
 */
package com.cmcm.cmgame.gamedata.bean;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** One mini-game as the game server lists it. */
public class GameInfo implements Cloneable {
    @SerializedName("game_id")
    private String gameId = "";
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("icon_url_square")
    private String iconUrlSquare = "";
    @SerializedName("slogan")
    private String slogan = "";
    @SerializedName("type")
    private int type;
    @SerializedName("type_tag")
    private List<String> typeTagList = new ArrayList<>();
    @SerializedName("game_url")
    private String gameUrl = "";
    @SerializedName("h5_extend")
    private H5Extend h5Extend;
    /**
     * This field has no SerializedName, so Gson matches it by the key "showType". The search page
     * sets -1 here on a placeholder entry that stands for a result with no games.
     */
    private int showType;
    private transient Point point;
    private transient boolean needReportVisible = true;

    public String getGameId() {
        return gameId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrlSquare() {
        return iconUrlSquare;
    }

    public String getSlogan() {
        return slogan;
    }

    public int getType() {
        return type;
    }

    public List<String> getTypeTagList() {
        // A JSON null for type_tag replaces the default list, so callers get a fresh empty list
        // instead; anything added to that fresh list is not kept.
        return typeTagList == null ? new ArrayList<String>() : typeTagList;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public H5Extend getH5Extend() {
        return h5Extend;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public boolean isNeedReportVisible() {
        return needReportVisible;
    }

    public void setNeedReportVisible(boolean needReportVisible) {
        this.needReportVisible = needReportVisible;
    }

    @Override
    public GameInfo clone() {
        try {
            return (GameInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone cannot throw here.
            throw new AssertionError(e);
        }
    }
}
