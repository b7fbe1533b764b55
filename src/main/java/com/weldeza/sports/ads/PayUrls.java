/*
 * Builds the payment token endpoint. Its host is fixed once, when the class is initialized, from
 * the test flag.
 */
package com.weldeza.sports.ads;

public final class PayUrls {

  public static final String baseUrl = AppContext.isTestEnv() ?
      "http://ops-test.example" : AppContext.getBaseUrl();

  public static String getTokenUrl() {
    return baseUrl + "/v1/thirdgame/getToken";
  }
}
