/*
 * Interstitial placement source used by PlacementLoader. The five known placement names map to
 * AdInterstitialStrategy, any other name yields an empty list and a log line, and history is
 * always empty.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

public final class InterstitialPlacementSource extends SearchHistorySource {

    @Override
    public final List<String> getHistory() {
        return new ArrayList<>();
    }

    @Override
    public final List<String> getSuggestions(String placement) {
        // A fresh list per call, so callers may modify it.
        List<String> list = new ArrayList<>();
        int i = -1;
        // A null placement throws NullPointerException from the string switch; any other unknown
        // name falls to -1.
        switch (placement) {
            case "SplashBackup":
                i = 0;
                break;
            case "Splash":
                i = 1;
                break;
            case "LotteryWheel":
                i = 2;
                break;
            case "ShowResult":
                i = 3;
                break;
            case "CloseResult":
                i = 4;
                break;
            default:
                i = -1;
                break;
        }
        // Cases 0 to 4 share one result; the index only separates known from unknown names.
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                list.add("AdInterstitialStrategy");
                break;
            default:
                Logger.log("error");
        }
        return list;
    }
}
