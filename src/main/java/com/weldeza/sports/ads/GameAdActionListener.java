/*
 * Callback that receives a game id together with an ad's type, action and channel.
 */
package com.weldeza.sports.ads;

public interface GameAdActionListener {
  void onGameAdAction(String gameId, int adType, int adAction, String adChannel);
}
