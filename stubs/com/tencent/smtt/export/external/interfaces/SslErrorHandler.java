// Stand-in for the X5 web engine's SslErrorHandler (Tencent TBS, not served): the called member only.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
