/*
 * Collects the endpoint addresses that the request code posts to. Each field is an interface
 * constant, so it is computed once, when the interface is first initialized, from AppContext's
 * base URL or test flag at that moment. A later change to either value is not seen here.
 */
package com.weldeza.sports.ads;

public interface ApiEndpoints {

  String sendVerifyCodeUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/send_verify_code";
  String checkMobileUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/check_mobile";
  String loginUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/login";
  String bindUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/bind";
  String touristLoginUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/tourist_login";
  String refreshTokenUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/refresh_token";
  String authLoginUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/auth_login";

  String checkMobileLegacyUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/check_mobile";
  String sendVerifyCodeLegacyUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/send_verify_code";
  String bindLegacyUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/bind";
  String loginLegacyUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/login";

  /**
   * The test or production host is chosen first, and the path is appended after the parentheses.
   */
  String statsUrl =
      (AppContext.isTestEnv() ? "http://task-test.example" : "https://task.example")
          + "/aixtask/get_stats";

  String challengeConfigUrl =
      AppContext.isTestEnv() ? "https://config.example/testconfig/challenge_config/game_challenge.json" : "https://config.example/h5config/challenge_config/game_challenge.json";
}
