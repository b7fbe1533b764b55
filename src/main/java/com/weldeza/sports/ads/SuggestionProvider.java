/*
 * Abstract source mapping one input string to a suggestion list.
 */
package com.weldeza.sports.ads;

import java.util.List;

public abstract class SuggestionProvider {

  public abstract List<String> getSuggestions(String suggestion);
}
