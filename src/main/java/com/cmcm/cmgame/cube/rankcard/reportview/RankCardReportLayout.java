/*
 * Setters fill the report data during binding, and performClick reads it when the frame is tapped.
 * Nothing is reported while no game is set, and the normal click handling runs either way.
 */
package com.cmcm.cmgame.cube.rankcard.reportview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.weldeza.sports.ads.ClickReporter;

/**
 * The frame of one game of a card: it knows the game, the card's tab, template and style, and
 * where the game sits, and reports a tap on it with those.
 */
public class RankCardReportLayout extends FrameLayout {
    private GameInfo gameInfo;
    /**
     * The strings default to empty, so a frame bound without them reports empty parts rather than
     * "null".
     */
    private String tabId = "";
    private String templateId = "";
    private String themeName = "";
    private String styleVer = "";
    private int indexX;
    private int indexY;

    public RankCardReportLayout(Context context) {
        super(context);
    }

    public RankCardReportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setStyleVer(String styleVer) {
        this.styleVer = styleVer;
    }

    public void setRecycleViewIndexX(int indexX) {
        this.indexX = indexX;
    }

    public void setRecycleViewIndexY(int indexY) {
        this.indexY = indexY;
    }

    @Override
    public boolean performClick() {
        if (gameInfo != null) {
            // The card id joins template, style version and the two indexes with underscores.
            // Template t1, style 2, x 0 and y 3 give t1_2_0_3.
            new ClickReporter().setType(2).setTitle(gameInfo.getName()).setPageId(tabId)
                    .setCardId(templateId + "_" + styleVer + "_" + indexX + "_" + indexY).report();
        }
        // Running super invokes any OnClickListener and returns whether one handled the tap.
        return super.performClick();
    }
}
