/*
 * Maps a task id and a stage number to a long offset.
 */
package com.weldeza.sports.ads;

public interface OffsetCalculator {

    long getOffset(int taskId, int stage);
}
