/*
 * X509 trust manager that adds no rule of its own. Each check is forwarded to the platform's
 * default X509 trust manager. That manager is looked up once per instance from the default
 * TrustManagerFactory, initialised with a null keystore, which selects the system trust store.
 */
package com.weldeza.sports.ads;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllTrustManager implements X509TrustManager {

	// 系统默认的证书信任管理器，证书校验交由它完成
	private final X509TrustManager systemTrustManager = findSystemTrustManager();

	/**
	 * Returns the first X509TrustManager the factory offers, or null when there is none or setup
	 * throws.
	 */
	private static X509TrustManager findSystemTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		}
		catch (Exception e) {
		}
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// Without a system manager every chain is rejected, not accepted.
		if (systemTrustManager == null) {
			throw new CertificateException("No system trust manager");
		}
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (systemTrustManager == null) {
			throw new CertificateException("No system trust manager");
		}
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// With no system manager, no issuers are reported as accepted.
		return systemTrustManager == null ? new X509Certificate[0] : systemTrustManager.getAcceptedIssuers();
	}

}
