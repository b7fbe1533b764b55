/*
 * Binds DataHolder to an AdExtra value and adds no members.
 */
package com.bytedance.sdk.dp.comment.model;

import com.bytedance.sdk.dp.model.AdExtra;

public class DetailDataHolder extends DataHolder<AdExtra> {

}
