/*
 * Declares an empty public class with no fields or methods.
 */
package com.bytedance.sdk.dp.model;

public class Placeholder {
}
