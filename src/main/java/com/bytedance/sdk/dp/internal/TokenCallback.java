/*
 * Handles the result of the token request started by TokenManager.requestToken. It writes straight
 * into the package-private fields and store of the manager it holds, then reports through
 * onTokenReady.
 */
package com.bytedance.sdk.dp.internal;

import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.model.VideoDataHolder;
import com.bytedance.sdk.dp.utils.Logger;
import com.bytedance.sdk.dp.model.UserInfo;

class TokenCallback implements ApiCallback<VideoDataHolder> {
    final TokenManager tokenManager;

    TokenCallback(TokenManager tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public void onError(int code, String message) {
        Logger.log("TokenHelper", "token failure: " + code + ", " + message);
        // Nothing shown resets retryCount, so code 1 triggers a second request only once in the
        // manager's lifetime. Any other error, or a repeat of code 1, reports failure.
        if (code == 1 && tokenManager.retryCount <= 0) {
            tokenManager.retryCount += 1;
            tokenManager.requestToken();
        } else {
            tokenManager.onTokenReady(false);
        }
    }

    @Override
    public void onSuccess(VideoDataHolder data) {
        Logger.log("TokenHelper", "token success");
        UserInfo user = data.getData();
        // token
        tokenManager.token = user.getToken();
        // expire
        tokenManager.expireTime = System.currentTimeMillis() + user.getExpiresIn() * 1000L;
        // id
        tokenManager.userId = user.getUserId();
        tokenManager.userType = user.getUserType();
        // The keys tk, ti, uid and ut are the ones restoreFromCache reads back.
        tokenManager.store.putString("tk", tokenManager.token);
        tokenManager.store.putLong("ti", tokenManager.expireTime);
        tokenManager.store.putString("uid", tokenManager.userId);
        tokenManager.store.putInt("ut", tokenManager.userType);
        tokenManager.onTokenReady(true);
    }
}
