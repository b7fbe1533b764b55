/*
 * Measures play time of the current game from touch events and reports it once touches stop.
 * startGame sets the game and clears the counters. onUserActivity adds the gap between consecutive
 * touches and, once five seconds are counted, schedules a report on the main thread that each
 * later touch pushes back. The report sends the seconds, moves the game to the end of the stored
 * recent-play list and adds the seconds to a running total. getPlayedSeconds returns reported plus
 * unreported time.
 */
package com.weldeza.sports.ads;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.cmcm.cmgame.bean.PlayGameBean;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PlayStatReporter {

    static final class SingletonHolder {
        private static final PlayStatReporter INSTANCE = new PlayStatReporter();
    }

    public static PlayStatReporter getInstance() {
        return PlayStatReporter.SingletonHolder.INSTANCE;
    }

    /**
     * A gap of a minute or more between touches counts as idle and adds nothing.
     */
    private static final long MAX_GAP_MILLIS =
            TimeUnit.MINUTES.toMillis(1);

    /**
     * Uptime of the last touch; it is 0 after startGame, so the first touch's gap is the whole
     * uptime and counts only if that is under a minute.
     */
    long lastTickMillis = 0L;

    long playedMillis = 0L;

    private String gameKey = "";
    String gameName = "";

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The one scheduled report; it is set to null once it has run.
     */
    Runnable pendingReport;

    /**
     * Seconds already reported for the current game.
     */
    int accumulatedSeconds = 0;

    /**
     * Only ACTION_DOWN and ACTION_MOVE count; other actions change nothing.
     */
    public synchronized void onUserActivity(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (TextUtils.isEmpty(gameName)) {
                    LogUtils.error("gamesdk_playstat", "missed info " + gameName);
                    return;
                }
                long now = SystemClock.uptimeMillis();
                long gap = now - lastTickMillis;
                // E.g. touches at 1000 and 3500 ms add 2500; a touch 90 s later adds nothing but
                // still becomes the new reference point.
                if (gap < MAX_GAP_MILLIS) {
                    playedMillis += gap;
                }
                lastTickMillis = now;
                if (playedMillis >= 5000L) { // played at least 5 seconds
                    // Each touch past five seconds cancels the previous schedule, so the report
                    // fires 10 s after the last touch and carries the latest total.
                    handler.removeCallbacks(pendingReport);
                    final PendingPlayReport pending = new PendingPlayReport(gameKey, gameName,
                            (int) (playedMillis / 1000));
                    pendingReport = new Runnable() {
                        @Override
                        public void run() {
                            // Clears the counters only if the same game is still running, so a
                            // report that fires after startGame has switched games leaves the new
                            // game's time alone. The sub-second remainder, e.g. 400 of 7400 ms, is
                            // dropped here.
                            if (TextUtils.equals(gameName, pending.gameName)) {
                                lastTickMillis = 0L;
                                playedMillis = 0L;
                            }
                            pendingReport = null;
                            GamePlayTimeRequest r = new GamePlayTimeRequest();
                            r.putString("sdk_ver", "");
                            r.putString("game_ver", AppInfoUtils.getGameVersion(pending.gameKey));
                            r.putString("game_name", pending.gameName);
                            r.putInt("game_time", pending.seconds);
                            r.report();

                            // 更新最近玩过的游戏列表
                            String gameId = pending.gameName;
                            int seconds = pending.seconds;
                            // The recent-play list is keyed by the game name taken in the
                            // snapshot.
                            if (gameId != null && seconds >= 5) {
                                List<PlayGameBean> playedGames = LastPlayedGames.getLastPlayedGames();
                                if (playedGames != null) {
                                    if (!playedGames.isEmpty()) {
                                        // Removes any earlier entry for the same game so it
                                        // appears once, at the end.
                                        int index = -1;
                                        for (int i = 0; i < playedGames.size(); i++) {
                                            if (TextUtils.equals(playedGames.get(i).getGameId(), gameId)) {
                                                index = i;
                                                break;
                                            }
                                        }
                                        if (index != -1) {
                                            playedGames.remove(index);
                                        }
                                    }
                                    PlayGameBean bean = new PlayGameBean();
                                    bean.setGameId(gameId);
                                    bean.setLastPlayTime(System.currentTimeMillis());
                                    playedGames.add(bean);
                                    // Keeps at most six entries by dropping the oldest one at
                                    // index 0; a seventh game pushes out the first.
                                    if (playedGames.size() > 6) {
                                        playedGames.remove(0);
                                    }
                                    if (playedGames.size() > 0) {
                                        // Saves the whole list as JSON, then sends a local
                                        // broadcast when an app context exists.
                                        SpUtils.putString("LASTPLAY_GAMELIST", new Gson().toJson(playedGames));
                                        if (AppContext.get() != null) {
                                            LocalBroadcastManager.getInstance(AppContext.get())
                                                    .sendBroadcast(new Intent("cmgamesdk_notifychange"));
                                        }
                                        for (PlayGameBean playedGame : playedGames) {
                                            LogUtils.debug("gamesdk_GameData", "gameId: " + playedGame.getGameId());
                                        }
                                    }
                                }
                            }
                            if (TextUtils.equals(gameName, pending.gameName)) {
                                accumulatedSeconds += pending.seconds;
                            }
                        }
                    };
                    // report after 10 second
                    handler.postDelayed(pendingReport, 10000L);
                }
                break;
        }
    }

    /**
     * Does not cancel a pending report; that report's game-name check keeps it away from the new
     * game's counters.
     */
    public synchronized void startGame(String gameKey, String gameName) {
        LogUtils.info("gamesdk_playstat", "start play " + gameName);
        this.gameKey = gameKey;
        this.gameName = gameName;
        this.playedMillis = 0L;
        this.lastTickMillis = 0L;
        accumulatedSeconds = 0;
    }

    /**
     * E.g. 12 reported seconds and 7400 unreported ms give 19.
     */
    public synchronized int getPlayedSeconds() {
        return (int) (accumulatedSeconds + playedMillis / 1000);
    }

    /**
     * Runs the pending report at once on the calling thread, under this object's lock, instead of
     * waiting for the delay.
     */
    public synchronized void flushReport() {
        if (pendingReport != null) {
            LogUtils.info("gamesdk_playstat", "report now");
            handler.removeCallbacks(pendingReport);
            pendingReport.run();
        }
    }

    final class PendingPlayReport {

        PendingPlayReport(String gameKey, String gameName, int seconds) {
            this.gameKey = gameKey;
            this.gameName = gameName;
            this.seconds = seconds;
        }

        String gameKey;
        String gameName;

        int seconds;
    }
}
