/*
 * Decodes the cipher algorithm, key-spec algorithm and salt strings, using the same table and
 * decoder for each as CryptoInit.
 */
package com.raltetix.rs.log;

final class KeyStringLoaderA {
	private static void loadKeyStringsA() {
		AlgorithmHolder.keyAlgorithm = util.decodeA(EncodedKeyDataA.values);
		AlgorithmHolder.keySpecAlgorithm = util
				.decodeB(EncodedKeyDataD.values);
		CryptoSecrets.secretSalt = util.decodeA(EncodedKeyDataE.values);
	}
}
