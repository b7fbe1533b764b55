/* Stand-in for the MSA OAID SDK's JLibrary: there is no device id service here, so init does nothing. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
