/*
 * Sets only AlgorithmHolder.keyAlgorithm, decoding EncodedKeyDataA through util.decodeA and
 * replacing any earlier value.
 */
package com.raltetix.rs.log;

final class KeyAlgorithmLoader {
	private static void loadKeyAlgorithm() {
		AlgorithmHolder.keyAlgorithm = util.decodeA(EncodedKeyDataA.values);
	}
}
