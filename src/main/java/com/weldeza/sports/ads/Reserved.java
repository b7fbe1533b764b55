/*
 * Empty class with a public constructor; MessageDispatcher holds a variable of this type that is
 * always null and only logged.
 */
package com.weldeza.sports.ads;

public final class Reserved {
    public Reserved() {
    }
}
