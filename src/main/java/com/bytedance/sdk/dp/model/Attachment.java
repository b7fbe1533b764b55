/*
 * Holds a key, a value and an encrypted flag. The class has setters only, so none of these can be
 * read back here.
 */
package com.bytedance.sdk.dp.model;

public class Attachment {

    private String key;
    private String value;
    private boolean encrypted;

    public void setKey(String key) {
        this.key = key;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
