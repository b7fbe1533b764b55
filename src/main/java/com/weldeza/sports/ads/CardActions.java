package com.weldeza.sports.ads;

/** The actions a CardAction annotation names. */
final class CardActions {
    private CardActions() {
    }

    /** No card method names an action. */
    enum Type {
    }
}
