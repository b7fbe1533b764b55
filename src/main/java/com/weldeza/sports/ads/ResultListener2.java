package com.weldeza.sports.ads;

public interface ResultListener2 {
  void onResult(String resultData, int resultCode);
}
