/*
 * Backend stand-in, the quiz server (the app's Application/Quiz/ServiceUrl): GET /quiz/status,
 * POST /quiz/start, /quiz/reward and /quiz/reward/double, with the user named by the X-Dog-Token
 * header. A day gives three free rounds, then five more each after a reward video; a round is five
 * sums to answer, scored here against the answers kept at its start. Each round is rewarded once
 * (100 coins when all are right, else 10 a right answer, at least 10), and each reward doubled
 * once. Bodies are plain JSON while the app's Quiz/HttpSecretKey is empty (its debug builds send
 * them so), else AES/ECB Base64 with that key.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldeza.sports.ads.DefaultConfig;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Quiz {
    private static final int NORMAL_TIMES = 3, AD_TIMES = 5, QUESTIONS = 5, WIN_COINS = 100, COINS_PER_RIGHT = 10;
    /** Users who played on a day. */
    private static final Map<LocalDate, Set<String>> players = new HashMap<>();
    private static String key = "";

    static final class Round {
        final List<String> questionIds = new ArrayList<>();
        final List<Integer> answers = new ArrayList<>();
        boolean rewarded;
    }

    static final class State {
        LocalDate day;
        int normalPlayed, adPlayed;
        final Map<String, Round> rounds = new HashMap<>();

        State today() {
            if (!BackendServer.today().equals(day)) {
                day = BackendServer.today();
                normalPlayed = 0;
                adPlayed = 0;
            }
            return this;
        }
    }

    private Quiz() {
    }

    static void reset() {
        players.clear();
        key = DefaultConfig.getString("", new String[]{"Application", "Quiz", "HttpSecretKey"});
    }

    /** The quiz body encoding: plain without a key, else AES/ECB Base64 as the app's ResponseDecryptor. */
    static String crypt(int mode, String text) {
        if (key == null || key.isEmpty()) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getMimeEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject handle(BackendServer.Call call) throws BackendServer.Refusal {
        if (call.is("GET", "/quiz/status")) {
            State state = call.user().part(State.class, State::new).today();
            JsonArray rewards = new JsonArray();
            rewards.add(BackendServer.json("reward_type", 1, "reward_value", WIN_COINS));
            return BackendServer.ok(BackendServer.json("enabled", true,
                    "left_normal_times", NORMAL_TIMES - state.normalPlayed,
                    "left_ad_times", AD_TIMES - state.adPlayed, "max_ad_times", AD_TIMES,
                    "amount", players.getOrDefault(state.day, new HashSet<>()).size(),
                    "period_msg", "每天 00:00-24:00", "share_msg", "答题赢金币，一起来答题吧！",
                    "reward_list", rewards));
        }
        if (call.is("POST", "/quiz/start")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new).today();
            if (state.normalPlayed < NORMAL_TIMES) {
                state.normalPlayed++;
            } else if (state.adPlayed < AD_TIMES) {
                state.adPlayed++;
            } else {
                throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "今天的答题次数用完了");
            }
            players.computeIfAbsent(state.day, k -> new HashSet<>()).add(user.id);
            String id = UUID.randomUUID().toString().replace("-", "");
            Round round = new Round();
            JsonArray questions = new JsonArray();
            for (int i = 0; i < QUESTIONS; i++) {
                int a = 1 + BackendServer.random.nextInt(50), b = 1 + BackendServer.random.nextInt(50);
                int answer = BackendServer.random.nextInt(4);
                JsonArray options = new JsonArray();
                for (int o = 0; o < 4; o++) {
                    options.add(String.valueOf(a + b + o - answer));
                }
                round.questionIds.add(id + "-" + i);
                round.answers.add(answer);
                questions.add(BackendServer.json("question_id", id + "-" + i, "body", a + " + " + b + " = ?",
                        "options", options, "answer", answer));
            }
            state.rounds.put(id, round);
            return BackendServer.ok(BackendServer.json("quiz_id", id, "questions", questions));
        }
        if (call.is("POST", "/quiz/reward")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            Round round = state.rounds.get(call.body.has("quiz_id") ? call.body.get("quiz_id").getAsString() : "");
            if (round == null) {
                throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "没有这一局");
            }
            if (round.rewarded) {
                throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "这一局的奖励已经领过了");
            }
            int right = 0;
            JsonArray given = call.body.has("questions") ? call.body.getAsJsonArray("questions") : new JsonArray();
            for (JsonElement element : given) {
                JsonObject answer = element.getAsJsonObject();
                int index = round.questionIds.indexOf(answer.get("question_id").getAsString());
                if (index >= 0 && round.answers.get(index) == answer.get("option").getAsInt()) {
                    round.answers.set(index, -1);
                    right++;
                }
            }
            round.rewarded = true;
            int value = right == QUESTIONS ? WIN_COINS : Math.max(1, right) * COINS_PER_RIGHT;
            JsonArray rewards = new JsonArray();
            rewards.add(BackendServer.json("event_id", Rewards.grant(user, value), "reward_type", 1, "reward_value", value));
            return BackendServer.ok(BackendServer.json("reward_list", rewards, "surprise_reward_list", new JsonArray()));
        }
        if (call.is("POST", "/quiz/reward/double")) {
            Accounts.User user = call.user();
            Rewards.Events events = user.part(Rewards.Events.class, Rewards.Events::new);
            String eventId = call.body.has("event_id") ? call.body.get("event_id").getAsString() : "";
            if (events.doubled.containsKey(eventId)) {
                throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "奖励已经翻倍过了");
            }
            Integer value = events.open.remove(eventId);
            if (value == null) {
                throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "没有这笔奖励");
            }
            events.doubled.put(eventId, value);
            user.addCoins(value);
            return BackendServer.ok(BackendServer.json("reward_type", 1, "reward_value", value));
        }
        return null;
    }
}
