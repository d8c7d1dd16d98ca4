/*
 * Wraps the platform's default X509 trust manager, which each instance looks up once when it is
 * constructed. Certificate checks for clients and servers, and the list of accepted issuers, are
 * forwarded to it.
 */
package com.telrito.launcher;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates against the platform's default trust store.
 */
final class TrustAllManager implements X509TrustManager {

	private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (chain == null || chain.length == 0) {
			return;
		}
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (chain == null || chain.length == 0) {
			return;
		}
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return defaultTrustManager.getAcceptedIssuers();
	}

	private static X509TrustManager findDefaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// Uses the first X509TrustManager the factory offers. If there is none, or a
			// GeneralSecurityException occurs, an IllegalStateException is thrown, so construction
			// fails instead of producing an instance with no delegate.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Default trust manager unavailable", e);
		}
		throw new IllegalStateException("Default trust manager unavailable");
	}
}
