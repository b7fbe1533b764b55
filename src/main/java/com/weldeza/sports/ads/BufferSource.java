package com.weldeza.sports.ads;

import java.io.IOException;

/**
 * 由 {@code AsyncBufferReader} 与 {@code SyncBufferSource} 实现的统一数据源。
 */
public interface BufferSource {

  /**
   * Returns next buffer.
   */
  ReadBuffer read() throws com.ss.android.socialbase.downloader.e.a, IOException, InterruptedException;

  /**
   * Recycle buffer after use.
   */
  void recycle(ReadBuffer buf);

  /**
   * Close the source.
   */
  void close();
}
