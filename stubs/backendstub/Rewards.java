/*
 * Backend stand-in, coin grants and POST /reward/double: every coin reward of the other areas is
 * booked here under an event id, and one doubling per event pays its value once more.
 */
package backendstub;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class Rewards {
    /** Event id to value; an event id leaves the map once doubled. */
    static final class Events {
        final Map<String, Integer> open = new HashMap<>();
        final Map<String, Integer> doubled = new HashMap<>();
    }

    private Rewards() {
    }

    /** Pays coins and returns the event id that may later be doubled. */
    static String grant(Accounts.User user, int value) {
        user.addCoins(value);
        String eventId = UUID.randomUUID().toString().replace("-", "");
        user.part(Events.class, Events::new).open.put(eventId, value);
        return eventId;
    }

    static boolean isDoubled(Accounts.User user, String eventId) {
        return eventId != null && user.part(Events.class, Events::new).doubled.containsKey(eventId);
    }

    static JsonObject handle(BackendServer.Call call) throws BackendServer.Refusal {
        if (!call.is("POST", "/reward/double")) {
            return null;
        }
        Accounts.User user = call.user();
        Events events = user.part(Events.class, Events::new);
        String eventId = call.body.has("event_id") ? call.body.get("event_id").getAsString() : "";
        if (events.doubled.containsKey(eventId)) {
            throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "already doubled");
        }
        Integer value = events.open.remove(eventId);
        if (value == null) {
            throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "no such reward event");
        }
        events.doubled.put(eventId, value);
        user.addCoins(value);
        return BackendServer.ok(BackendServer.json("reward_type", 1, "reward_value", value, "coin_value", user.coins));
    }
}
