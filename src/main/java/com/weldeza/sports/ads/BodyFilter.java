/*
 * Hook that takes a stage number and a ResponseBody and returns an int.
 */
package com.weldeza.sports.ads;

public interface BodyFilter {

    int filter(int stage, ResponseBody body);
}
