/*
 * Binds DataHolder to a list of FeedItem values and adds no members.
 */
package com.bytedance.sdk.dp.comment.model;

import java.util.List;

import com.bytedance.sdk.dp.model.FeedItem;

public class CommentListHolder extends DataHolder<List<FeedItem>> {

}
