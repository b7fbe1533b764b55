/*
 * Holds one process-wide KeyManager and SecureRandom, created the first time InstanceHolder is
 * used. If KeyManager creation throws, keyManager stays null and the exception is kept in
 * initError, so check initError before using keyManager.
 */
package com.weldeza.sports.ads;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

public final class SecurityHelper {

    private SecurityHelper() {
        try {
            keyManager = KeyManager.create();
        } catch (GeneralSecurityException e) {

            initError = e;
        }
    }

    public KeyManager keyManager;
    public SecureRandom random = new SecureRandom();
    /**
     * 密钥管理初始化失败时的异常
     */
    public GeneralSecurityException initError = null;

    /**
     * Instance holder.
     *
     */
    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does once.
         */
        private static final SecurityHelper INSTANCE = new SecurityHelper();

        /**
         * Instance.
         *
         * @return the security helper
         */
        public static SecurityHelper getInstance() {
            return INSTANCE;
        }
    }
}
