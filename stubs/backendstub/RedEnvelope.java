/*
 * Backend stand-in, cash red envelopes: GET /red_envelope/status, GET /red_envelope/show (the cash
 * the next daily envelope holds) and POST /red_envelope/reward (type 1: a daily envelope, a few a
 * day; type 2: the envelope of a completed milestone, once each). Cash goes to the user's balance.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class RedEnvelope {
    private static final int DAILY_TIMES = 3, COUNTDOWN_SECONDS = 600, TARGET_YUAN = 20;

    static final class State {
        LocalDate day;
        int leftToday, rewardTimes, nextCents = nextAmount();
        final List<Integer> milestones = new ArrayList<>();

        void roll() {
            if (!BackendServer.today().equals(day)) {
                day = BackendServer.today();
                leftToday = DAILY_TIMES;
            }
        }
    }

    private RedEnvelope() {
    }

    private static int nextAmount() {
        return 10 + BackendServer.random.nextInt(41);
    }

    /** A completed milestone earns one envelope. */
    static void addMilestone(Accounts.User user, int milestoneId) {
        user.part(State.class, State::new).milestones.add(milestoneId);
    }

    static JsonObject handle(BackendServer.Call call) throws BackendServer.Refusal {
        if (call.is("GET", "/red_envelope/status")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            state.roll();
            JsonArray milestones = new JsonArray();
            state.milestones.forEach(milestones::add);
            return BackendServer.ok(BackendServer.json("enabled", true, "daily_active_red_envelope_enable", true,
                    "daily_active_left_times", state.leftToday, "daily_active_time_second", COUNTDOWN_SECONDS,
                    "start_time", state.day + " 00:00:00", "end_time", state.day.plusDays(30) + " 23:59:59",
                    "milestone_red_envelope", milestones, "target", TARGET_YUAN, "total", user.cash(),
                    "total_reward_times", state.rewardTimes));
        }
        if (call.is("GET", "/red_envelope/show")) {
            State state = call.user().part(State.class, State::new);
            return BackendServer.ok(BackendServer.json("show", state.nextCents / 100.0));
        }
        if (call.is("POST", "/red_envelope/reward")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            state.roll();
            int cents;
            if (call.bodyInt("type") == 1) {
                if (state.leftToday <= 0) {
                    throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "no envelope left today");
                }
                state.leftToday--;
                cents = state.nextCents;
                state.nextCents = nextAmount();
            } else if (!state.milestones.remove((Integer) call.bodyInt("task_id"))) {
                throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "no envelope for this milestone");
            } else {
                cents = nextAmount();
            }
            state.rewardTimes++;
            user.cashCents += cents;
            return BackendServer.ok(BackendServer.json("value", cents / 100.0, "total", user.cash(), "target", TARGET_YUAN));
        }
        return null;
    }
}
