/*
 * Holds one comment's text, author, like and reply counts, and labels. FeedItem gathers these
 * objects through addComment.
 */
package com.bytedance.sdk.dp.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Comment {

    private String text;
    private String author;
    /**
     * Stays null until the first non-empty label is added, so any reader must allow for null.
     */
    private List<String> labels;
    private int likeCount;
    private int replyCount;

    public String getAuthor() {
        return author;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void addLabel(String label) {
        // Null or empty labels are dropped. Duplicates are kept, in the order they were added.
        if (!TextUtils.isEmpty(label)) {
            if (labels == null) {
                labels = new ArrayList<>();
            }
            labels.add(label);
        }
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
