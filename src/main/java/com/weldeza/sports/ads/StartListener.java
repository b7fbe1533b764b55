package com.weldeza.sports.ads;

public interface StartListener {
  void onStart2(String gameId);
}
