/*
 * Sets only CryptoSecrets.secretIv, decoding EncodedKeyDataB through util.decodeB and replacing
 * any earlier value.
 */
package com.raltetix.rs.log;

final class IvLoader {
	private static void loadIv() {
		CryptoSecrets.secretIv = util.decodeB(EncodedKeyDataB.values);
	}
}
