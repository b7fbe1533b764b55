/*
 * Abstract source of stored history strings and input-based suggestions.
 */
package com.weldeza.sports.ads;

import java.util.List;

public abstract class SearchHistorySource {

  public abstract List<String> getHistory();

  public abstract List<String> getSuggestions(String whichCapitalActivity);
}
