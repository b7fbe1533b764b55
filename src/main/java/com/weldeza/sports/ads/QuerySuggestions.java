/*
 * Abstract source that returns suggestion strings for one input.
 */
package com.weldeza.sports.ads;

import java.util.List;

public abstract class QuerySuggestions {

  public abstract List<String> suggest(String capital);
}
