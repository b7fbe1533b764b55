/*
 * Backend stand-in, home step rewards (StepRewardManager): POST /home/step/report answers the home
 * rewards for the day's steps; /home/step/bonus, /home/step/exchange, /home/random/reward and
 * /home/red_packet/reward claim them. Each day starts afresh: a step bonus each 1000 steps, steps
 * exchanged at one coin per 100, two random coins and one red packet.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class Steps {
    private static final java.util.Set<String> ROUTES = new java.util.HashSet<>(java.util.Arrays.asList(
            "/home/step/report", "/home/step/bonus", "/home/step/exchange", "/home/random/reward", "/home/red_packet/reward"));
    static final int BONUS_STEPS = 1000, BONUS_COINS = 20, STEPS_PER_COIN = 100, RED_PACKET_COINS = 100;

    static final class State {
        LocalDate day;
        int steps, exchanged, bonusLevels;
        final int[] randomValues = new int[2];
        final boolean[] randomClaimed = new boolean[2];
        boolean redPacketClaimed;

        void roll(int reportedSteps) {
            if (!BackendServer.today().equals(day)) {
                day = BackendServer.today();
                steps = exchanged = bonusLevels = 0;
                redPacketClaimed = false;
                for (int i = 0; i < randomValues.length; i++) {
                    randomValues[i] = 10 + BackendServer.random.nextInt(41);
                    randomClaimed[i] = false;
                }
            }
            steps = Math.max(steps, reportedSteps);
        }

        int exchangeable() {
            return steps - exchanged;
        }
    }

    private Steps() {
    }

    static JsonObject handle(BackendServer.Call call) throws BackendServer.Refusal {
        if (!call.method.equals("POST") || !ROUTES.contains(call.path)) {
            return null;
        }
        Accounts.User user = call.user();
        State state = user.part(State.class, State::new);
        switch (call.path) {
            case "/home/step/report":
                state.roll(call.bodyInt("current_step"));
                return BackendServer.ok(home(state));
            case "/home/step/bonus": {
                state.roll(call.bodyInt("current_step"));
                int level = call.bodyInt("reward_id");
                if (level != state.bonusLevels + 1 || state.steps < level * BONUS_STEPS) {
                    throw new BackendServer.Refusal(BackendServer.NOT_READY, "steps not reached");
                }
                state.bonusLevels = level;
                return reward(user, BONUS_COINS);
            }
            case "/home/step/exchange": {
                state.roll(0);
                // Steps walked since the last report are not known here: at most the reported ones go.
                // As the app does, every step sent counts as exchanged, the hundreds' rest included.
                int steps = Math.min(call.bodyInt("exchange_step"), state.exchangeable());
                if (steps < STEPS_PER_COIN) {
                    throw new BackendServer.Refusal(BackendServer.NOT_READY, "not enough steps to exchange");
                }
                state.exchanged += steps;
                return reward(user, steps / STEPS_PER_COIN);
            }
            case "/home/random/reward": {
                state.roll(0);
                int index = call.bodyInt("reward_id") - 1;
                if (index < 0 || index >= state.randomValues.length) {
                    throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "no such reward");
                }
                if (state.randomClaimed[index]) {
                    throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "already claimed");
                }
                state.randomClaimed[index] = true;
                return reward(user, state.randomValues[index]);
            }
            case "/home/red_packet/reward":
                state.roll(0);
                if (call.bodyInt("reward_id") != 1) {
                    throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "no such red packet");
                }
                if (state.redPacketClaimed) {
                    throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "already claimed");
                }
                state.redPacketClaimed = true;
                return reward(user, RED_PACKET_COINS);
            default:
                return null;
        }
    }

    private static JsonObject reward(Accounts.User user, int value) {
        String eventId = Rewards.grant(user, value);
        return BackendServer.ok(BackendServer.json("reward_type", 1, "reward_value", value,
                "event_id", eventId, "coin_value", user.coins));
    }

    private static JsonObject home(State state) {
        int level = state.bonusLevels + 1;
        JsonArray randoms = new JsonArray();
        for (int i = 0; i < state.randomValues.length; i++) {
            randoms.add(item(i + 1, state.randomValues[i], !state.randomClaimed[i], 0));
        }
        JsonArray redPackets = new JsonArray();
        redPackets.add(item(1, RED_PACKET_COINS, !state.redPacketClaimed, 0));
        JsonObject exchange = item(state.day.toEpochDay(), state.exchangeable() / STEPS_PER_COIN, state.exchangeable() >= STEPS_PER_COIN, 0);
        exchange.addProperty("exchange_step", state.exchangeable());
        return BackendServer.json("home_random_rewards", randoms, "home_red_packet", redPackets,
                "walk_step_bonus", item(level, BONUS_COINS, state.steps >= level * BONUS_STEPS, level * BONUS_STEPS),
                "walk_step_exchange", exchange);
    }

    private static JsonObject item(long id, int value, boolean valid, int targetLimit) {
        return BackendServer.json("reward_id", id, "reward_type", 1, "reward_value", value, "valid", valid,
                "status", valid ? 0 : 1, "target_limit", targetLimit, "is_reward_doubled", false);
    }
}
