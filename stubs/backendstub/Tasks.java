/*
 * Backend stand-in, daily tasks: GET /tasks, POST /action/{name} (one step of progress), POST
 * /tasks/{id}/reward and /tasks/{id}/free_reward. Status 1 is under way, 2 done and claimable, 3
 * used up for today (or for good once life_max_times is reached).
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

final class Tasks {
    /** action id, task id, reward, daily max, life max (-1 none), target; then action name, task name. */
    private static final Object[][] TASKS = {
            {31, 131, 100, 5, -1, 1, "news", "看资讯"},
            {14, 114, 200, 10, -1, 1, "watch_videos", "看视频"},
            {45, 145, 100, 5, -1, 1, "watch_tiktok_videos", "刷短视频"},
            {52, 152, 300, 1, -1, 1, "sport_thirty", "运动30分钟"},
            {51, 151, 200, 1, -1, 1, "wechat_share", "微信分享"},
            {50, 150, 300, 1, 1, 1, "checkin_notification", "开启签到提醒"},
            {43, 143, 1000, 1, 1, 1, "download_fastclear", "下载应用"},
            {44, 144, 1000, 1, 1, 1, "download_amber", "下载应用"},
            {15, 115, 5000, 1, 1, 0, "", "新人红包"},
            {6, 106, 500, 1, 1, 1, "", "首次提现"},
            {22, 122, 2000, 1, 1, 1, "", "填邀请码"},
    };

    static final class Task {
        final Object[] row;
        int status = 1, progress, finishedToday, finishedLife;
        String lastFinish = "";
        LocalDate day;

        Task(Object[] row) {
            this.row = row;
            if (target() == 0) {
                status = 2;
            }
        }

        int actionId() {
            return (Integer) row[0];
        }

        int taskId() {
            return (Integer) row[1];
        }

        int reward() {
            return (Integer) row[2];
        }

        int dailyMax() {
            return (Integer) row[3];
        }

        int lifeMax() {
            return (Integer) row[4];
        }

        int target() {
            return (Integer) row[5];
        }

        /** A new day opens the daily count again, unless the life limit is spent. */
        void roll() {
            LocalDate today = BackendServer.today();
            if (!today.equals(day)) {
                day = today;
                finishedToday = 0;
                if (status == 3 && (lifeMax() < 0 || finishedLife < lifeMax())) {
                    status = 1;
                    progress = 0;
                }
            }
        }
    }

    static final class State {
        final Map<Integer, Task> byAction = new HashMap<>();

        State() {
            for (Object[] row : TASKS) {
                byAction.put((Integer) row[0], new Task(row));
            }
        }
    }

    private Tasks() {
    }

    private static Task task(Accounts.User user, int actionId) {
        Task task = user.part(State.class, State::new).byAction.get(actionId);
        task.roll();
        return task;
    }

    /** One step of progress on a task under way; false when it is not under way. */
    static boolean progress(Accounts.User user, int actionId) {
        Task task = task(user, actionId);
        if (task.status != 1) {
            return false;
        }
        if (++task.progress >= task.target()) {
            task.status = 2;
            task.lastFinish = BackendServer.now();
        }
        return true;
    }

    static JsonObject handle(BackendServer.Call call) throws BackendServer.Refusal {
        String[] parts = call.path.split("/");
        if (call.is("GET", "/tasks")) {
            Accounts.User user = call.user();
            JsonArray list = new JsonArray();
            for (Object[] row : TASKS) {
                Task task = task(user, (Integer) row[0]);
                list.add(BackendServer.json("task_id", task.taskId(), "action_id", task.actionId(),
                        "reward_value", task.reward(), "status", task.status, "name", row[7],
                        "daily_max_times", task.dailyMax(), "finished_times", task.finishedToday,
                        "life_max_times", task.lifeMax(), "target_value", task.target(),
                        "progress", task.progress, "last_finish_time", task.lastFinish));
            }
            return BackendServer.ok(BackendServer.json("daily_tasks", list));
        }
        if (call.method.equals("POST") && parts.length == 3 && parts[1].equals("action")) {
            Accounts.User user = call.user();
            for (Object[] row : TASKS) {
                if (row[6].equals(parts[2])) {
                    if (!progress(user, (Integer) row[0])) {
                        throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "task not under way");
                    }
                    return BackendServer.ok(new JsonObject());
                }
            }
            throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "no task for action " + parts[2]);
        }
        if (call.method.equals("POST") && parts.length == 4 && parts[1].equals("tasks")
                && (parts[3].equals("reward") || parts[3].equals("free_reward"))) {
            Accounts.User user = call.user();
            for (Object[] row : TASKS) {
                if (String.valueOf(row[1]).equals(parts[2])) {
                    return reward(user, task(user, (Integer) row[0]));
                }
            }
            throw new BackendServer.Refusal(BackendServer.NOT_FOUND, "no task " + parts[2]);
        }
        return null;
    }

    private static JsonObject reward(Accounts.User user, Task task) throws BackendServer.Refusal {
        if (task.status != 2) {
            throw new BackendServer.Refusal(BackendServer.ALREADY_DONE, "task not done or already claimed");
        }
        task.finishedToday++;
        task.finishedLife++;
        task.progress = 0;
        boolean spent = (task.dailyMax() >= 0 && task.finishedToday >= task.dailyMax())
                || (task.lifeMax() >= 0 && task.finishedLife >= task.lifeMax());
        task.status = spent ? 3 : 1;
        String eventId = Rewards.grant(user, task.reward());
        return BackendServer.ok(BackendServer.json("reward_type", 1, "reward_value", task.reward(),
                "coin_value", user.coins, "event_id", eventId, "reward_multiple", 2));
    }
}
