/*
 * Backend stand-in, achievements: GET /milestone (the 38 milestones 32..69 the app pairs with its
 * local achievements), POST /action/milestone (the app reports one reached: status 1 -> 2, and a
 * milestone red envelope is earned) and POST /milestone/{id}/reward (status 2 -> 4, coins paid: the
 * achievement screens count a milestone done at 4).
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.TreeMap;

final class Milestones {
    private static final int FIRST = 32, LAST = 69;
    private static final int[] STEPS = {1000, 3000, 5000, 8000, 10000, 15000, 20000}, KILOMETERS = {1, 3, 5, 10, 20, 50, 100},
            HISTORY_DAYS = {2, 3, 7, 10, 14, 20}, HISTORY_STEPS = {1000, 3000, 5000, 8000};

    static final class Milestone {
        final int id, target, reward;
        final String name;
        int status = 1;
        String finished = "";

        Milestone(int id) {
            this.id = id;
            if (id <= 38) {
                target = STEPS[id - 32];
                name = "单日" + target + "步";
                reward = 100 * (id - 31);
            } else if (id >= 63) {
                target = KILOMETERS[id - 63];
                name = "累计" + target + "公里";
                reward = 200 * (id - 62);
            } else {
                target = HISTORY_DAYS[(id - 39) / 4];
                name = "连续" + target + "天" + HISTORY_STEPS[(id - 39) % 4] + "步";
                reward = 50 * target;
            }
        }
    }

    static final class State {
        final TreeMap<Integer, Milestone> all = new TreeMap<>();

        State() {
            for (int id = FIRST; id <= LAST; id++) {
                all.put(id, new Milestone(id));
            }
        }
    }

    private Milestones() {
    }

    static JsonObject handle(BackendServer.Call call) throws BackendServer.Refusal {
        String[] parts = call.path.split("/");
        if (call.is("GET", "/milestone")) {
            JsonArray list = new JsonArray();
            for (Milestone m : call.user().part(State.class, State::new).all.values()) {
                list.add(BackendServer.json("milestone_id", m.id, "action_id", m.id, "name", m.name, "task_type", 1,
                        "target_value", m.target, "progress", m.status == 1 ? 0 : m.target, "status", m.status,
                        "reward_type", 1, "reward_value", m.reward, "daily_max_times", -1, "life_max_times", 1,
                        "finished_times", m.status == 4 ? 1 : 0, "last_finish_time", m.finished, "cool_down", 0));
            }
            return BackendServer.json("code", 0, "message", "ok", "data", list);
        }
        if (call.is("POST", "/action/milestone")) {
            Accounts.User user = call.user();
            Milestone m = find(user, call.bodyInt("milestone_id"));
            if (m.status != 1) {
                throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "milestone already reached");
            }
            m.status = 2;
            m.finished = BackendServer.now();
            RedEnvelope.addMilestone(user, m.id);
            return BackendServer.ok(new JsonObject());
        }
        if (call.method.equals("POST") && parts.length == 4 && parts[1].equals("milestone") && parts[3].equals("reward")) {
            Accounts.User user = call.user();
            Milestone m;
            try {
                m = find(user, Integer.parseInt(parts[2]));
            } catch (NumberFormatException e) {
                throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "no milestone " + parts[2]);
            }
            if (m.status != 2) {
                throw new BackendServer.Refusal(m.status == 1 ? BackendServer.NOT_READY : BackendServer.ALREADY_DONE, "milestone not claimable");
            }
            m.status = 4;
            String eventId = Rewards.grant(user, m.reward);
            return BackendServer.ok(BackendServer.json("reward_type", 1, "reward_value", m.reward, "reward_multiple", 2,
                    "event_id", eventId, "current_coin_value", user.coins));
        }
        return null;
    }

    private static Milestone find(Accounts.User user, int id) throws BackendServer.Refusal {
        Milestone m = user.part(State.class, State::new).all.get(id);
        if (m == null) {
            throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "no milestone " + id);
        }
        return m;
    }
}
