/*
 * Backend stand-in, hourly bonus: GET /home/clock_bonus/query and POST /home/clock_bonus/reward.
 * Each clock hour is a round (reward_id) of eight random coin values, claimed one at a time.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;

final class ClockBonus {
    private static final int SLOTS = 8;

    static final class State {
        long round = -1;
        final int[] values = new int[SLOTS];
        int claimed;

        void roll() {
            long hour = Instant.now(BackendServer.clock).getEpochSecond() / 3600;
            if (hour != round) {
                round = hour;
                claimed = 0;
                for (int i = 0; i < SLOTS; i++) {
                    values[i] = 10 + 5 * BackendServer.random.nextInt(9);
                }
            }
        }
    }

    private ClockBonus() {
    }

    static JsonObject handle(BackendServer.Call call) throws BackendServer.Refusal {
        if (call.is("GET", "/home/clock_bonus/query")) {
            State state = call.user().part(State.class, State::new);
            state.roll();
            JsonArray values = new JsonArray();
            for (int value : state.values) {
                values.add(value);
            }
            long now = Instant.now(BackendServer.clock).getEpochSecond();
            return BackendServer.ok(BackendServer.json("valid", state.claimed < SLOTS, "reward_id", state.round,
                    "reward_values", values, "left_time", 3600 - now % 3600));
        }
        if (call.is("POST", "/home/clock_bonus/reward")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            state.roll();
            if (call.bodyInt("reward_id") != (int) state.round) {
                throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "round is over");
            }
            if (state.claimed >= SLOTS) {
                throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "all of this hour's bonus is claimed");
            }
            int value = state.values[state.claimed++];
            String eventId = Rewards.grant(user, value);
            return BackendServer.ok(BackendServer.json("reward_type", 1, "reward_value", value,
                    "event_id", eventId, "coin_value", user.coins));
        }
        return null;
    }
}
