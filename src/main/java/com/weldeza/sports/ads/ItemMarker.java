/*
 * Empty interface; NewsItem only tests whether its marker is null.
 */
package com.weldeza.sports.ads;

public interface ItemMarker {
}
