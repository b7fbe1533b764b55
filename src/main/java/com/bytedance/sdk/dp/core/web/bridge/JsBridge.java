/*
 * An interface with no members, visible only inside this package.
 */
package com.bytedance.sdk.dp.core.web.bridge;

interface JsBridge {
}
