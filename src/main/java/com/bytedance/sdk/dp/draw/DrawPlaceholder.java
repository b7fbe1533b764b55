package com.bytedance.sdk.dp.draw;

// 占位类
class DrawPlaceholder {
}
