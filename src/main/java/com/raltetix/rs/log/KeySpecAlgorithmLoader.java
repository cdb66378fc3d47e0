/*
 * Sets only AlgorithmHolder.keySpecAlgorithm, decoding EncodedKeyDataD through util.decodeB and
 * replacing any earlier value.
 */
package com.raltetix.rs.log;

final class KeySpecAlgorithmLoader {
	private static void loadKeySpecAlgorithm() {
		AlgorithmHolder.keySpecAlgorithm = util
				.decodeB(EncodedKeyDataD.values);
	}
}
