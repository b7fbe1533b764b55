/*
 * Wraps a private String-to-Integer HashMap named counts and declares no methods.
 */
package com.weldeza.sports.ads;

import java.util.HashMap;
import java.util.Map;

public final class StringIntMap {
  private Map<String, Integer> counts = new HashMap<>();
}
