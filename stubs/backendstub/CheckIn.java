/*
 * Backend stand-in, daily check-in: GET /check_in/status and POST /check_in/reward. A period is
 * seven days in a row; a missed day or a finished period starts a new one. One check-in a day: a
 * second one the same day is refused with 50303.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

final class CheckIn {
    private static final int[] DAILY_REWARDS = {100, 200, 300, 400, 500, 600, 1000};

    static final class State {
        LocalDate begin, last;
        final String[] eventIds = new String[DAILY_REWARDS.length];
        int totalDays;

        /** Today's index in the period, starting a new period when the streak broke or ended. */
        int todayIndex() {
            LocalDate today = BackendServer.today();
            boolean broken = last == null ? !today.equals(begin) : last.isBefore(today.minusDays(1));
            if (begin == null || broken || ChronoUnit.DAYS.between(begin, today) >= DAILY_REWARDS.length) {
                begin = today;
                java.util.Arrays.fill(eventIds, null);
            }
            return (int) ChronoUnit.DAYS.between(begin, today);
        }
    }

    private CheckIn() {
    }

    static int totalDays(Accounts.User user) {
        return user.part(State.class, State::new).totalDays;
    }

    static JsonObject handle(BackendServer.Call call) throws BackendServer.Refusal {
        if (call.is("GET", "/check_in/status")) {
            Accounts.User user = call.user();
            return BackendServer.ok(status(user, user.part(State.class, State::new)));
        }
        if (call.is("POST", "/check_in/reward")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            int index = state.todayIndex();
            if (state.eventIds[index] != null) {
                throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "already checked in today");
            }
            state.eventIds[index] = Rewards.grant(user, DAILY_REWARDS[index]);
            state.last = BackendServer.today();
            state.totalDays++;
            JsonObject data = status(user, state);
            data.addProperty("event_id", state.eventIds[index]);
            data.addProperty("reward_type", 1);
            data.addProperty("reward_value", DAILY_REWARDS[index]);
            return BackendServer.ok(data);
        }
        return null;
    }

    private static JsonObject status(Accounts.User user, State state) {
        int index = state.todayIndex();
        JsonArray rewards = new JsonArray(), doubleable = new JsonArray(), doubled = new JsonArray(), checked = new JsonArray();
        for (int i = 0; i < DAILY_REWARDS.length; i++) {
            rewards.add(DAILY_REWARDS[i]);
            doubleable.add(1);
            doubled.add(Rewards.isDoubled(user, state.eventIds[i]) ? 1 : 0);
            if (i <= index) {
                checked.add(state.eventIds[i] != null ? 1 : 0);
            }
        }
        return BackendServer.json("period", DAILY_REWARDS.length, "daily_rewards_config", rewards,
                "periodic_double_status", doubleable, "double_status", doubled,
                "today_double_status", Rewards.isDoubled(user, state.eventIds[index]) ? 1 : 0,
                "check_in_status", checked, "coin_value", user.coins, "begin_date", state.begin.toString());
    }
}
