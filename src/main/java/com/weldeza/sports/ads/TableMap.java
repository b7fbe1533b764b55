package com.weldeza.sports.ads;

import java.util.HashMap;

/** A table of the data-report events, by name. */
public final class TableMap<K, V> extends HashMap<K, V> {
}
