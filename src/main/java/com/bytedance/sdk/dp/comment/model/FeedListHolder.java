package com.bytedance.sdk.dp.comment.model;

import java.util.List;

import com.bytedance.sdk.dp.model.ResultCode;

/**
 * 请求的数据列表
 */
public class FeedListHolder extends DataHolder<List<ResultCode>> {

}
