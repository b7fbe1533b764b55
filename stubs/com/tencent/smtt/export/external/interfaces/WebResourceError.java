// Stand-in for the X5 web engine's WebResourceError (Tencent TBS, not served): the called members only.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}
