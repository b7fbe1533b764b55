/*
 * Empty abstract class that declares no members.
 */
package com.weldeza.sports.ads;

public abstract class SearchPlaceholder {
}
