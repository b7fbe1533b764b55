/*
 * Declares an empty package-private interface with no methods.
 */
package com.bytedance.sdk.dp.log.sink;

interface LogSink {
}
