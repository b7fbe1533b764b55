/*
 * Backend stand-in, step challenges: GET /challenge/status, POST /challenge/join, /challenge/reward
 * and /challenge/history. Each day has two challenges, category 1 (3000 steps) and category 2
 * (10000 steps). One joins tomorrow's (once; a second join is refused with 50303), walks on its
 * day, and from the next day on claims its reward once by reporting that day's steps; fewer steps
 * than the goal are refused with 50305. The prize pool grows with the number of players.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weldeza.sports.ads.DefaultConfig;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class Challenges {
    private static final int[] GOALS = {3000, 10000};
    /** Coins a winner gets, per category, as the app's rules page tells them (its config's CoinNum); the pool shown is this times the players. */
    private static final int[] PRIZES = new int[2];
    /** Challenge id to the ids of the users who joined it. */
    private static final Map<String, Set<String>> players = new HashMap<>();

    /** A user's joined challenges (id to date), the ones rewarded and the best steps reported. */
    static final class State {
        final Map<String, LocalDate> joined = new LinkedHashMap<>();
        final Map<String, Integer> rewarded = new HashMap<>();
        int highestCommit;
    }

    private Challenges() {
    }

    static void reset() {
        players.clear();
        PRIZES[0] = DefaultConfig.getIntWithDefault(50, new String[]{"Application", "Modules", "Challenge3000", "CoinNum"});
        PRIZES[1] = DefaultConfig.getIntWithDefault(100, new String[]{"Application", "Modules", "Challenge10000", "CoinNum"});
    }

    static JsonObject handle(BackendServer.Call call) throws BackendServer.Refusal {
        if (call.is("GET", "/challenge/status")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            LocalDate today = BackendServer.today();
            JsonObject data = new JsonObject();
            for (int category = 1; category <= GOALS.length; category++) {
                data.add("ongoingChallengeInfo_" + GOALS[category - 1], info(state, today, category));
                data.add("toJoinChallengeInfo_" + GOALS[category - 1], info(state, today.plusDays(1), category));
                data.add("toRewardChallengeInfo_" + GOALS[category - 1], info(state, today.minusDays(1), category));
            }
            return BackendServer.ok(data);
        }
        if (call.is("POST", "/challenge/join")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            int category = call.bodyInt("challenge_category");
            String id = call.body.has("challenge_id") ? call.body.get("challenge_id").getAsString() : "";
            LocalDate tomorrow = BackendServer.today().plusDays(1);
            if (category < 1 || category > GOALS.length || !id.equals(id(tomorrow, category))) {
                throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "no such challenge open to join");
            }
            if (state.joined.containsKey(id)) {
                throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "already joined");
            }
            state.joined.put(id, tomorrow);
            players.computeIfAbsent(id, k -> new HashSet<>()).add(user.id);
            return BackendServer.ok(new JsonObject());
        }
        if (call.is("POST", "/challenge/reward")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            String id = call.body.has("challenge_id") ? call.body.get("challenge_id").getAsString() : "";
            int steps = call.bodyInt("user_commit_value");
            LocalDate date = state.joined.get(id);
            if (date == null) {
                throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "challenge not joined");
            }
            if (!date.isBefore(BackendServer.today())) {
                throw new BackendServer.Refusal(BackendServer.NOT_READY, "challenge not over yet");
            }
            if (state.rewarded.containsKey(id)) {
                throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "already rewarded");
            }
            int category = category(id);
            state.highestCommit = Math.max(state.highestCommit, steps);
            if (steps < GOALS[category - 1]) {
                throw new BackendServer.Refusal(BackendServer.NOT_READY, "goal not reached");
            }
            int prize = PRIZES[category - 1];
            Rewards.grant(user, prize);
            state.rewarded.put(id, prize);
            return BackendServer.ok(BackendServer.json("reward_value", prize, "coin_value", user.coins));
        }
        if (call.is("POST", "/challenge/history")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            int category = call.bodyInt("challenge_category");
            LocalDate today = BackendServer.today();
            JsonArray list = new JsonArray();
            int joined = 0, rewardTotal = 0;
            for (Map.Entry<String, LocalDate> entry : state.joined.entrySet()) {
                String id = entry.getKey();
                if (category(id) != category) {
                    continue;
                }
                joined++;
                Integer reward = state.rewarded.get(id);
                rewardTotal += reward == null ? 0 : reward;
                LocalDate date = entry.getValue();
                // 1 joined, 2 under way or to claim, 3 won, 4 lost.
                int status = date.isAfter(today) ? 1 : reward != null ? 3
                        : !date.isBefore(today.minusDays(1)) ? 2 : 4;
                list.add(BackendServer.json("challenge_id", id, "challenge_date", date.toString(),
                        "challenge_category", category, "user_challenge_status", status,
                        "reward_value", reward == null ? 0 : reward));
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                newestFirst.add(list.get(i));
            }
            return BackendServer.ok(BackendServer.json("user_highest_commit", state.highestCommit,
                    "user_total_joined_count", joined, "user_total_reward_value", rewardTotal,
                    "history_list", newestFirst));
        }
        return null;
    }

    private static String id(LocalDate date, int category) {
        return date.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + category;
    }

    private static int category(String id) {
        return id.endsWith("-2") ? 2 : 1;
    }

    /** One challenge as the user sees it: status 2 once joined, 3 once rewarded, else 0. */
    private static JsonObject info(State state, LocalDate date, int category) {
        String id = id(date, category);
        int count = players.getOrDefault(id, new HashSet<>()).size();
        int status = state.rewarded.containsKey(id) ? 3 : state.joined.containsKey(id) ? 2 : 0;
        return BackendServer.json("challenge_id", id, "challenge_date", date.toString(),
                "challenge_category", category, "user_challenge_status", status,
                "total_joined_count", count, "total_reward_value", count * PRIZES[category - 1]);
    }
}
