/*
 * Orders PriorityListener objects by their priority, highest first.
 */
package com.weldeza.sports.ads;

import java.util.Comparator;

public final class ListenerComparator implements Comparator {
    private final AdPlacementController controller;

    public ListenerComparator(AdPlacementController controller) {
        this.controller = controller;
    }

    /**
     * Sorts higher priority first. Equal priorities compare as 0.
     */
    public final int compare(Object obj1, Object obj2) {
        // Both arguments are cast, so anything other than a PriorityListener throws
        // ClassCastException.
        AdPlacementController.PriorityListener listener1 = (AdPlacementController.PriorityListener) obj1;
        AdPlacementController.PriorityListener listener2 = (AdPlacementController.PriorityListener) obj2;
        if (listener2.getPriority() == listener1.getPriority()) {
            return 0;
        }
        // compare(priority 3, priority 5) returns 1, so the priority-5 listener sorts ahead.
        return listener2.getPriority() > listener1.getPriority() ? 1 : -1;
    }
}
