/*
 * The card's description supplies title, game ids, cursor and action through the SerializedName
 * keys. gamePoints is transient, so it stays out of the JSON; it maps each game id to a Point
 * recorded after parsing.
 */
package com.cmcm.cmgame.gamedata.bean;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A card of games: its title, the game ids it shows and the link at its right. */
public class GameCardDescInfo extends BaseCardDescInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("data")
    private List<String> data;
    @SerializedName("cursor")
    private String cursor = "";
    @SerializedName("action")
    private ActionInfo action;
    private transient Map<String, Point> gamePoints = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public List<String> getData() {
        return data;
    }

    public String getCursor() {
        return cursor;
    }

    public ActionInfo getAction() {
        return action;
    }

    /**
     * Returns null for a game with no point stored.
     */
    public Point getGamePoint(String gameId) {
        return gamePoints.get(gameId);
    }

    public void putGamePoint(String gameId, Point point) {
        // A null map is replaced before the put, so the first put succeeds even without the
        // initializer.
        if (gamePoints == null) {
            gamePoints = new HashMap<>();
        }
        // A second put for the same game id replaces its earlier point.
        gamePoints.put(gameId, point);
    }

    /** The card's right link: its text or icon, the target it opens and the refresh rule. */
    public static class ActionInfo {
        /**
         * Every field defaults to an empty string, so a key missing from the action reads as empty
         * rather than null.
         */
        @SerializedName("rule")
        private String rule = "";
        @SerializedName("type")
        private String type = "";
        @SerializedName("target")
        private String target = "";
        @SerializedName("text")
        private String text = "";
        @SerializedName("icon")
        private String icon = "";

        public String getRule() {
            return rule;
        }

        public String getType() {
            return type;
        }

        public String getTarget() {
            return target;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }
    }
}
