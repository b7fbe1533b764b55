package com.weldeza.sports.ads;

/** The card views the game centre's layout may hold; the layout request asks for each. */
final class CubeViews {
    static final String[] viewIds = {"banner", "card_game_list", "card_three_one", "card_half", "ranking",
            "card_recent_play", "card_reward", "card_search", "card_video", "tabs", "flow_ad"};

    private CubeViews() {
    }
}
