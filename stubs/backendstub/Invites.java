/*
 * Backend stand-in, invitations: GET /invite (own code and how many friends entered it), POST
 * /invite/code (enter a friend's code once: the friend counts one more invited, and the user's own
 * invite-code task, action 22, becomes claimable for the coins it answers) and POST
 * /invite/task_reward (the coins of the next reached tier of invited friends).
 */
package backendstub;

import com.google.gson.JsonObject;

final class Invites {
    private static final int[] TIER_TARGETS = {1, 3, 5, 10}, TIER_REWARDS = {1000, 3000, 5000, 10000};
    private static final int CODE_REWARD = 2000, INVITE_TASK = 22;

    static final class State {
        String invitedBy;
        int invited, tier;

        int tierIndex() {
            return Math.min(tier, TIER_TARGETS.length - 1);
        }

        boolean reached() {
            return tier < TIER_TARGETS.length && invited >= TIER_TARGETS[tier];
        }
    }

    private Invites() {
    }

    static JsonObject handle(BackendServer.Call call) throws BackendServer.Refusal {
        if (call.is("GET", "/invite")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            return BackendServer.ok(BackendServer.json("invite_code", user.inviteCode, "progress", state.invited,
                    "target_value", TIER_TARGETS[state.tierIndex()], "reward_type", 1,
                    "reward_value", TIER_REWARDS[state.tierIndex()], "status", state.reached() ? 1 : 0));
        }
        if (call.is("POST", "/invite/code")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            String code = call.body.has("from_invite_code") ? call.body.get("from_invite_code").getAsString() : "";
            Accounts.User inviter = Accounts.byInviteCode(code);
            if (inviter == null) {
                throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "unknown invite code");
            }
            if (inviter == user) {
                throw new BackendServer.Refusal(BackendServer.NOT_READY, "own invite code");
            }
            if (state.invitedBy != null) {
                throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "an invite code was already entered");
            }
            state.invitedBy = inviter.id;
            inviter.part(State.class, State::new).invited++;
            Tasks.progress(user, INVITE_TASK);
            return BackendServer.ok(BackendServer.json("reward_type", 1, "reward_value", CODE_REWARD));
        }
        if (call.is("POST", "/invite/task_reward")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            // This reply has no data object: the app reads reward_type and reward_value at its top.
            if (!state.reached()) {
                return BackendServer.json("code", BackendServer.NOT_READY, "message", "tier not reached",
                        "reward_type", 1, "reward_value", 0);
            }
            int value = TIER_REWARDS[state.tier++];
            Rewards.grant(user, value);
            return BackendServer.json("code", 0, "message", "ok", "reward_type", 1, "reward_value", value);
        }
        return null;
    }
}
