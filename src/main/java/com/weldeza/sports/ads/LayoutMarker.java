/*
 * Declares no members and serves only as a type tag.
 */
package com.weldeza.sports.ads;

public interface LayoutMarker {
}
