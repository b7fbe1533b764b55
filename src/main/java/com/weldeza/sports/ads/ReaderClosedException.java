/*
 * Signals that the asynchronous reader was closed before or while reading.
 */
package com.weldeza.sports.ads;

final class ReaderClosedException extends Exception {}
