/*
 * Abstract base over the SDK's IDPDrawListener that adds nothing; ShortVideoHolder takes it as its
 * listener type.
 */
package com.weldeza.sports.ads;

import com.bytedance.sdk.dp.IDPDrawListener;

public abstract class ShortVideoDrawListener extends IDPDrawListener {
}
