package com.weldeza.sports.ads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory that names every new thread {@code prefix-N}.
 */
public final class NamedThreadFactory implements ThreadFactory {

  private final String prefix;

  private final boolean keepDefaults;

  private final AtomicInteger counter = new AtomicInteger();

  public NamedThreadFactory(String prefix) {
    // Threads from this constructor are always non-daemon and at normal priority.
    this(prefix, false);
  }

  /**
   * @param keepDefaults when {@code true}, do not force non-daemon / NORM_PRIORITY.
   */
  public NamedThreadFactory(String prefix, boolean keepDefaults) {
    this.prefix = prefix;
    this.keepDefaults = keepDefaults;
  }

  @Override
  public final Thread newThread(Runnable r) {
    // The counter starts at 1, giving prefix-1, prefix-2 and so on.
    String name = prefix + '-' + counter.incrementAndGet();
    Thread t = new Thread(r, name);
    // A new Thread inherits daemon status and priority from its creator, so without this reset a
    // daemon or low-priority caller would pass those on.
    if (!keepDefaults) {
      // Force daemon=false / priority=NORM_PRIORITY.
      if (t.isDaemon()) {
        t.setDaemon(false);
      }
      if (t.getPriority() != Thread.NORM_PRIORITY) {
        t.setPriority(Thread.NORM_PRIORITY);
      }
    }
    return t;
  }
}
