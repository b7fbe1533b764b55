/*
 * Groups two report helpers under a class that cannot be instantiated. do__2 is an immutable
 * record of where a game row sits. ShowClickReporter is one shared instance whose shows and clicks
 * both pass through a single private method, which packs the game, its source, its tags and its
 * place into ContentValues and hands them to Reporter under the event name gamemoneysdk_game_list.
 */
package com.cmcm.cmgame.report;

import android.content.ContentValues;
import android.text.TextUtils;

import com.weldeza.sports.ads.Reporter;

import java.util.List;

/** Reports of the game list: where a game was shown (do__2) and its shows and clicks (ShowClickReporter). */
public final class do_ {
    /**
     * The constructor is private, so the class only serves as a namespace for its nested classes.
     */
    private do_() {
    }

    /** Where a game row sits: the page, the section title, the layout version, column and row. */
    public static final class do__2 {
        public final String page;
        public final String title;
        public final String version;
        public final int column;
        public final int row;

        public do__2(String page, String title, String version, int column, int row) {
            this.page = page;
            this.title = title;
            this.version = version;
            this.column = column;
            this.row = row;
        }
    }

    /** Sends a game's show and click to the data reporter. */
    public static final class ShowClickReporter {
        private static final ShowClickReporter INSTANCE = new ShowClickReporter();

        public static ShowClickReporter getInstance() {
            return INSTANCE;
        }

        public void reportShow(String gameId, String source, List<String> tags, String page, String title, String version,
                      int column, int row) {
            // Action 1 marks a show; reportClick sends action 2 with the same fields.
            report(1, gameId, source, tags, page, title, version, column, row);
        }

        public void reportClick(String gameId, String source, List<String> tags, String page, String title, String version,
                       int column, int row) {
            report(2, gameId, source, tags, page, title, version, column, row);
        }

        private void report(int action, String gameId, String source, List<String> tags, String page, String title,
                            String version, int column, int row) {
            ContentValues values = new ContentValues();
            values.put("action", action);
            values.put("gameid", gameId);
            // A null source and null tags become empty strings. Tags are joined with commas, so
            // [puzzle, casual] becomes "puzzle,casual"; page, title and version are put in as
            // given.
            values.put("source", source == null ? "" : source);
            values.put("tag", tags == null ? "" : TextUtils.join(",", tags));
            values.put("page", page);
            values.put("title", title);
            values.put("version", version);
            // The column goes out as x and the row as y.
            values.put("x", column);
            values.put("y", row);
            Reporter.report("gamemoneysdk_game_list", values, false);
        }
    }
}
