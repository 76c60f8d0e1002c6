package com.mivetix.iride.ssl;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Wrapper for the default X509TrustManager. Before a server chain is validated
 * by the default trust manager, the chain is sorted so that each certificate is
 * followed by its issuer.
 */
public final class PinnedTrustManager extends X509ExtendedTrustManager {

	/**
	 * This is a singular instance of the default TrustManager, which is really
	 * an X509TrustManager
	 */
	private X509TrustManager defaultTrustManager = null;

	/**
	 * Obtains the default trust manager of the platform. The given KeyStore is
	 * not used.
	 *
	 * @param trustStore not used
	 *
	 * @throws KeyStoreException if there is an issue with the KeyStore
	 * @throws NoSuchAlgorithmException if no trust manager is found
	 */
	public PinnedTrustManager(KeyStore trustStore) throws
		KeyStoreException, NoSuchAlgorithmException {
		// Obtain default TrustManagerFactory
		TrustManagerFactory localFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Casting null selects the platform's default trust store, so the constructor's KeyStore
		// argument never reaches the factory.
		localFactory.init((KeyStore)null);

		// Only the first manager is used and it is assumed to be an X509TrustManager; an empty
		// array is reported as a missing algorithm.
		TrustManager[] trustManagers = localFactory.getTrustManagers();
		if (trustManagers.length == 0) {
			throw new NoSuchAlgorithmException("No trust manager found");
		} else {
			// Get hold of default trust manager
			defaultTrustManager = (X509TrustManager)trustManagers[0];
		}
	}

	/**
	 * Validates a client connection
	 *
	 * @see X509TrustManager#checkClientTrusted(X509Certificate[], String)
	 * @param chain The client certificate to validate
	 * @param authType the authType
	 *
	 * @throws CertificateException if there is an error
	 */
	@Override
	public final void checkClientTrusted(X509Certificate[] chain,
			String authType) throws CertificateException {
		// Client chains are passed through unchanged.
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	/**
	 * Sorts the server certificate chain and validates it with the default
	 * trust manager
	 *
	 * @throws CertificateException
	 *             if the certificate is not acceptable
	 */
	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authStr) throws CertificateException {
		// sort the chain so it can be evaluated correctly
		if (chain.length > 1) {
			// Iterate through the array certificate chain, determining the issuer
			// of each certificate in the chain. Sort the chain as well as we can if
			// it is not already sorted this way
			int i = 0;
			// After the loop, i is the index of the first certificate whose issuer was not found
			// later in the array, or chain.length if every one was matched.
			for (; i < chain.length; i++) {
				boolean found = false;
				// Only positions after i are searched, so a certificate already placed never moves
				// again.
				for (int j = i+1; !found && j < chain.length; j++) {
					// Matching is by distinguished name only; signatures are left to the default
					// trust manager.
					if (chain[i].getIssuerDN().equals(chain[j].getSubjectDN())) {
						// move the issuer of chain[i] right after it
						if (j != i+1) {
							X509Certificate temp = chain[j];
							chain[j] = chain[i+1];
							chain[i+1] = temp;
						}
						found = true;
					}
				}
				// Stopping here leaves the remaining certificates in their original order.
				if (!found) {
					// break, since we cannot find the parent to the chain[i] cert
					break;
				}
			}

			Date now = new Date();

			// The last certificate reached by the sorting; whether it is
			// self-signed and expired is checked, but the result is not used
			X509Certificate issuer = chain[i];

			if (issuer.getSubjectDN().equals(issuer.getIssuerDN()) && now.after(issuer.getNotAfter())) {
			}

		}

		// The array is sorted in place, so the caller's array is reordered as well.
		defaultTrustManager.checkServerTrusted(chain, authStr);
	}

	/**
	 * Sorts and validates the chain as above, then has the default trust manager check it for the
	 * connection as well, which includes the host name the socket asks for.
	 */
	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authStr, Socket socket) throws CertificateException {
		checkServerTrusted(chain, authStr);
		((X509ExtendedTrustManager) defaultTrustManager).checkServerTrusted(chain, authStr, socket);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authStr, SSLEngine engine) throws CertificateException {
		checkServerTrusted(chain, authStr);
		((X509ExtendedTrustManager) defaultTrustManager).checkServerTrusted(chain, authStr, engine);
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
		checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
		checkClientTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		// Returns the platform's trusted issuers unchanged.
		return defaultTrustManager.getAcceptedIssuers();
	}
}
