/*
 * Chooses an int size from a total content length given as a long.
 */
package com.weldeza.sports.ads;

public interface SizeSelector {


    int chooseSize(long totalLength);
}
