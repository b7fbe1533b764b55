/*
 * Binds DataHolder to a UserInfo value and adds no members.
 */
package com.bytedance.sdk.dp.comment.model;

import com.bytedance.sdk.dp.model.UserInfo;

public class VideoDataHolder extends DataHolder<UserInfo> {

}
