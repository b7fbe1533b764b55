/*
 * Backend stand-in, prize wheel: GET /prizewheel (spins left today) and POST /prizewheel/reward
 * (one spin: the server picks one of the wheel's eight places and pays its coins).
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class PrizeWheel {
    private static final int DAILY_SPINS = 10;
    private static final int[] PLACES = {10, 20, 50, 100, 30, 200, 80, 500}, WEIGHTS = {20, 20, 15, 8, 20, 3, 12, 2},
            AD_AFTER_SPINS = {3, 6, 9};

    static final class State {
        LocalDate day;
        int spun;

        int left() {
            if (!BackendServer.today().equals(day)) {
                day = BackendServer.today();
                spun = 0;
            }
            return DAILY_SPINS - spun;
        }
    }

    private PrizeWheel() {
    }

    static JsonObject handle(BackendServer.Call call) throws BackendServer.Refusal {
        if (call.is("GET", "/prizewheel")) {
            Accounts.User user = call.user();
            JsonArray adTimes = new JsonArray();
            for (int spins : AD_AFTER_SPINS) {
                adTimes.add(spins);
            }
            return BackendServer.ok(BackendServer.json("daily_max_times", DAILY_SPINS,
                    "times", user.part(State.class, State::new).left(), "coin_value", user.coins,
                    "need_to_watch_ad_video_times", adTimes));
        }
        if (call.is("POST", "/prizewheel/reward")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            if (state.left() <= 0) {
                throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "no spins left today");
            }
            state.spun++;
            int roll = BackendServer.random.nextInt(100), place = 0;
            while (roll >= WEIGHTS[place]) {
                roll -= WEIGHTS[place++];
            }
            String eventId = Rewards.grant(user, PLACES[place]);
            return BackendServer.ok(BackendServer.json("reward_type", 1, "reward_value", PLACES[place],
                    "coin_value", user.coins, "event_id", eventId, "times", state.left(), "reward_multiple", 2,
                    "place_id", place));
        }
        return null;
    }
}
