/*
 * Holds a layout id plus a tab id and a title, both empty by default. copy hands out shallow
 * clones so each tab page can relabel its own instance.
 */
package com.weldeza.sports.ads;

public final class CubeContext implements Cloneable {
    public String id;
    public String tabId = "";
    public String title = "";

    public CubeContext(String id) {
        this.id = id;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public final CubeContext copy() {
        try {
            return (CubeContext) super.clone();
        } catch (Exception e) {
            return this;
        }
    }
}
