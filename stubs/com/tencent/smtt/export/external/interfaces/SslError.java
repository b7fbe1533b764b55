// Stand-in for the X5 web engine's SslError (Tencent TBS, not served): the called member only.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();
}
