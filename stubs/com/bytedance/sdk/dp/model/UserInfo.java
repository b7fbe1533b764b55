/* Stand-in for the short-video SDK's user token record. */
package com.bytedance.sdk.dp.model;

public final class UserInfo {
    private final String token;
    private final long expiresIn;
    private final String userId;
    private final int userType;

    public UserInfo(String token, long expiresIn, String userId, int userType) {
        this.token = token;
        this.expiresIn = expiresIn;
        this.userId = userId;
        this.userType = userType;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }
}
