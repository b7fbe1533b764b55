/*
 * Backend stand-in, wallet: GET /wallet (balances and cash-out options), POST /wallet/cash (a
 * cash-out of one option's amount from the cash balance) and GET /wallet/cash/history. The first
 * cash-out completes the first-withdrawal task.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Wallet {
    /** Amounts in cents, how often each may be taken, and the check-in days each needs. */
    private static final int[] CASH_CENTS = {30, 100, 500, 2000}, COUNTS = {1, 3, 5, 99}, CHECK_IN_DAYS = {0, 3, 7, 0};
    private static final int FIRST_WITHDRAW_TASK = 6;

    static final class Record {
        final int cents;
        final String time;

        Record(int cents, String time) {
            this.cents = cents;
            this.time = time;
        }
    }

    static final class State {
        final int[] taken = new int[CASH_CENTS.length];
        final List<Record> records = new ArrayList<>();
        String lastDay = "";
        int today;
    }

    private Wallet() {
    }

    static JsonObject handle(BackendServer.Call call) throws BackendServer.Refusal {
        if (call.is("GET", "/wallet")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            int days = CheckIn.totalDays(user);
            JsonArray options = new JsonArray();
            for (int i = 0; i < CASH_CENTS.length; i++) {
                boolean open = state.taken[i] < COUNTS[i] && days >= CHECK_IN_DAYS[i] && user.cashCents >= CASH_CENTS[i];
                options.add(BackendServer.json("cash", CASH_CENTS[i] / 100.0, "count", COUNTS[i] - state.taken[i],
                        "status", open ? 1 : 0, "check_in_days", CHECK_IN_DAYS[i]));
            }
            return BackendServer.ok(BackendServer.json("coin_value", user.coins, "today_coin", user.todayCoins(),
                    "today_withdraw_times", todayTimes(state), "available_cash", user.cash(),
                    "withdraw_config", options, "total_check_in_days", days));
        }
        if (call.is("POST", "/wallet/cash")) {
            Accounts.User user = call.user();
            State state = user.part(State.class, State::new);
            long cents = call.body.has("cash_num") ? Math.round(call.body.get("cash_num").getAsDouble() * 100) : -1;
            int option = 0;
            while (option < CASH_CENTS.length && CASH_CENTS[option] != cents) {
                option++;
            }
            if (option == CASH_CENTS.length) {
                throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "no such cash-out amount");
            }
            if (state.taken[option] >= COUNTS[option]) {
                throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "this amount is used up");
            }
            if (CheckIn.totalDays(user) < CHECK_IN_DAYS[option]) {
                throw new BackendServer.Refusal(BackendServer.NOT_READY, "more check-in days needed");
            }
            if (user.cashCents < cents) {
                throw new BackendServer.Refusal(BackendServer.NO_BALANCE, "cash balance too low");
            }
            user.cashCents -= cents;
            state.taken[option]++;
            todayTimes(state);
            state.today++;
            state.records.add(new Record(CASH_CENTS[option], BackendServer.now()));
            Tasks.progress(user, FIRST_WITHDRAW_TASK);
            return BackendServer.ok(BackendServer.json("available_cash", user.cash()));
        }
        if (call.is("GET", "/wallet/cash/history")) {
            JsonArray records = new JsonArray();
            for (Record record : call.user().part(State.class, State::new).records) {
                records.add(BackendServer.json("cash_num", record.cents / 100.0, "withdraw_status", 1,
                        "withdraw_time", record.time));
            }
            return BackendServer.ok(BackendServer.json("withdraw_record", records));
        }
        return null;
    }

    private static int todayTimes(State state) {
        String today = BackendServer.today().toString();
        if (!today.equals(state.lastDay)) {
            state.lastDay = today;
            state.today = 0;
        }
        return state.today;
    }
}
