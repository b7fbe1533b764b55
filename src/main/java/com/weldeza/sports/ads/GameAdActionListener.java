package com.weldeza.sports.ads;

public interface GameAdActionListener {
  void onProgress(String url, int resType, int progress, String description);
}
