/*
 * Zero-argument Kotlin function object whose shared instance builds a new WeChatApi each time it
 * is invoked. WeChatApi's Lazy calls it on first access.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Creates the WeChat API instance for the lazy holder */
final class WeChatApiInitializer extends Lambda<WeChatApi> implements
    Function0<WeChatApi> {

  public static final WeChatApiInitializer instance;

  WeChatApiInitializer() {
    // Arity 0 matches the Function0 interface it implements.
    super(0);
  }

  @Override
  public WeChatApi invoke() {
    return new WeChatApi((byte) 0);
  }

  static {
    WeChatApiInitializer initializer = new WeChatApiInitializer();
    instance = initializer;
  }
}
