/*
 * Opens an H5 game screen for a GameInfo, choosing the pay variant by type. Also offers a shared
 * debounce check for clicks.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.H5PayGameActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.do_.do__2;

public final class GameLauncher {
	private static long lastClickTime;

	public static void launch(GameInfo gameInfo, do__2 report) {
		if (gameInfo == null) {
			LogUtils.debug("gamesdk_GameUtil", "gameInfo is null");
		} else if (gameInfo.getType() == 2) {
			LogUtils.debug("gamesdk_GameUtil", "start H5PayGameActivity");
			H5PayGameActivity.o(AppContext.getContext(), gameInfo, report);
		} else {
			LogUtils.debug("gamesdk_GameUtil", "start H5GameActivity");
			LoginManager.Holder.getInstance();
			GameTokenManager.getGameToken();
			H5GameActivity.o(AppContext.getContext(), gameInfo, report);
		}
	}

	public static boolean isRapidClick() {
		long currentTimeMillis = System.currentTimeMillis();
		// Treats a click as rapid when at most 1000 ms have passed since the previous call. Every
		// call, rapid or not, resets the reference time, and the static field is read and written
		// without synchronization.
		boolean z = currentTimeMillis - lastClickTime <= 1000;
		lastClickTime = currentTimeMillis;
		return z;
	}
}
