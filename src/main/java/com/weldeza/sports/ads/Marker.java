/*
 * Empty interface with no members; implementing it only tags a type.
 */
package com.weldeza.sports.ads;

public interface Marker {
}
