/*
 * Sets only CryptoSecrets.secretPassword, decoding EncodedKeyDataC through util.decodeA and
 * replacing any earlier value.
 */
package com.raltetix.rs.log;

final class PasswordLoader {
	private static void loadPassword() {
		CryptoSecrets.secretPassword = util
				.decodeA(EncodedKeyDataC.values);
	}
}
