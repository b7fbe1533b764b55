/*
 * A byte array with its filled count, chained through next in queues.
 */
package com.weldeza.sports.ads;

public final class ReadBuffer {

  public final byte[] data;

  public int count;

  ReadBuffer next;

  ReadBuffer(int size) {
    this.data = new byte[size];
  }
}
