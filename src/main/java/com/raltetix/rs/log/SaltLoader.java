/*
 * Sets only CryptoParams.saltAlgorithm, decoding EncodedSaltData through util.decodeA and
 * replacing any earlier value.
 */
package com.raltetix.rs.log;

final class SaltLoader {
	private static void loadSalt() {
		CryptoParams.saltAlgorithm = util
				.decodeA(EncodedSaltData.values);
	}
}
