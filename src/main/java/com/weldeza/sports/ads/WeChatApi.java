/*
 * companion.getInstance returns the single WeChatApi held in a synchronized Kotlin Lazy. The
 * Lazy's initializer, WeChatApiInitializer, runs the private constructor on first access. That
 * constructor creates the IWXAPI from the application context and the WeChatAppId value under
 * Application in DefaultConfig, with signature checking off. It throws if the factory returns
 * null.
 */
package com.weldeza.sports.ads;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import com.tormerio.app.framework.HSApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Holds the WeChat API, created lazily on first access */
public final class WeChatApi {

  /**
   * SYNCHRONIZED mode makes concurrent first calls share one initialization.
   */
  private static final Lazy lazyApi = LazyKt.lazy(
      LazyThreadSafetyMode.SYNCHRONIZED,
      WeChatApiInitializer.instance
  );

  public static final WeChatApiHelper companion = new WeChatApiHelper((byte) 0);
  public final IWXAPI api;

  private WeChatApi() {
    IWXAPI wxApi = WXAPIFactory.createWXAPI(
        HSApplication.getContext(),
        DefaultConfig.getString("Application", "WeChatAppId"),
        false
    );
    Intrinsics.checkExpressionValueIsNotNull(wxApi,
        "WXAPIFactory.createWXAPI\u2026\", \"WeChatAppId\"), false)");
    this.api = wxApi;
  }

  /**
   * Entry point used by WeChatApiInitializer; the byte is ignored.
   */
  public WeChatApi(byte b) {
    this();
  }

  public static final Lazy getLazyApi() {
    return lazyApi;
  }

  /**
   * The companion: instance is the lazily created holder. The byte constructor ignores its argument.
   */
  public static final class WeChatApiHelper {

    private WeChatApiHelper() {
    }

    public final WeChatApi getInstance() {
      // The cast is needed because the Lazy field is raw.
      return (WeChatApi) lazyApi.getValue();
    }

    public WeChatApiHelper(byte b) {
      this();
    }
  }
}
