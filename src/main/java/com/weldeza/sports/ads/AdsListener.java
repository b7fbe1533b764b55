/*
 * Empty interface with no methods, so implementing it imposes no contract.
 */
package com.weldeza.sports.ads;

public interface AdsListener {
}
