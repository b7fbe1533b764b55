package com.weldeza.sports.ads;

public interface ProgressListener2 {
  void onProgress(String url, int resType, int progress, String description);
}
