/*
 * Chained setters fill one ContentValues, and report() sends it to Reporter as the event
 * "gamemoneysdk_cube_click". The values are never cleared, so a reused instance carries fields
 * from earlier calls into later reports.
 */
package com.weldeza.sports.ads;

import android.content.ContentValues;

/**
 * Reports a tap or a show in the game centre: what (type, behaviour), which title, page, card and
 * tab.
 */
public final class ClickReporter {
    private final ContentValues values = new ContentValues();

    public ClickReporter setType(int type) {
        values.put("type", type);
        return this;
    }

    public ClickReporter setBehavior(int behavior) {
        values.put("behavior", behavior);
        return this;
    }

    public ClickReporter setTitle(String title) {
        values.put("title", title);
        return this;
    }

    public ClickReporter setPageId(String pageId) {
        values.put("page_id", pageId);
        return this;
    }

    public ClickReporter setGameId(String gameId) {
        values.put("game_id", gameId);
        return this;
    }

    public ClickReporter setTabId(String tabId) {
        values.put("tab_id", tabId);
        return this;
    }

    public ClickReporter setTemplateId(String templateId) {
        values.put("template_id", templateId);
        return this;
    }

    public ClickReporter setCardId(String cardId) {
        values.put("card_id", cardId);
        return this;
    }

    public void report() {
        // A copy is handed over, so later setter calls on this reporter cannot change values
        // already passed to Reporter.
        Reporter.report("gamemoneysdk_cube_click", new ContentValues(values), false);
    }

    public void report(int type, String title, String tabId, String cardId) {
        setType(type).setTitle(title).setCardId(cardId);
        values.put("tab_id", tabId);
        report();
    }

    /**
     * This overload sets no type, so a type left from an earlier call on the same instance is
     * reported again.
     */
    public void report(String title, String tabId, String cardId) {
        setTitle(title).setCardId(cardId);
        values.put("tab_id", tabId);
        report();
    }
}
