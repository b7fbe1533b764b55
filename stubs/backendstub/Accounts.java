/*
 * Backend stand-in, accounts: POST /user/login (one account per WeChat code, a fresh token each
 * sign-in) and GET /user/profile. Holds each user's coin and cash balances; the other areas keep
 * their own state on the user through part().
 */
package backendstub;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

final class Accounts {
    private static final Map<String, User> byWeChat = new HashMap<>();
    private static final Map<String, User> byToken = new HashMap<>();

    static final class User {
        final String id, inviteCode, name;
        String token;
        int coins, todayCoins, cashCents;
        private LocalDate coinDay;
        private final Map<Class<?>, Object> parts = new HashMap<>();

        User(String id, String inviteCode) {
            this.id = id;
            this.inviteCode = inviteCode;
            this.name = "用户" + id;
        }

        /** The state an area keeps for this user, made on first use. */
        <T> T part(Class<T> kind, Supplier<T> make) {
            return kind.cast(parts.computeIfAbsent(kind, k -> make.get()));
        }

        void addCoins(int value) {
            if (!BackendServer.today().equals(coinDay)) {
                coinDay = BackendServer.today();
                todayCoins = 0;
            }
            coins += value;
            todayCoins += value;
        }

        int todayCoins() {
            return BackendServer.today().equals(coinDay) ? todayCoins : 0;
        }

        double cash() {
            return cashCents / 100.0;
        }
    }

    private Accounts() {
    }

    static void reset() {
        byWeChat.clear();
        byToken.clear();
    }

    static User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    static User byInviteCode(String code) {
        for (User user : byWeChat.values()) {
            if (user.inviteCode.equalsIgnoreCase(code)) {
                return user;
            }
        }
        return null;
    }

    static JsonObject handle(BackendServer.Call call) throws BackendServer.Refusal {
        if (call.is("POST", "/user/login")) {
            JsonObject info = call.body.has("login_info") ? call.body.getAsJsonObject("login_info") : new JsonObject();
            // The WeChat code stands for the WeChat account here (no WeChat server to resolve it).
            String code = info.has("wechat_code") ? info.get("wechat_code").getAsString() : "";
            if (code.isEmpty()) {
                throw new BackendServer.Refusal(BackendServer.BAD_TOKEN, "no wechat code");
            }
            User user = byWeChat.get(code);
            if (user == null) {
                user = new User(String.valueOf(100000 + byWeChat.size()), newInviteCode());
                byWeChat.put(code, user);
            }
            byToken.remove(user.token);
            user.token = UUID.randomUUID().toString().replace("-", "");
            byToken.put(user.token, user);
            return BackendServer.ok(BackendServer.json("user_token", user.token, "user_info", profile(user)));
        }
        if (call.is("GET", "/user/profile")) {
            User user = call.user();
            JsonObject data = profile(user);
            data.addProperty("user_token", user.token);
            data.addProperty("available_cash", user.cash());
            return BackendServer.ok(data);
        }
        return null;
    }

    private static JsonObject profile(User user) {
        return BackendServer.json("user_id", user.id, "user_name", user.name, "head_image", Pages.avatarUrl(),
                "invite_code", user.inviteCode, "coin_value", user.coins);
    }

    /** Ten letters and digits; the invitation screen takes only codes as long as the user's own. */
    private static String newInviteCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                code.append(letters.charAt(BackendServer.random.nextInt(letters.length())));
            }
            if (byInviteCode(code.toString()) == null) {
                return code.toString();
            }
        }
    }
}
