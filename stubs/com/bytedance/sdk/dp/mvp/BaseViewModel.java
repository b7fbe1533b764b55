/* Stand-in for the short-video SDK's base of its MVP view interfaces. */
package com.bytedance.sdk.dp.mvp;

public interface BaseViewModel {
}
