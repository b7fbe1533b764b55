package com.cmcm.cmgame.membership;

import com.cmcm.cmgame.activity.BaseH5GameActivity;

/** The object a game page reaches as window.GameVipJS. */
public class MembershipGameJsForGame {
    final BaseH5GameActivity activity;

    public MembershipGameJsForGame(BaseH5GameActivity activity) {
        this.activity = activity;
    }
}
