/*
 * Combines a cancelable request with Runnable, so one task can run or be cancelled.
 */
package com.weldeza.sports.ads;

import anet.channel.request.Cancelable;

public interface CancelableTask extends Cancelable, Runnable {
}
