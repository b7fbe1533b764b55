/*
 * Empty marker type shared by the card view interfaces and holders.
 */
package com.weldeza.sports.ads;

public interface CardView {
}
