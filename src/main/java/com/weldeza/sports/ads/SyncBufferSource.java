/*
 * Reads on the caller's thread into one buffer that every read() returns, so a caller must finish
 * with its data before reading again; close() closes the input and ignores any failure.
 */
package com.weldeza.sports.ads;

import java.io.IOException;
import java.io.InputStream;

/**
 * 不开读线程，在调用线程内联读取。
 */
public final class SyncBufferSource implements BufferSource {

  private final InputStream input;

  private final ReadBuffer buffer;

  public SyncBufferSource(InputStream input, int bufferSize) {
    this.input = input;
    this.buffer = new ReadBuffer(bufferSize);
  }

  @Override
  public final ReadBuffer read() throws IOException {
    buffer.count = input.read(buffer.data);
    return buffer;
  }

  @Override
  public final void recycle(ReadBuffer buf) {
    // Single buffer reused every read() — no recycling needed.
  }

  @Override
  public final void close() {
    try {
      input.close();
    } catch (Throwable ignored) {
    }
  }
}
