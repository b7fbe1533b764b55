/*
 * Decouples stream reads from their consumer. A background task fills pooled buffers from the
 * input and appends them to a ready list, read() hands them out in order, and recycle() returns
 * them to a free list. Each list is guarded by its own lock, and the taker drains a whole list at
 * once into a private local list. At most maxBuffers buffers are created, so a slow consumer
 * stalls the reader. A buffer whose count is -1 marks the end of the stream.
 */
package com.weldeza.sports.ads;

import android.os.Process;

import java.io.InputStream;
import java.util.concurrent.Future;

/**
 * Reads the input stream on a background thread into a bounded pool of buffers.
 */
public final class AsyncBufferReader implements BufferSource {

  /**
   * Closed by the reader task on every exit path, or by close() if the task never started.
   */
  private final InputStream input;

  private final int bufferSize;

  /**
   * Clamped to 1..64 by the constructor; once this many buffers exist, the reader waits for
   * recycled ones.
   */
  private final int maxBuffers;

  private final Object freeLock = new Object();

  private ReadBuffer freeHead;

  private ReadBuffer freeTail;

  /**
   * Guarded by freeLock and never decremented, since recycled buffers are reused rather than
   * freed.
   */
  private int allocated;

  private volatile boolean closed;

  final Object readyLock = new Object();

  ReadBuffer readyHead;

  ReadBuffer readyTail;

  volatile boolean readerDone;

  volatile Throwable readError;

  /**
   * Guarded by readyLock. Claimed by whichever of the reader task and close() comes first.
   */
  private boolean readerStarted;

  private volatile Future readerFuture;

  private final Runnable readerTask = new Runnable() {
    @SuppressWarnings("ConstantConditions")
    @Override
    public final void run() {
      // Claims the run so that this task and close() agree on who closes the input; if close()
      // came first, the task exits without touching the stream.
      synchronized (readyLock) {
        if (readerStarted) {
          return;
        }
        readerStarted = true;
      }
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      int n;
      do {
        try {
          ReadBuffer buf = borrowBuffer();
          // At end of stream read returns -1, and that buffer is still queued so the consumer sees
          // the end marker.
          buf.count = input.read(buf.data);
          synchronized (readyLock) {
            // Notify only on empty-to-nonempty: the consumer waits only on an empty list and
            // resets both ends when it takes the list.
            if (readyTail == null) {
              readyHead = buf;
              readyTail = buf;
              readyLock.notify();
            } else {
              readyTail.next = buf;
              readyTail = buf;
            }
          }
          n = buf.count;
        } catch (Throwable t) {
          try {
            readError = t;
            t.printStackTrace();
          } finally {
            synchronized (readyLock) {
              readerDone = true;
              readyLock.notify();
            }
            try {
              input.close();
            } catch (Throwable ignored) {
            }
          }
          return;
        }
      } while (n != -1);
      synchronized (readyLock) {
        readerDone = true;
        readyLock.notify();
      }
      try {
        input.close();
      } catch (Throwable ignored) {
      }
    }
  };

  private ReadBuffer localFree;

  /**
   * Read without a lock, so only one thread at a time may call read().
   */
  private ReadBuffer localReady;

  public AsyncBufferReader(InputStream input, int bufferSize, int maxBuffers) {
    this.input = input;
    this.bufferSize = bufferSize;
    // Example: 0 or -5 becomes 1, 100 becomes 64, 8 stays 8.
    if (maxBuffers <= 0) {
      maxBuffers = 1;
    } else if (maxBuffers > 64) {
      maxBuffers = 64;
    }
    this.maxBuffers = maxBuffers;
    readerFuture = DownloadEnv.getExecutor().submit(readerTask);
  }

  private ReadBuffer takeReady() throws InterruptedException, com.ss.android.socialbase.downloader.e.a {
    ReadBuffer buf = localReady;
    if (buf != null) {
      localReady = buf.next;
      buf.next = null;
      return buf;
    }
    synchronized (readyLock) {
      buf = readyHead;
      if (buf == null) {
        while (true) {
          // Checked only when nothing is queued, so buffers queued before an end or failure are
          // still delivered first.
          if (readerDone) {
            Throwable t = readError;
            if (t != null) {
              if (t instanceof ReaderClosedException) {
                throw new com.ss.android.socialbase.downloader.e.a(1068, "async reader closed!");
              }
              Environment2.high_Priority(t, "async_read");
            }
            throw new com.ss.android.socialbase.downloader.e.a(1069, "async reader terminated!");
          }
          readyLock.wait();
          buf = readyHead;
          if (buf != null) {
            break;
          }
        }
      }
      // The head is returned and the rest moves to localReady, leaving the shared list empty so
      // the next enqueue notifies.
      localReady = buf.next;
      readyHead = readyTail = null;
      buf.next = null;
    }
    return buf;
  }

  @Override
  public final ReadBuffer read() throws com.ss.android.socialbase.downloader.e.a, InterruptedException {
    return takeReady();
  }

  @Override
  public final void recycle(ReadBuffer buf) {
    synchronized (freeLock) {
      if (freeTail == null) {
        freeTail = buf;
        freeHead = buf;
        freeLock.notify();
      } else {
        freeTail.next = buf;
        freeTail = buf;
      }
    }
  }

  @Override
  public final void close() {
    synchronized (freeLock) {
      // This signals the reader; the reader task closes the input when it stops.
      closed = true;
      freeLock.notify();
    }
    boolean neverStarted;
    synchronized (readyLock) {
      // If the task has not claimed the run, close() claims it, records a closed error for
      // takeReady and closes the input itself.
      neverStarted = !readerStarted;
      if (neverStarted) {
        readerStarted = true;
        readError = new ReaderClosedException();
        readerDone = true;
        readyLock.notify();
      }
    }
    if (neverStarted) {
      try {
        input.close();
      } catch (Throwable ignored) {
      }
    }
    Future future = readerFuture;
    if (future != null) {
      try {
        // Interrupts a reader blocked in wait, which then takes the failure path that closes the
        // input.
        future.cancel(true);
      } catch (Throwable ignored) {
      }
      readerFuture = null;
    }
  }

  final ReadBuffer borrowBuffer() throws ReaderClosedException, InterruptedException {
    ReadBuffer buf = localFree;
    if (buf != null) {
      if (closed) {
        throw new ReaderClosedException();
      }
      localFree = buf.next;
      buf.next = null;
      return buf;
    }
    synchronized (freeLock) {
      if (closed) {
        throw new ReaderClosedException();
      }
      buf = freeHead;
      // A new buffer is made only when the free list is empty and the cap is not reached;
      // otherwise wait for recycle() or close().
      if (buf != null || allocated >= maxBuffers) {
        while (buf == null) {
          freeLock.wait();
          if (closed) {
            throw new ReaderClosedException();
          }
          buf = freeHead;
        }
        localFree = buf.next;
        freeHead = freeTail = null;
        buf.next = null;
        return buf;
      }
      ++allocated;
    }
    return new ReadBuffer(bufferSize);
  }
}
