/*
 * Fetches the signed-in user's membership from the server and caches the parsed response in a
 * static field guarded by one lock. refreshMembership schedules a background fetch that pushes the
 * result into AppContext; requestMembership fetches with one delayed retry allowed. getMemberInfo
 * and hasToolBenefit read the cache under the same lock. The listener runs only when ret is 0;
 * every other outcome either retries once or ends without a callback.
 */
package com.weldeza.sports.ads;

import okhttp3.RequestBody;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.cmgame.membership.bean.Benefit;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class MembershipManager {
    private static MemberInfoRes memberInfo;
    private static final Object lock = new Object();

    public static void refreshMembership() {
        // When no user is logged in, nothing is scheduled and the cached info is left unchanged.
        if (!AppContext.isLoggedIn()) {
            return;
        }
        ThreadPoolManager.schedule(new ThreadPoolManager.NamedRunnable() {
            @Override
            public final String getTaskName() {
                return "pullMembershipData";
            }

            @Override
            public final void run() {
                MembershipManager.requestMembership(new MembershipCallbackAdapter() {
                    @Override
                    public final void onMembershipResult(boolean z, boolean z2, int i, long j) {
                        synchronized (MembershipManager.lock) {
                            // Takes the class lock, so this AppContext update never overlaps a
                            // cache read or write in this class.
                            AppContext.updateMembership(z, z2, i, j);
                        }
                    }
                });
            }
        }, 0L);
    }

    public static void requestMembership(MembershipListener membershipListener) {
        fetchMembership(membershipListener, true);
    }

    static void fetchMembership(final MembershipListener membershipListener, final boolean z) {
        // With no base URL, returns without calling the listener or touching the cache.
        if (TextUtils.isEmpty(AppContext.getBaseUrl())) {
            return;
        }
        synchronized (lock) {
            // A user id below 1 clears the cache and skips the request; the listener is not
            // called.
            if (AppContext.getUserId() < 1) {
                memberInfo = null;
                return;
            }
        }
        String buildCommonJson = HttpUtil.buildCommonJson();
        // The common JSON is sent as an octet-stream body, and null is passed for extra headers.
        HttpUtil.postAsyncWithHeaders(AppContext.getBaseUrl() + "/vip/base/info", null, RequestBody.create(HttpUtil.octetStreamMediaType, buildCommonJson), new HttpUtil.HttpCallback() {
            @Override
            public final void onSuccess(String str) {
                MemberInfoRes memberInfoRes;
                try {
                    memberInfoRes = (MemberInfoRes) new Gson().fromJson(str, MemberInfoRes.class);
                } catch (JsonParseException e) {
                    return;
                }
                // With no parsed body or common response, neither the listener nor a retry runs.
                if (memberInfoRes == null || memberInfoRes.getRespCommon() == null) {
                    return;
                }
                int i = memberInfoRes.getRespCommon().ret;
                if (i == 0) {
                    synchronized (MembershipManager.lock) {
                        // Stamps the response with the user id current when the response arrives,
                        // then caches it.
                        memberInfoRes.setUid(AppContext.getUserId());
                        MembershipManager.memberInfo = memberInfoRes;
                    }
                    // Called after the lock is released, so a listener that takes the lock, as
                    // refreshMembership's does, runs outside this block.
                    membershipListener.onMembershipResult(memberInfoRes.isVip(), memberInfoRes.isFirst(), memberInfoRes.getBase().getLevel(), memberInfoRes.getBase().getDeadline());
                    return;
                }
                new StringBuilder("get member info failed，ret: ").append(i).append('-').append(memberInfoRes.getRespCommon().getMsg());
                // Retry once after a short delay
                if (z) {
                    // The retry passes false, so the retried call cannot schedule another retry.
                    new Handler(Looper.getMainLooper()).postDelayed(new MembershipManager$2(membershipListener), 200L);
                }
            }

            @Override
            public final void onFailure(Throwable th) {
                // A network failure follows the same single-retry rule as a nonzero ret.
                if (z) {
                    new Handler(Looper.getMainLooper()).postDelayed(new MembershipManager$2(membershipListener), 200L);
                }
            }
        });
    }

    /**
     * Returns the cached response, or null before any successful fetch and after a user id below 1
     * cleared it.
     */
    public static MemberInfoRes getMemberInfo() {
        MemberInfoRes memberInfoRes;
        synchronized (lock) {
            memberInfoRes = memberInfo;
        }
        return memberInfoRes;
    }

    /**
     * True only if some tool benefit has a num above 0; a null cache, null array or empty array
     * gives false. Example: benefits with nums 0 and 2 return true at the second.
     */
    public static boolean hasToolBenefit() {
        synchronized (lock) {
            MemberInfoRes memberInfoRes = memberInfo;
            if (memberInfoRes != null && memberInfoRes.getToolBenefits() != null && memberInfo.getToolBenefits().length != 0) {
                for (Benefit benefit : memberInfo.getToolBenefits()) {
                    if (benefit.getNum() > 0) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
    }
}
